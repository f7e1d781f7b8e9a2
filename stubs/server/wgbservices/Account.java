/*
 * Part of the WGBServices stand-in (see StubServer): accounts, registration, cities, communities
 * and houses.
 */
package wgbservices;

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
