/*
 * Part of the WGBServices stand-in (see StubServer): neighbours' picture posts, their comments and praise.
 */
package wgbservices;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import wgbservices.StubServer.ApiError;

class Pictures {

	/** How many posts the community page shows */
	private static final int LATEST = 5;

	/** Verified households (role 1) see every post, others only the posts for everyone (feedBackType 1). */
	static boolean visible(JsonObject post, int role) {
		return role == 1 || Store.same(post, "feedBackType", 1);
	}

	/** The posts of a community (of all when null) that the role may see, newest first. */
	static List<JsonObject> posts(Store store, String communityId, int role) {
		List<JsonObject> posts = store.filter("realPics", p -> visible(p, role)
				&& (communityId == null || Store.same(p, "communityId", communityId)));
		posts.sort((a, b) -> b.get("publishDate").getAsString().compareTo(a.get("publishDate").getAsString()));
		return posts;
	}

	/** A post as the app shows it: its author, picture URLs, counts, and whether userId (if any) praised it. */
	static JsonObject shown(StubServer server, JsonObject post, String userId) throws ApiError {
		Store store = server.store;
		JsonObject shown = Store.pick(post, "realPicId", "userId", "content", "publishDate", "feedBackType");
		JsonObject author = store.find("users", "userId", post.get("userId").getAsString());
		if (author != null) {
			shown.add("nickName", author.get("nickName"));
			if (author.has("avatar")) {
				shown.addProperty("userAvatar", server.url(author.get("avatar").getAsString()));
			}
		}
		JsonArray picList = new JsonArray();
		for (JsonElement picture : post.getAsJsonArray("picList")) {
			picList.add(Community.urls(server, picture.getAsJsonObject(), "thumbnailPath", "imgPath"));
		}
		shown.add("picList", picList);
		String realPicId = post.get("realPicId").getAsString();
		shown.addProperty("praiseTimes", store.where("realPicPraises", "realPicId", realPicId).size());
		shown.addProperty("comments", Comments.on(store, 3, realPicId).size());
		shown.addProperty("isPraised", userId != null && praised(store, realPicId, userId) ? 1 : 0);
		return shown;
	}

	static boolean praised(Store store, String realPicId, String userId) {
		return !store.filter("realPicPraises", p -> Store.same(p, "realPicId", realPicId)
				&& Store.same(p, "userId", userId)).isEmpty();
	}

	static List<JsonObject> shown(StubServer server, List<JsonObject> posts, String userId) throws ApiError {
		List<JsonObject> shown = new ArrayList<>();
		for (JsonObject post : posts) {
			shown.add(shown(server, post, userId));
		}
		return shown;
	}

	static void register(StubServer server) {
		Store store = server.store;

		// The newest posts of the user's community (of all communities for a visitor, who has no userId)
		server.api("latestRealPicList", r -> {
			String userId = r.get("userId");
			JsonObject user = userId == null ? null : store.get("users", "userId", userId, "用户不存在");
			List<JsonObject> posts = posts(store,
					user == null ? null : user.get("communityId").getAsString(),
					user == null ? r.getInt("role", 3) : user.get("role").getAsInt());
			return shown(server, posts.subList(0, Math.min(LATEST, posts.size())), userId);
		});

		server.api("realPicList", r -> {
			List<JsonObject> shown = shown(server,
					Store.page(posts(store, r.require("communityId"), r.getInt("role", 3)), r), null);
			shown.replaceAll(p -> Store.pick(p, "realPicId", "userId", "content", "publishDate", "picList",
					"nickName", "userAvatar"));
			return shown;
		});

		server.api("realPicInfo", r -> {
			return shown(server, store.get("realPics", "realPicId", r.require("realPicId"), "图片不存在"),
					r.get("userId"));
		});

		// One of the user's own posts
		server.api("userRealPicInfo", r -> {
			String userId = r.require("userId");
			JsonObject post = store.get("realPics", "realPicId", r.require("realPicId"), "图片不存在");
			if (!Store.same(post, "userId", userId)) {
				throw new ApiError("图片不存在");
			}
			return Store.pick(shown(server, post, userId), "realPicId", "content", "publishDate",
					"praiseTimes", "comments", "picList");
		});

		// A verified household posts to their community, for everyone (feedBackType 1) or households only (2)
		server.api("realPicPublish", r -> {
			JsonObject user = store.get("users", "userId", r.require("realPicture.userId"), "用户不存在");
			if (!Store.same(user, "role", 1)) {
				throw new ApiError("认证业主才能发布");
			}
			int feedBackType = r.getInt("realPicture.feedBackType", 1);
			if (feedBackType != 1 && feedBackType != 2) {
				throw new ApiError("可见范围错误");
			}
			JsonObject post = new JsonObject();
			post.add("communityId", user.get("communityId"));
			post.add("userId", user.get("userId"));
			post.addProperty("content", r.require("realPicture.content"));
			post.addProperty("publishDate", Comments.now());
			post.addProperty("feedBackType", feedBackType);
			post.add("picList", Comments.savePictures(server, r));
			store.insert("realPics", "realPicId", post);
			return Store.result(1);
		});

		// result 1: praised now, 0: praised before
		server.api("realPicPraise", r -> {
			JsonObject post = store.get("realPics", "realPicId", r.require("realPicId"), "图片不存在");
			JsonObject user = store.get("users", "userId", r.require("userId"), "用户不存在");
			String realPicId = post.get("realPicId").getAsString();
			String userId = user.get("userId").getAsString();
			if (praised(store, realPicId, userId)) {
				return Store.result(0);
			}
			JsonObject praise = new JsonObject();
			praise.addProperty("realPicId", realPicId);
			praise.addProperty("userId", userId);
			store.insert("realPicPraises", "praiseId", praise);
			return Store.result(1);
		});
	}
}
