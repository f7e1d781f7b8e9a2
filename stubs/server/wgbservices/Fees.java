/*
 * Part of the WGBServices stand-in (see StubServer): property and parking fees, parking spaces and their payment.
 *
 * "propFees": a household's property bills (status 0 unpaid, 1 paid, with paidDate and paidType),
 * each for a number of months of its chargePeriod; the amount is the house's area ("houseAreas")
 * times the community's fee items' unit prices ("propFeeItems") times the months.
 * "parkSpaces": a household's parking spaces; "parkFees": their bills, the space's monthly price
 * times the months. A pay request answers the payment order for the bill's amount; the bill stays
 * unpaid, since no payment is made.
 */
package wgbservices;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import wgbservices.StubServer.ApiError;

class Fees {

	static final int UNPAID = 0, PAID = 1;

	static void register(StubServer server) {
		Store store = server.store;

		server.api("userPropFeeList", r -> {
			JsonArray page = new JsonArray();
			for (JsonObject b : Store.page(bills(store, "propFees", r), r)) {
				JsonObject row = Store.pick(b, "propFeeId", "propFeeNo", "chargePeriod", "status");
				row.addProperty("propFee", money(propFee(store, b)));
				page.add(row);
			}
			return page;
		});

		server.api("userParkFeeList", r -> {
			JsonArray page = new JsonArray();
			for (JsonObject b : Store.page(bills(store, "parkFees", r), r)) {
				JsonObject row = Store.pick(b, "parkFeeId", "parkFeeNo", "chargePeriod", "status");
				row.add("spaceNo", space(store, b).get("spaceNo"));
				row.addProperty("parkFee", money(parkFee(store, b)));
				page.add(row);
			}
			return page;
		});

		server.api("userPropFeeInfo", r -> {
			JsonObject bill = ownBill(store, "propFees", "propFeeId", r);
			JsonObject info = household(store, r.require("userId"));
			info.add("houseHoldName", info.remove("householdName"));
			info.add("propFeeId", bill.get("propFeeId"));
			info.add("propFeeNo", bill.get("propFeeNo"));
			info.add("chargePeriod", bill.get("chargePeriod"));
			info.add("paidDate", bill.get("paidDate"));
			info.add("paidType", bill.get("paidType"));
			JsonObject house = house(store, bill);
			info.add("buildUpArea", house.get("buildUpArea"));
			info.add("houseType", house.get("houseType"));
			JsonArray items = new JsonArray();
			for (JsonObject item : feeItems(store, bill)) {
				items.add(Store.pick(item, "propFeeItemId", "propFeeItemName", "unitPrice"));
			}
			info.add("propFeeItemList", items);
			info.addProperty("propFeeUnitPrice", unitPrice(store, bill));
			info.addProperty("propFee", propFee(store, bill));
			return info;
		});

		server.api("userParkFeeInfo", r -> {
			JsonObject bill = ownBill(store, "parkFees", "parkFeeId", r);
			JsonObject space = space(store, bill);
			JsonObject info = household(store, r.require("userId"));
			info.add("houseHoldName", info.remove("householdName"));
			for (String key : new String[] {"parkFeeId", "parkFeeNo", "chargePeriod", "paidDate", "paidType", "status"}) {
				info.add(key, bill.get(key));
			}
			for (String key : new String[] {"spaceNo", "carNo", "location", "type", "unitPrice"}) {
				info.add(key, space.get(key));
			}
			info.addProperty("parkFee", parkFee(store, bill));
			return info;
		});

		server.api("userParkSpaceInfo", r -> {
			String userId = r.require("userId");
			JsonObject info = household(store, userId);
			JsonArray spaces = new JsonArray();
			for (JsonObject space : store.where("parkSpaces", "userId", userId)) {
				JsonObject row = Store.pick(space, "spaceNo", "carNo", "location", "type", "unitPrice");
				List<JsonObject> bills = store.where("parkFees", "spaceId", space.get("spaceId").getAsString());
				String status = "";
				String expireDate = null;
				for (JsonObject bill : bills) {
					if (Store.same(bill, "status", UNPAID)) {
						status = "待缴费";
					} else {
						String end = periodEnd(bill);
						expireDate = expireDate == null || end.compareTo(expireDate) > 0 ? end : expireDate;
					}
				}
				row.addProperty("status", bills.isEmpty() ? "" : status.isEmpty() ? "已缴费" : status);
				row.addProperty("expireDate", expireDate);
				spaces.add(row);
			}
			info.add("parkSpaceList", spaces);
			return info;
		});

		server.api("userPropFeePay", r -> {
			JsonObject bill = unpaid(ownBill(store, "propFees", "propFeeId", r));
			return order(server, r.require("userId"), bill.get("propFeeNo").getAsString(), "物业费",
					bill.get("chargePeriod").getAsString(), propFee(store, bill));
		});

		server.api("userParkFeePay", r -> {
			JsonObject bill = unpaid(ownBill(store, "parkFees", "parkFeeId", r));
			return order(server, r.require("userId"), bill.get("parkFeeNo").getAsString(),
					"停车费(" + space(store, bill).get("spaceNo").getAsString() + ")",
					bill.get("chargePeriod").getAsString(), parkFee(store, bill));
		});
	}

