/*
 * Part of the WGBServices stand-in (see StubServer): comments on community activities
 * (commentType 1), goods (2) and picture posts (3), kept in the "comments" table with the id of
 * what they are on (activityId, goodsId or realPicId).
 */
package wgbservices;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import wgbservices.StubServer.ApiError;

class Comments {

	/** The field naming what a comment of each type is on */
	static String targetKey(int commentType) throws ApiError {
		switch (commentType) {
		case 1:
			return "activityId";
		case 2:
			return "goodsId";
		case 3:
			return "realPicId";
		default:
			throw new ApiError("评论类型错误");
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	/** Keeps the pictures sent under picList, in their order, and answers them as the app's picList. */
	static JsonArray savePictures(StubServer server, Request r) {
		JsonArray pictures = new JsonArray();
		for (byte[] data : Center.pictures(r)) {
			String url = server.saveUpload(data);
			JsonObject picture = new JsonObject();
			picture.addProperty("thumbnailPath", url);
			picture.addProperty("imgPath", url);
			pictures.add(picture);
		}
		return pictures;
	}

	/** Adds a comment by a known user on the target of its type. */
	static JsonObject add(StubServer server, int commentType, String targetId, String userId,
			String content, JsonArray pictures) throws ApiError {
		server.store.get("users", "userId", userId, "用户不存在");
		JsonObject comment = new JsonObject();
		comment.addProperty("commentType", commentType);
		comment.addProperty(targetKey(commentType), targetId);
		comment.addProperty("userId", userId);
		comment.addProperty("content", content);
		comment.addProperty("publishDate", now());
		comment.add("picList", pictures);
		return server.store.insert("comments", "commentId", comment);
	}

	/** The comments on a target, newest first. */
	static List<JsonObject> on(Store store, int commentType, String targetId) throws ApiError {
		String key = targetKey(commentType);
		List<JsonObject> comments = store.filter("comments",
				c -> Store.same(c, "commentType", commentType) && Store.same(c, key, targetId));
		comments.sort((a, b) -> b.get("commentId").getAsInt() - a.get("commentId").getAsInt());
		return comments;
	}

	static void register(StubServer server) {
		Store store = server.store;

		server.api("commentList", r -> {
			int type = r.getInt("commentType", 0);
			List<JsonObject> page = Store.page(on(store, type, r.require(targetKey(type))), r);
			page.replaceAll(c -> {
				JsonObject shown = Store.pick(c, "content", "publishDate");
				shown.add("picList", Center.pictureUrls(server, c.get("picList")));
				JsonObject user = store.find("users", "userId", c.get("userId"));
				if (user != null) {
					shown.add("nickName", user.get("nickName"));
					if (user.has("avatar")) {
						shown.addProperty("userAvatar", server.url(user.get("avatar").getAsString()));
					}
				}
				return shown;
			});
			return page;
		});

		server.api("commentSubmit", r -> {
			int type = r.getInt("comment.commentType", 0);
			String content = r.require("comment.content");
			add(server, type, r.require("comment." + targetKey(type)), r.require("comment.userId"),
					content, savePictures(server, r));
			return Store.result(1);
		});
	}
}
