/*
 * Part of the WGBServices stand-in (see StubServer): goods, categories, comments on goods,
 * collections, the cart and orders.
 *
 * Tables: "merchants" (merchantId, merchantName, contactTel and the delivery-fee rule: expFee,
 * waived when the goods of one order come to freeAboveFee or more), "goodsCategories"
 * (categoryId, categoryName), "goods" (goodsId, goodsName, categoryId, merchantId, unitPrice,
 * discountPrice, isPromotion, stockQty, totalSales, imgPath, thumbnail, url, weight, itemNo),
 * "collections" (userId, goodsId, collectTime), "cartItems" (itemId, userId, goodsId, goodsQty)
 * and "orders" (one row per order, see order()).
 */
package wgbservices;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import wgbservices.StubServer.ApiError;

class Shop {

	/** Order status of a new order: 1 待付款 (then 2 待发货, 3 待收货, 4 待评价, 5 交易成功, 6 已取消) */
	static final int UNPAID = 1;

	static void register(StubServer server) {
		Store store = server.store;

		// The app's bean spells the id "categoyId", so the answer does too.
		server.api("goodsCategory", r -> {
			JsonArray types = new JsonArray();
			for (JsonObject category : store.table("goodsCategories")) {
				JsonObject type = new JsonObject();
				type.add("categoyId", category.get("categoryId"));
				type.add("categoryName", category.get("categoryName"));
				types.add(type);
			}
			return types;
		});

		server.api("goodsList", r -> {
			List<JsonObject> goods = store.filter("goods", g -> matches(g, r));
			String orderBy = r.get("orderBy");
			if (orderBy != null) {
				String key;
				if ("SALES".equals(orderBy)) {
					key = "totalSales";
				} else if ("PRICE".equals(orderBy)) {
					key = "unitPrice";
				} else {
					throw new ApiError("排序字段错误");
				}
				Comparator<JsonObject> by = Comparator.comparingDouble(g -> g.get(key).getAsDouble());
				goods.sort("DESC".equals(r.get("sort")) ? by.reversed() : by);
			}
			List<JsonObject> page = Store.page(goods, r);
			page.replaceAll(g -> {
				JsonObject shown = Store.pick(g, "goodsId", "goodsName", "unitPrice", "totalSales",
						"isPromotion");
				shown.addProperty("thumbnail", server.url(g.get("thumbnail").getAsString()));
				return shown;
			});
			return page;
		});

		server.api("goodsInfo", r -> {
			JsonObject goods = goods(store, r.require("goodsId"));
			JsonObject merchant = merchant(store, goods);
			JsonObject info = Store.pick(goods, "goodsId", "goodsName", "unitPrice", "discountPrice",
					"isPromotion", "totalSales", "stockQty", "weight", "itemNo");
			info.addProperty("imgPath", server.url(goods.get("imgPath").getAsString()));
			info.addProperty("url", server.url(goods.get("url").getAsString()));
			info.addProperty("comments", Comments.on(store, 2, goods.get("goodsId").getAsString()).size());
			info.addProperty("hasCollected", collected(store, r.get("userId"), goods) ? 1 : 0);
			info.add("merchantName", merchant.get("merchantName"));
			info.add("contactTel", merchant.get("contactTel"));
			return info;
		});

		// A goods collected before answers result 0, which the app shows as "已经收藏过了".
		server.api("userGoodsCollect", r -> {
			JsonObject user = user(store, r.get("userId"));
			JsonObject goods = goods(store, r.require("goodsId"));
			if (collected(store, user.get("userId").getAsString(), goods)) {
				return Store.result(0);
			}
			JsonObject collection = new JsonObject();
			collection.add("userId", user.get("userId"));
			collection.add("goodsId", goods.get("goodsId"));
			collection.addProperty("collectTime", Comments.now());
			store.table("collections").add(collection);
			return Store.result(1);
		});

		// Adding a goods already in the cart adds one to its quantity, up to the stock.
		server.api("addToCart", r -> {
			JsonObject user = user(store, r.get("userId"));
			JsonObject goods = goods(store, r.require("goodsId"));
			JsonObject item = null;
			for (JsonObject row : cart(store, user.get("userId").getAsString())) {
				if (Store.same(row, "goodsId", goods.get("goodsId").getAsString())) {
					item = row;
				}
			}
			int qty = item == null ? 1 : item.get("goodsQty").getAsInt() + 1;
			if (qty > goods.get("stockQty").getAsInt()) {
				throw new ApiError("商品库存不足");
			}
			if (item == null) {
				item = new JsonObject();
				item.addProperty("itemId", String.valueOf(nextId(store, "cartItems", "itemId")));
				item.add("userId", user.get("userId"));
				item.add("goodsId", goods.get("goodsId"));
				store.table("cartItems").add(item);
			}
			item.addProperty("goodsQty", qty);
			return Store.result(1);
		});

		// A visitor, who has no userId, has nothing in a cart.
		server.api("userCartReminder", r -> Store.result(
				store.where("cartItems", "userId", r.get("userId")).isEmpty() ? 0 : 1));

		// The number of items (lines) in the cart: the app takes one off for each item deleted.
		server.api("userCartGoodsQty", r -> {
			JsonObject body = new JsonObject();
			body.addProperty("qty", cart(store, user(store, r.get("userId")).get("userId")
					.getAsString()).size());
			return body;
		});

		// The cart grouped by merchant, in the order the merchants' goods were first added; start and
		// rows count merchants.
		server.api("userCartGoodsList", r -> {
			Map<String, JsonObject> groups = new LinkedHashMap<>();
			for (JsonObject item : cart(store, user(store, r.get("userId")).get("userId").getAsString())) {
				JsonObject goods = goods(store, item.get("goodsId").getAsString());
				JsonObject merchant = merchant(store, goods);
				JsonObject group = groups.get(merchant.get("merchantId").getAsString());
				if (group == null) {
					group = Store.pick(merchant, "merchantId", "merchantName");
					group.add("itemList", new JsonArray());
					groups.put(merchant.get("merchantId").getAsString(), group);
				}
				JsonObject shown = line(server, goods, item.get("goodsQty").getAsInt());
				shown.add("itemId", item.get("itemId"));
				shown.add("stockQty", goods.get("stockQty"));
				group.getAsJsonArray("itemList").add(shown);
			}
			return Store.page(new ArrayList<>(groups.values()), r);
		});

		server.api("userCartItemDelete", r -> {
			JsonObject item = cartItem(store, user(store, r.get("userId")).get("userId").getAsString(), r.require("itemId"));
			store.table("cartItems").remove(item);
			return Store.result(1);
		});

		// Checks the chosen cart items (kept at the quantities sent) and answers them per merchant
		// with the merchant's delivery fee, and the user as receiver.
		server.api("cartOrderConfirm", r -> {
			JsonObject user = user(store, r.get("userId"));
			String userId = user.get("userId").getAsString();
			JsonArray groups = new JsonArray();
			for (JsonElement element : json(r.require("cartOrderInfo"))) {
				JsonObject input = element.getAsJsonObject();
				JsonObject merchant = store.get("merchants", "merchantId", input.get("merchantId"), "商家不存在");
				JsonArray goodsList = new JsonArray();
				float amount = 0;
				for (JsonElement chosen : input.getAsJsonArray("itemList")) {
					JsonObject item = cartItem(store, userId, chosen.getAsJsonObject().get("itemId").getAsString());
					JsonObject goods = goods(store, item.get("goodsId").getAsString());
					if (!Store.same(goods, "merchantId", merchant.get("merchantId").getAsString())) {
						throw new ApiError("购物项不存在");
					}
					int qty = chosen.getAsJsonObject().get("goodsQty").getAsInt();
					if (qty < 1) {
						throw new ApiError("购买数量错误");
					}
					item.addProperty("goodsQty", qty);
					JsonObject shown = line(server, goods, qty);
					shown.add("itemId", item.get("itemId"));
					if (qty > goods.get("stockQty").getAsInt()) {
						shown.addProperty("isValid", "1");
						shown.addProperty("msg", "商品库存不足");
					} else {
						shown.addProperty("isValid", "0");
						amount += price(goods) * qty;
					}
					goodsList.add(shown);
				}
				JsonObject group = Store.pick(merchant, "merchantId", "merchantName");
				group.addProperty("deliveryFee", deliveryFee(merchant, amount));
				group.add("goodsList", goodsList);
				groups.add(group);
			}
			JsonObject info = new JsonObject();
			info.add("receiver", user.get("realName"));
			info.add("receiverTel", user.get("contactTel"));
			info.add("address", user.get("address"));
			info.add("expStandardList", groups);
			return info;
		});

		server.api("directOrderConfirm", r -> {
			JsonObject user = user(store, r.get("userId"));
			JsonObject goods = goods(store, r.require("goodsId"));
			if (goods.get("stockQty").getAsInt() < 1) {
				throw new ApiError("商品库存不足");
			}
			JsonObject merchant = merchant(store, goods);
			JsonObject confirm = line(server, goods, 1);
			confirm.add("merchantId", merchant.get("merchantId"));
			confirm.add("merchantName", merchant.get("merchantName"));
			confirm.add("expFee", merchant.get("expFee"));
			confirm.add("freeAboveFee", merchant.get("freeAboveFee"));
			confirm.add("userId", user.get("userId"));
			confirm.add("realName", user.get("realName"));
			confirm.add("contactTel", user.get("contactTel"));
			confirm.add("address", user.get("address"));
			return confirm;
		});

		server.api("directOrderGenerate", r -> {
			JsonObject user = user(store, r.get("order.userId"));
			JsonObject goods = goods(store, r.require("order.goodsId"));
			JsonObject input = new JsonObject();
			for (String key : new String[] { "receiver", "receiverTel", "deliveryAddress",
					"invoiceTitle", "purchaserMsg" }) {
				input.addProperty(key, r.get("order." + key));
			}
			for (String key : new String[] { "deliveryType", "payType", "invoiceType" }) {
				input.addProperty(key, r.getInt("order." + key, 1));
			}
			JsonObject line = new JsonObject();
			line.add("goodsId", goods.get("goodsId"));
			line.addProperty("goodsQty", r.getInt("order.goodsQty", 0));
			JsonArray details = new JsonArray();
			details.add(line);
			input.add("detailList", details);
			input.add("merchantId", goods.get("merchantId"));
			List<JsonObject> orders = new ArrayList<>();
			orders.add(order(store, user, input));
			return payInfo(server, orders);
		});

		// One order per merchant; the ordered items leave the cart.
		server.api("orderGenerate", r -> {
			JsonObject user = user(store, r.get("userId"));
			JsonArray inputs = json(r.require("orderInfo"));
			if (inputs.size() == 0) {
				throw new ApiError("您还没有选择商品呢！");
			}
			List<JsonObject> items = new ArrayList<>();
			for (JsonElement input : inputs) {
				for (JsonElement detail : input.getAsJsonObject().getAsJsonArray("detailList")) {
					JsonElement itemId = detail.getAsJsonObject().get("itemId");
					if (itemId != null && !itemId.isJsonNull()) {
						items.add(cartItem(store, user.get("userId").getAsString(), itemId.getAsString()));
					}
				}
			}
			List<JsonObject> orders = new ArrayList<>();
			try {
				for (JsonElement input : inputs) {
					orders.add(order(store, user, input.getAsJsonObject()));
				}
			} catch (ApiError e) {
				store.table("orders").removeAll(orders);
				throw e;
			}
			store.table("cartItems").removeAll(items);
			return payInfo(server, orders);
		});
	}