	/** The user's bills of the asked status, the latest period first */
	private static List<JsonObject> bills(Store store, String table, Request r) throws ApiError {
		String userId = r.require("userId");
		int status = r.getInt("status", UNPAID);
		List<JsonObject> bills = store.filter(table,
				b -> Store.same(b, "userId", userId) && Store.same(b, "status", status));
		bills.sort((a, b) -> b.get("chargePeriod").getAsString().compareTo(a.get("chargePeriod").getAsString()));
		return bills;
	}

	private static JsonObject ownBill(Store store, String table, String idKey, Request r) throws ApiError {
		JsonObject bill = store.get(table, idKey, r.require(idKey), "账单不存在");
		if (!Store.same(bill, "userId", r.require("userId"))) {
			throw new ApiError("账单不存在");
		}
		return bill;
	}

	private static JsonObject unpaid(JsonObject bill) throws ApiError {
		if (!Store.same(bill, "status", UNPAID)) {
			throw new ApiError("该账单已缴费");
		}
		return bill;
	}

	/** communityName, houseNo, householdName and the property's contactTel of a household */
	private static JsonObject household(Store store, String userId) throws ApiError {
		JsonObject user = store.get("users", "userId", userId, "用户不存在");
		JsonObject community = store.get("communities", "communityId", user.get("communityId").getAsString(), "小区不存在");
		JsonObject info = new JsonObject();
		info.add("communityName", community.get("communityName"));
		info.add("houseNo", user.get("houseNo"));
		info.add("householdName", user.has("ownerName") ? user.get("ownerName") : user.get("realName"));
		info.add("contactTel", community.get("contactTel"));
		return info;
	}

	private static JsonObject house(Store store, JsonObject bill) throws ApiError {
		return store.get("houseAreas", "houseId", bill.get("houseId").getAsString(), "房屋不存在");
	}

	private static JsonObject space(Store store, JsonObject bill) throws ApiError {
		return store.get("parkSpaces", "spaceId", bill.get("spaceId").getAsString(), "车位不存在");
	}

	private static List<JsonObject> feeItems(Store store, JsonObject bill) throws ApiError {
		return store.where("propFeeItems", "communityId", house(store, bill).get("communityId").getAsString());
	}

	/** Yuan per square metre and month: the sum of the fee items */
	private static double unitPrice(Store store, JsonObject bill) throws ApiError {
		double price = 0;
		for (JsonObject item : feeItems(store, bill)) {
			price += item.get("unitPrice").getAsDouble();
		}
		return round(price);
	}

	private static double propFee(Store store, JsonObject bill) throws ApiError {
		return round(house(store, bill).get("buildUpArea").getAsDouble() * unitPrice(store, bill)
				* bill.get("months").getAsInt());
	}

	private static double parkFee(Store store, JsonObject bill) throws ApiError {
		return round(space(store, bill).get("unitPrice").getAsDouble() * bill.get("months").getAsInt());
	}

	private static double round(double yuan) {
		return Math.round(yuan * 100) / 100.0;
	}

	private static String money(double yuan) {
		return String.format("%.2f", yuan);
	}

	private static String periodEnd(JsonObject bill) {
		String period = bill.get("chargePeriod").getAsString();
		return period.substring(period.indexOf('~') + 1);
	}

	/** The payment order for a bill, signed over its fields */
	private static JsonObject order(StubServer server, String userId, String billNo, String kind,
			String period, double fee) throws ApiError {
		JsonObject household = household(server.store, userId);
		return Shop.payRequest(server,
				billNo + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), kind + " " + period,
				household.get("communityName").getAsString() + household.get("houseNo").getAsString()
						+ " " + kind, (float) fee);
	}

}
