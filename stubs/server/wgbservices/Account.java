/*
 * Part of the WGBServices stand-in (see StubServer): accounts, registration, cities, communities
 * and houses.
 */
package wgbservices;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonObject;

import wgbservices.StubServer.ApiError;

class Account {

	static void register(StubServer server) {
		Store store = server.store;

		server.api("userLogin", r -> {
			JsonObject user = store.find("users", "userName", r.require("user.userName"));
			if (user == null || !Store.same(user, "password", r.require("user.password"))) {
				throw new ApiError("用户名或密码错误");
			}
			return profile(server, user);
		});

		// 用户名是否可用：result 1 可用，0 已被占用（空用户名也不可用）
		server.api("userUnique", r -> {
			String name = r.get("userName");
			boolean free = name != null && !name.trim().isEmpty() && store.find("users", "userName", name.trim()) == null;
			return free ? Store.result(1) : new StubServer.Noted(Store.result(0), "用户名已存在");
		});

		// 注册普通用户（role 2，未认证），尚未选择小区
		server.api("userRegister", r -> profile(server, newUser(store, r, 2, 0)));

		// 已注册用户选择小区；游客（role 3）不在服务器上，不调用此接口
		server.api("userSelCommunity", r -> {
			JsonObject user = store.get("users", "userId", r.require("userId"), "用户不存在");
			JsonObject community = store.get("communities", "communityId", r.require("communityId"), "小区不存在");
			user.add("communityId", community.get("communityId"));
			return profile(server, user);
		});

		// 业主完整注册：账号与房屋一起登记，直接成为业主（role 1，audit 3）
		server.api("userFullRegister", r -> {
			JsonObject house = house(store, r.require("user.houseId"));
			if (!Store.same(house, "communityId", r.require("user.communityId"))) {
				throw new ApiError("该房屋不属于所选小区");
			}
			r.require("user.ownerName");
			r.require("user.ownerIdCardNo");
			r.require("user.ownerTel");
			JsonObject user = newUser(store, r, 1, 3);
			setHouse(user, house, r, "user.");
			return profile(server, user);
		});

		// 已注册用户申请业主认证：记下申请，用户转为待审核（audit 1）
		server.api("userHouseholdApply", r -> {
			JsonObject user = store.get("users", "userId", r.require("apply.userId"), "用户不存在");
			JsonObject house = house(store, r.require("apply.houseId"));
			r.require("apply.ownerName");
			r.require("apply.ownerIdCardNo");
			r.require("apply.ownerTel");
			if (Store.same(user, "role", 1) || Store.same(user, "audit", 1)) {
				return Store.result(0);
			}
			setHouse(user, house, r, "apply.");
			user.addProperty("audit", 1);
			JsonObject apply = Store.pick(user, "userId", "houseId", "ownerName", "ownerIdCardNo", "ownerTel");
			apply.addProperty("applyDate", Comments.now());
			store.insert("householdApplies", "applyId", apply);
			JsonObject community = store.find("communities", "communityId", user.get("communityId"));
			JsonObject body = Store.pick(profile(server, user), "role", "userId", "audit", "communityName",
					"cityName", "houseNo", "communityId", "propCompanyId", "nickName", "avatar");
			// 待审核提示里请用户致电物业，所以联系电话是小区物业的电话
			body.add("contactTel", community.get("contactTel"));
			body.addProperty("result", 1);
			return body;
		});

		server.api("userPasswordUpdate", r -> {
			JsonObject user = store.get("users", "userId", r.require("userId"), "用户不存在");
			if (!Store.same(user, "password", r.require("oldPassword"))) {
				throw new ApiError("原密码错误");
			}
			String password = r.require("newPassword");
			if (password.length() < 6 || password.length() > 25) {
				throw new ApiError("新密码长度应为6至25位");
			}
			user.addProperty("password", password);
			return Store.result(1);
		});

		server.api("cityList", r -> {
			List<JsonObject> cities = new ArrayList<>();
			for (JsonObject city : store.table("cities")) {
				cities.add(Store.pick(city, "cityId", "cityName"));
			}
			return cities;
		});

		server.api("communityList", r -> {
			List<JsonObject> communities = store.where("communities", "cityId", r.require("cityId"));
			communities.replaceAll(c -> Store.pick(c, "communityId", "communityName"));
			return communities;
		});

		server.api("houseListByCommunity", r -> {
			List<JsonObject> houses = store.where("houses", "communityId", r.require("communityId"));
			houses.replaceAll(h -> Store.pick(h, "houseId", "houseNo"));
			return houses;
		});
	}

	/** A new account from the user.* fields of the form; a taken name is refused. */
	private static JsonObject newUser(Store store, Request r, int role, int audit) throws ApiError {
		String name = r.require("user.userName").trim();
		String password = r.require("user.password");
		if (name.length() < 6 || password.length() < 6) {
			throw new ApiError("用户名和密码至少6位");
		}
		if (store.find("users", "userName", name) != null) {
			throw new ApiError("用户名已存在");
		}
		JsonObject user = new JsonObject();
		user.addProperty("userName", name);
		user.addProperty("password", password);
		user.addProperty("role", role);
		user.addProperty("audit", audit);
		for (String key : new String[] {"nickName", "realName", "idCardNo", "birthday", "contactTel", "address"}) {
			if (r.get("user." + key) != null) {
				user.addProperty(key, r.get("user." + key));
			}
		}
		user.addProperty("sex", r.getInt("user.sex", 0));
		store.insert("users", "userId", user);
		user.addProperty("userId", user.get("userId").getAsString());
		return user;
	}

	private static JsonObject house(Store store, String houseId) throws ApiError {
		return store.get("houses", "houseId", houseId, "房屋不存在");
	}

	/** Puts the house and the owner's details (fields prefix+ownerName...) on the user. */
	private static void setHouse(JsonObject user, JsonObject house, Request r, String prefix) throws ApiError {
		user.add("communityId", house.get("communityId"));
		user.add("houseId", house.get("houseId"));
		user.add("houseNo", house.get("houseNo"));
		for (String key : new String[] {"ownerName", "ownerIdCardNo", "ownerTel"}) {
			user.addProperty(key, r.require(prefix + key));
		}
	}

	/** The user as the app keeps it: the account with its community's names, without the password. */
	static JsonObject profile(StubServer server, JsonObject user) {
		JsonObject profile = user.deepCopy();
		profile.remove("password");
		JsonObject community = server.store.find("communities", "communityId", user.get("communityId"));
		if (community != null) {
			profile.add("communityName", community.get("communityName"));
			profile.add("cityName", community.get("cityName"));
			profile.add("propCompanyId", community.get("propCompanyId"));
		}
		if (user.has("avatar")) {
			profile.addProperty("avatar", server.url(user.get("avatar").getAsString()));
		}
		return profile;
	}
}