	/** Whether a goods passes goodsList's filters: promotion, category and a part of its name */
	private static boolean matches(JsonObject goods, Request r) {
		String name = r.get("goodsName");
		return (r.getInt("isPromotion", 0) != 1 || Store.same(goods, "isPromotion", 1))
				&& (r.get("categoryId") == null || Store.same(goods, "categoryId", r.get("categoryId")))
				&& (name == null || goods.get("goodsName").getAsString().contains(name.trim()));
	}

	/** The user of a request; a visitor, who has no userId, is asked to log in */
	static JsonObject user(Store store, String userId) throws ApiError {
		if (userId == null || userId.trim().isEmpty()) {
			throw new ApiError("请先登录");
		}
		return store.get("users", "userId", userId, "用户不存在");
	}

	static JsonObject goods(Store store, String goodsId) throws ApiError {
		return store.get("goods", "goodsId", goodsId, "商品不存在");
	}

	static JsonObject merchant(Store store, JsonObject goods) throws ApiError {
		return store.get("merchants", "merchantId", goods.get("merchantId"), "商家不存在");
	}

	/** The user's cart items, oldest first */
	private static List<JsonObject> cart(Store store, String userId) {
		return store.where("cartItems", "userId", userId);
	}

	/** One of the user's cart items; refused when it is not in the user's cart */
	private static JsonObject cartItem(Store store, String userId, String itemId) throws ApiError {
		for (JsonObject item : cart(store, userId)) {
			if (Store.same(item, "itemId", itemId)) {
				return item;
			}
		}
		throw new ApiError("购物项不存在");
	}

