/*
 * Part of the WGBServices stand-in (see StubServer): parcels, insurance and neighbours.
 * Parcels ("parcels") are kept for a user with the id of their company ("expCompanies"); their
 * status is 1 collected by the property, 2 the owner notified, 3 signed for by the owner.
 */
package wgbservices;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;

import wgbservices.StubServer.ApiError;

class Life {

	static void register(StubServer server) {
		Store store = server.store;

		// 我的快递：按状态、单号（包含）和快递公司筛选，最新代收的在前，按 start/rows 分页
		server.api("expCollectList", r -> {
			String userId = r.require("userId");
			int status = r.getInt("status", 0);
			String expNo = r.get("expNo");
			int companyId = r.getInt("expCompanyId", 0);
			List<JsonObject> parcels = store.filter("parcels", p -> Store.same(p, "userId", userId)
					&& (status == 0 || Store.same(p, "status", status))
					&& (expNo == null || p.get("expNo").getAsString().contains(expNo.trim()))
					&& (companyId == 0 || Store.same(p, "companyId", companyId)));
			parcels.sort((a, b) -> b.get("collectDate").getAsString().compareTo(a.get("collectDate").getAsString()));
			List<JsonObject> page = Store.page(parcels, r);
			page.replaceAll(p -> shown(store, p, "collectionId", "expNo", "status", "collectDate"));
			return page;
		});

		server.api("expCompamyList", r -> {
			List<JsonObject> companies = new ArrayList<>();
			for (JsonObject company : store.table("expCompanies")) {
				companies.add(Store.pick(company, "companyId", "companyName"));
			}
			return companies;
		});

		server.api("expCollectInfo", r -> shown(store, parcel(store, r), "collectionId", "expNo", "status",
				"collectDate", "informDate", "confirmDate", "remark"));

		// 确认签收：已签收的快递不能再次签收
		server.api("expCollectConfirm", r -> {
			JsonObject parcel = parcel(store, r);
			if (Store.same(parcel, "status", 3)) {
				throw new ApiError("该快递已签收，不能重复签收");
			}
			parcel.addProperty("status", 3);
			parcel.addProperty("confirmDate", Comments.now());
			return Store.result(1);
		});

		server.api("insureList", r -> {
			List<JsonObject> insurances = new ArrayList<>();
			for (JsonObject insurance : store.table("insurances")) {
				JsonObject shown = Store.pick(insurance, "insureType", "agentName");
				if (insurance.has("url")) {
					shown.addProperty("url", server.url(insurance.get("url").getAsString()));
				}
				insurances.add(shown);
			}
			return insurances;
		});

		// 邻里：本小区的其他用户（按 userId 排序），按楼宇、房屋和昵称（包含）筛选，按 start/rows 分页
		server.api("userNeighborList", r -> {
			String userId = r.require("userId");
			String communityId = r.require("communityId");
			int buildingId = r.getInt("buildingId", -1);
			String houseId = r.get("houseId");
			String nickName = r.get("nickName");
			List<JsonObject> users = store.filter("users", u -> Store.same(u, "communityId", communityId)
					&& !Store.same(u, "userId", userId)
					&& (buildingId == -1 || inBuilding(store, u, buildingId))
					&& (houseId == null || Store.same(u, "houseId", houseId))
					&& (nickName == null || u.has("nickName") && u.get("nickName").getAsString().contains(nickName)));
			users.sort((a, b) -> a.get("userId").getAsInt() - b.get("userId").getAsInt());
			List<JsonObject> page = Store.page(users, r);
			page.replaceAll(u -> {
				JsonObject shown = Store.pick(u, "userId", "nickName");
				if (u.has("avatar")) {
					shown.addProperty("avatar", server.url(u.get("avatar").getAsString()));
				}
				return shown;
			});
			return page;
		});

		server.api("communityBuildingList", r -> {
			List<JsonObject> buildings = store.where("buildings", "communityId", r.require("communityId"));
			buildings.replaceAll(b -> Store.pick(b, "buildingId", "buildingName"));
			return buildings;
		});

		server.api("buildingHouseList", r -> {
			List<JsonObject> houses = store.where("houses", "buildingId", r.require("buildingId"));
			houses.replaceAll(h -> Store.pick(h, "houseId", "houseNo"));
			return houses;
		});
	}

	/** The user's parcel named by collectionId; another user's parcel is not found. */
	private static JsonObject parcel(Store store, Request r) throws ApiError {
		JsonObject parcel = store.get("parcels", "collectionId", r.require("collectionId"), "快递不存在");
		if (!Store.same(parcel, "userId", r.require("userId"))) {
			throw new ApiError("快递不存在");
		}
		return parcel;
	}

	/** The parcel's given fields with its company's name. */
	private static JsonObject shown(Store store, JsonObject parcel, String... keys) {
		JsonObject shown = Store.pick(parcel, keys);
		JsonObject company = store.find("expCompanies", "companyId", parcel.get("companyId"));
		if (company != null) {
			shown.add("expCompanyName", company.get("companyName"));
		}
		return shown;
	}

	private static boolean inBuilding(Store store, JsonObject user, int buildingId) {
		JsonObject house = user.has("houseId") ? store.find("houses", "houseId", user.get("houseId").getAsString()) : null;
		return house != null && Store.same(house, "buildingId", buildingId);
	}
}
