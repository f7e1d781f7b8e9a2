/*
 * Part of the WGBServices stand-in (see StubServer): the community: its information, floor plans, notices and activities.
 */
package wgbservices;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import wgbservices.StubServer.ApiError;

class Community {

	/** How many promoted goods the community page shows */
	private static final int PROMOTED = 4;

	/** A copy of the row with its picture paths turned into URLs. */
	static JsonObject urls(StubServer server, JsonObject row, String... keys) {
		JsonObject copy = row.deepCopy();
		for (String key : keys) {
			if (copy.has(key)) {
				copy.addProperty(key, server.url(copy.get(key).getAsString()));
			}
		}
		return copy;
	}

	/** The floor plans of a community, in their order. */
	static List<JsonObject> layouts(Store store, Object communityId) {
		List<JsonObject> layouts = store.where("layouts", "communityId", communityId);
		layouts.sort((a, b) -> a.get("layoutId").getAsInt() - b.get("layoutId").getAsInt());
		return layouts;
	}

	static boolean done(Store store, String table, Object activityId, String userId) {
		return !store.filter(table, row -> Store.same(row, "activityId", activityId)
				&& Store.same(row, "userId", userId)).isEmpty();
	}

	/** An activity as the list shows it, with the number of people who applied. */
	static JsonObject activity(StubServer server, JsonObject row) {
		JsonObject shown = Store.pick(urls(server, row, "thumbnailPath"), "activityId", "activityName",
				"type", "isOver", "place", "holdTime", "thumbnailPath");
		shown.addProperty("attendNum", server.store.where("activityApplies", "activityId",
				row.get("activityId")).size());
		return shown;
	}

	static void register(StubServer server) {
		Store store = server.store;

		server.api("communityInfo", r -> {
			JsonObject community = store.get("communities", "communityId", r.require("communityId"),
					"小区不存在");
			JsonObject info = Store.pick(community, "communityId", "communityName", "propCompanyName",
					"contactTel");
			JsonObject details = store.find("communityDetails", "communityId", community.get("communityId"));
			if (details != null) {
				for (String key : details.keySet()) {
					info.add(key, details.get(key));
				}
			}
			info.addProperty("buildingQty",
					store.where("buildings", "communityId", community.get("communityId")).size());
			JsonArray layoutList = new JsonArray();
			for (JsonObject layout : layouts(store, community.get("communityId"))) {
				layoutList.add(Store.pick(urls(server, layout, "thumbnailPath"), "layoutId", "layoutName",
						"thumbnailPath"));
			}
			info.add("layoutList", layoutList);
			return info;
		});

		// All floor plans of the community, in the order of communityInfo's layoutList
		server.api("communityLayoutInfo", r -> {
			List<JsonObject> layouts = layouts(store, r.require("communityId"));
			String layoutId = r.require("layoutId");
			if (layouts.stream().noneMatch(l -> Store.same(l, "layoutId", layoutId))) {
				throw new ApiError("户型不存在");
			}
			layouts.replaceAll(l -> Store.pick(urls(server, l, "imgPath"), "layoutId", "imgPath", "desc",
					"layoutName", "buildingArea", "towards", "layoutType"));
			return layouts;
		});

		// The community's notices, newest first
		server.api("communityInfoList", r -> {
			JsonObject community = store.get("communities", "communityId", r.require("communityId"),
					"小区不存在");
			List<JsonObject> notices = store.where("propInfos", "communityId", community.get("communityId"));
			notices.sort((a, b) -> b.get("publishDate").getAsString()
					.compareTo(a.get("publishDate").getAsString()));
			List<JsonObject> page = Store.page(notices, r);
			page.replaceAll(n -> {
				JsonObject shown = Store.pick(urls(server, n, "url"), "infoId", "title", "publishDate", "url",
						"tagStyle", "typeName");
				shown.add("propCompanyName", community.get("propCompanyName"));
				return shown;
			});
			return page;
		});

		// The newest promoted goods: the shop's goods flagged isPromote, and those of promoteGoods
		server.api("latestPromoteGoodsList", r -> {
			List<JsonObject> goods = store.where("goods", "isPromotion", 1);
			goods.sort((a, b) -> b.get("goodsId").getAsInt() - a.get("goodsId").getAsInt());
			List<JsonObject> latest = new ArrayList<>();
			for (JsonObject g : goods.subList(0, Math.min(PROMOTED, goods.size()))) {
				JsonObject shown = Store.pick(g, "goodsId");
				shown.add("title", g.get("goodsName"));
				latest.add(shown);
			}
			return latest;
		});

		// The community's activities, open ones (isOver 1) first, newest first
		server.api("activityList", r -> {
			List<JsonObject> activities = store.where("activities", "communityId", r.require("communityId"));
			activities.sort((a, b) -> a.get("isOver").getAsInt() != b.get("isOver").getAsInt()
					? b.get("isOver").getAsInt() - a.get("isOver").getAsInt()
					: b.get("holdTime").getAsString().compareTo(a.get("holdTime").getAsString()));
			List<JsonObject> page = Store.page(activities, r);
			page.replaceAll(a -> activity(server, a));
			return page;
		});

		server.api("activityInfo", r -> {
			JsonObject row = store.get("activities", "activityId", r.require("activityId"), "活动不存在");
			JsonObject info = activity(server, row);
			JsonObject more = urls(server, row, "imgPath");
			for (String key : new String[] { "content", "contact", "contactTel", "imgPath" }) {
				info.add(key, more.get(key));
			}
			info.addProperty("praiseTimes", store.where("activityPraises", "activityId",
					row.get("activityId")).size());
			String userId = r.get("userId");
			info.addProperty("isPraised", done(store, "activityPraises", row.get("activityId"), userId) ? 1 : 0);
			return info;
		});

		// Only sign-up activities (type 2) that are still open take applications, once a user
		server.api("activityApply", r -> {
			JsonObject activity = store.get("activities", "activityId", r.require("activityId"), "活动不存在");
			JsonObject user = store.get("users", "userId", r.require("userId"), "用户不存在");
			if (!Store.same(user, "role", 1)) {
				throw new ApiError("认证业主才能报名");
			}
			if (!Store.same(activity, "isOver", 1)) {
				throw new ApiError("活动已结束");
			}
			if (!Store.same(activity, "type", 2)) {
				throw new ApiError("该活动无需报名");
			}
			if (done(store, "activityApplies", activity.get("activityId"), user.get("userId").getAsString())) {
				throw new ApiError("您已经报过名了");
			}
			JsonObject apply = new JsonObject();
			apply.add("activityId", activity.get("activityId"));
			apply.add("userId", user.get("userId"));
			apply.addProperty("applyDate", Comments.now());
			store.insert("activityApplies", "applyId", apply);
			return Store.result(1);
		});

		// result 1: praised now, 0: praised before
		server.api("activityPraise", r -> {
			JsonObject activity = store.get("activities", "activityId", r.require("activityId"), "活动不存在");
			JsonObject user = store.get("users", "userId", r.require("userId"), "用户不存在");
			if (done(store, "activityPraises", activity.get("activityId"), user.get("userId").getAsString())) {
				return Store.result(0);
			}
			JsonObject praise = new JsonObject();
			praise.add("activityId", activity.get("activityId"));
			praise.add("userId", user.get("userId"));
			store.insert("activityPraises", "praiseId", praise);
			return Store.result(1);
		});
	}
}