	private static boolean collected(Store store, String userId, JsonObject goods) {
		for (JsonObject row : store.where("collections", "userId", userId)) {
			if (Store.same(row, "goodsId", goods.get("goodsId").getAsString())) {
				return true;
			}
		}
		return false;
	}

	/** The price a goods sells at: its discount price while it is promoted */
	static float price(JsonObject goods) {
		return goods.get(Store.same(goods, "isPromotion", 1) ? "discountPrice" : "unitPrice").getAsFloat();
	}

	/** The merchant's delivery fee for goods worth amount: waived from freeAboveFee on */
	static float deliveryFee(JsonObject merchant, float amount) {
		return amount >= merchant.get("freeAboveFee").getAsFloat() ? 0 : merchant.get("expFee").getAsFloat();
	}

	/** A goods line as the cart and confirm beans read it */
	private static JsonObject line(StubServer server, JsonObject goods, int qty) {
		JsonObject line = Store.pick(goods, "goodsId", "goodsName");
		line.addProperty("thumbnailPath", server.url(goods.get("thumbnail").getAsString()));
		line.addProperty("goodsPrice", price(goods));
		line.addProperty("goodsQty", qty);
		return line;
	}

	private static JsonArray json(String text) throws ApiError {
		try {
			return JsonParser.parseString(text).getAsJsonArray();
		} catch (RuntimeException e) {
			throw new ApiError("参数格式错误");
		}
	}

	/** One more than the largest numeric id in the table */
	private static int nextId(Store store, String table, String key) {
		int max = 0;
		for (JsonObject row : store.table(table)) {
			try {
				max = Math.max(max, Integer.parseInt(row.get(key).getAsString()));
			} catch (RuntimeException e) {
				// ids that are not numbers do not count
			}
		}
		return max + 1;
	}

	private static String text(JsonObject input, String key) {
		JsonElement value = input.get(key);
		return value == null || value.isJsonNull() ? null : value.getAsString().trim();
	}

	/** An order code of the input (deliveryType, payType, invoiceType): 1 when it is not given */
	private static int number(JsonObject input, String key) {
		try {
			return Integer.parseInt(text(input, key));
		} catch (RuntimeException e) {
			return 1;
		}
	}

	/**
	 * Creates an unpaid order of one merchant's goods from the app's OrderInfoInput: priced from the
	 * goods, with the merchant's delivery fee. The row holds the fields of IOrderListBean and
	 * IOrderInfoBean: orderId (text), orderNo, userId, merchantId, merchantName, contactTel, status,
	 * totalAmount (goods and delivery), deliveryFee, totalQty, receiver, receiverTel,
	 * deliveryAddress, deliveryType, payType, invoiceType, invoiceTitle, purchaserMsg, createTime
	 * and itemList (goodsId, goodsName, thumbnailPath as a seed path, dealPrice, goodsQty).
	 */
	static JsonObject order(Store store, JsonObject user, JsonObject input) throws ApiError {
		JsonObject merchant = store.get("merchants", "merchantId", input.get("merchantId"), "商家不存在");
		for (String key : new String[] { "receiver", "receiverTel", "deliveryAddress" }) {
			if (text(input, key) == null || text(input, key).isEmpty()) {
				throw new ApiError("请填写收货人、电话和收货地址");
			}
		}
		int invoiceType = number(input, "invoiceType");
		if (invoiceType == 2 && (text(input, "invoiceTitle") == null || text(input, "invoiceTitle").isEmpty())) {
			throw new ApiError("请填写发票抬头");
		}
		if (number(input, "payType") != 1) {
			throw new ApiError("财付通支付暂未开通");
		}
		JsonArray itemList = new JsonArray();
		float amount = 0;
		int totalQty = 0;
		for (JsonElement element : input.getAsJsonArray("detailList")) {
			JsonObject detail = element.getAsJsonObject();
			JsonObject goods = goods(store, detail.get("goodsId").getAsString());
			if (!Store.same(goods, "merchantId", merchant.get("merchantId").getAsString())) {
				throw new ApiError("商品不属于该商家");
			}
			int qty = detail.get("goodsQty").getAsInt();
			if (qty < 1) {
				throw new ApiError("购买数量错误");
			}
			if (qty > goods.get("stockQty").getAsInt()) {
				throw new ApiError(goods.get("goodsName").getAsString() + "库存不足");
			}
			JsonObject item = Store.pick(goods, "goodsId", "goodsName");
			item.add("thumbnailPath", goods.get("thumbnail"));
			item.addProperty("dealPrice", price(goods));
			item.addProperty("goodsQty", qty);
			itemList.add(item);
			amount += price(goods) * qty;
			totalQty += qty;
		}
		if (itemList.size() == 0) {
			throw new ApiError("您还没有选择商品呢！");
		}
		float fee = deliveryFee(merchant, amount);
		int id = nextId(store, "orders", "orderId");
		Date now = new Date();
		JsonObject order = new JsonObject();
		order.addProperty("orderId", String.valueOf(id));
		order.addProperty("orderNo", new SimpleDateFormat("yyyyMMddHHmmss").format(now) + String.format("%04d", id));
		order.add("userId", user.get("userId"));
		order.add("merchantId", merchant.get("merchantId"));
		order.add("merchantName", merchant.get("merchantName"));
		order.add("contactTel", merchant.get("contactTel"));
		order.addProperty("status", UNPAID);
		order.addProperty("totalAmount", Math.round((amount + fee) * 100) / 100f);
		order.addProperty("deliveryFee", fee);
		order.addProperty("totalQty", totalQty);
		for (String key : new String[] { "receiver", "receiverTel", "deliveryAddress" }) {
			order.addProperty(key, text(input, key));
		}
		order.addProperty("deliveryType", number(input, "deliveryType"));
		order.addProperty("payType", 1);
		order.addProperty("invoiceType", invoiceType);
		order.addProperty("invoiceTitle", invoiceType == 2 ? text(input, "invoiceTitle") : "");
		order.addProperty("purchaserMsg", text(input, "purchaserMsg") == null ? "" : text(input, "purchaserMsg"));
		order.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
		order.add("itemList", itemList);
		store.table("orders").add(order);
		return order;
	}

	/**
	 * The payment request (the app's OrderResult) for unpaid orders: out_trade_no is the order
	 * number (several joined by ","), total_fee their total, and sign a digest of the other fields.
	 */
	static JsonObject payInfo(StubServer server, List<JsonObject> orders) {
		List<String> numbers = new ArrayList<>();
		List<String> names = new ArrayList<>();
		float total = 0;
		for (JsonObject order : orders) {
			numbers.add(order.get("orderNo").getAsString());
			total += order.get("totalAmount").getAsFloat();
			for (JsonElement item : order.getAsJsonArray("itemList")) {
				names.add(item.getAsJsonObject().get("goodsName").getAsString());
			}
		}
		return payRequest(server, String.join(",", numbers),
				names.size() == 1 ? names.get(0) : names.get(0) + "等" + names.size() + "件商品",
				String.join("，", names), Math.round(total * 100) / 100f);
	}

	/** A payment request (the app's OrderResult), signed with a digest of its other fields */
	static JsonObject payRequest(StubServer server, String tradeNo, String subject, String body,
			float fee) {
		JsonObject pay = new JsonObject();
		pay.addProperty("partner", "2088000000000000");
		pay.addProperty("seller_id", "pay@velnofen.com");
		pay.addProperty("out_trade_no", tradeNo);
		pay.addProperty("subject", subject);
		pay.addProperty("body", body);
		pay.addProperty("total_fee", fee);
		pay.addProperty("notify_url", server.url("api/alipayNotify"));
		pay.addProperty("service", "mobile.securitypay.pay");
		pay.addProperty("_input_charset", "utf-8");
		pay.addProperty("payment_type", 1);
		pay.addProperty("it_b_pay", "30m");
		pay.addProperty("sign_type", "RSA");
		pay.addProperty("sign", sign(pay.toString()));
		pay.addProperty("result", 1);
		return pay;
	}

	private static String sign(String text) {
		try {
			return Base64.getEncoder().encodeToString(
					MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
