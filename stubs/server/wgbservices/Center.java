/*
 * Part of the WGBServices stand-in (see StubServer): the personal centre: profile, orders, reviews, comments, collections and messages.
 * Orders are rows of "orders" (itemList holds their goods), collected goods rows of "collections"
 * (userId, goodsId) joined with the shop's "goods", picture posts rows of "realPics", messages
 * rows of "messages" (msgType 1 报名活动, 2 物业缴费, 3 停车缴费, 4 快递代收; status 0 unread, 1 read).
 */
package wgbservices;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import wgbservices.StubServer.ApiError;

class Center {

	/** Order states, as MyOrderAdapter and MyOrderDetailsActivity read them */
	static final int PENDING_PAY = 1, PENDING_SHIP = 2, SHIPPED = 3, PENDING_COMMENT = 4, DONE = 5,
			CANCELLED = 6;

	static void register(StubServer server) {
		Store store = server.store;

		server.api("userMsgReminder", r -> {
			String userId = userId(store, r);
			return Store.result(store.filter("messages",
					m -> Store.same(m, "userId", userId) && Store.same(m, "status", 0)).isEmpty() ? 0 : 1);
		});

		server.api("userCollectReminder", r -> Store.result(collected(store, userId(store, r)).isEmpty() ? 0 : 1));

		server.api("userOrderSummary", r -> {
			List<JsonObject> orders = store.where("orders", "userId", userId(store, r));
			JsonObject summary = new JsonObject();
			summary.addProperty("pendingPayOrderQty", count(orders, PENDING_PAY));
			summary.addProperty("pendingShipOrderQty", count(orders, PENDING_SHIP));
			summary.addProperty("shippedOrderQty", count(orders, SHIPPED));
			summary.addProperty("pendingCommentOrderQty", count(orders, PENDING_COMMENT));
			return summary;
		});

		server.api("userInfo", r -> {
			JsonObject user = store.get("users", "userId", r.require("userId"), "用户不存在");
			JsonObject info = Store.pick(user, "nickName", "realName", "idCardNo", "birthday", "contactTel", "address");
			if (user.has("avatar")) {
				info.addProperty("avatar", server.url(user.get("avatar").getAsString()));
			}
			info.addProperty("sex", Store.same(user, "sex", 1) ? "男" : Store.same(user, "sex", 2) ? "女" : "");
			Integer age = age(text(user, "birthday"));
			if (age != null) {
				info.addProperty("age", age);
			}
			return info;
		});

		server.api("userInfoUpdate", r -> {
			JsonObject user = store.get("users", "userId", r.require("user.userId"), "用户不存在");
			for (String key : new String[] { "nickName", "realName", "idCardNo", "contactTel" }) {
				user.addProperty(key, r.require("user." + key).trim());
			}
			for (String key : new String[] { "birthday", "address" }) {
				if (r.get("user." + key) != null) {
					user.addProperty(key, r.get("user." + key).trim());
				}
			}
			int sex = r.getInt("user.sex", 0);
			if (sex == 1 || sex == 2) {
				user.addProperty("sex", sex);
			}
			List<byte[]> pic = r.files("pic");
			if (!pic.isEmpty()) {
				user.addProperty("avatar", server.saveUpload(pic.get(0)));
			}
			return Store.result(1);
		});

		server.api("userOrderList", r -> {
			String userId = userId(store, r);
			int status = r.getInt("status", 0);
			String goodsName = trimmed(r.get("goodsName"));
			String orderNo = trimmed(r.get("orderNo"));
			List<JsonObject> orders = store.filter("orders", o -> Store.same(o, "userId", userId)
					&& (status <= 0 || Store.same(o, "status", status))
					&& (orderNo.isEmpty() || text(o, "orderNo").contains(orderNo))
					&& (goodsName.isEmpty() || hasGoods(o, goodsName)));
			orders.sort(Comparator.comparing((JsonObject o) -> text(o, "createTime"))
					.thenComparingLong(o -> number(o, "orderId")).reversed());
			List<JsonObject> page = Store.page(orders, r);
			page.replaceAll(o -> {
				JsonObject shown = shown(server, o, "orderNo", "merchantName", "contactTel", "deliveryFee",
						"totalAmount", "status");
				shown.addProperty("orderId", text(o, "orderId"));
				int qty = 0;
				for (JsonElement item : items(o)) {
					qty += (int) number(item.getAsJsonObject(), "goodsQty");
				}
				shown.addProperty("totalQty", o.has("totalQty") ? (int) number(o, "totalQty") : qty);
				return shown;
			});
			return page;
		});

		server.api("userOrderInfo", r -> shown(server, order(store, r), "orderNo", "merchantName", "totalAmount",
				"deliveryFee", "receiver", "receiverTel", "deliveryAddress", "invoiceTitle", "purchaserMsg",
				"expCompanyName", "expNo", "deliveryType", "payType", "invoiceType", "status"));

		// 取消待付款的订单，或为已付款待发货的订单退款
		server.api("userOrderCancel", r -> {
			JsonObject order = order(store, r);
			if (!Store.same(order, "status", PENDING_PAY) && !Store.same(order, "status", PENDING_SHIP)) {
				throw new ApiError("该订单不能取消");
			}
			order.addProperty("status", CANCELLED);
			return Store.result(1);
		});

		server.api("userOrderConfirm", r -> {
			JsonObject order = order(store, r);
			if (!Store.same(order, "status", SHIPPED)) {
				throw new ApiError("该订单不是待收货状态");
			}
			order.addProperty("status", PENDING_COMMENT);
			return Store.result(1);
		});

		server.api("userOrderPay", r -> {
			JsonObject order = order(store, r);
			if (!Store.same(order, "status", PENDING_PAY)) {
				throw new ApiError("该订单不是待付款状态");
			}
			return payInfo(server, order);
		});

		server.api("goodsCommentSubmit", r -> {
			JsonObject info;
			try {
				info = JsonParser.parseString(r.require("commentList")).getAsJsonObject();
			} catch (RuntimeException e) {
				throw new ApiError("评论数据格式错误");
			}
			String userId = text(info, "userId");
			JsonObject order = store.find("orders", "orderId", text(info, "orderId"));
			if (order == null || !Store.same(order, "userId", userId)) {
				throw new ApiError("订单不存在");
			}
			if (!Store.same(order, "status", PENDING_COMMENT)) {
				throw new ApiError("该订单不是待评价状态");
			}
			JsonArray comments = info.has("comments") ? info.getAsJsonArray("comments") : new JsonArray();
			if (comments.size() == 0) {
				throw new ApiError("评论内容不能为空");
			}
			for (JsonElement comment : comments) {
				if (trimmed(text(comment.getAsJsonObject(), "content")).isEmpty()) {
					throw new ApiError("评论内容不能为空");
				}
				if (!ordered(order, text(comment.getAsJsonObject(), "goodsId"))) {
					throw new ApiError("该商品不在此订单中");
				}
			}
			List<byte[]> pictures = pictures(r);
			int next = 0;
			for (JsonElement element : comments) {
				JsonObject comment = element.getAsJsonObject();
				JsonArray picList = new JsonArray();
				int qty = comment.has("picQty") ? comment.get("picQty").getAsInt() : 0;
				for (int i = 0; i < qty && next < pictures.size(); i++) {
					String url = server.saveUpload(pictures.get(next++));
					JsonObject picture = new JsonObject();
					picture.addProperty("thumbnailPath", url);
					picture.addProperty("imgPath", url);
					picList.add(picture);
				}
				Comments.add(server, 2, text(comment, "goodsId"), userId, text(comment, "content").trim(), picList);
			}
			order.addProperty("status", DONE);
			return Store.result(1);
		});

		// 我评论过的活动、商品和晒图，每项带上我对它的评论，最近评论的在前
		server.api("userCommentList", r -> {
			List<JsonObject> mine = store.where("comments", "userId", userId(store, r));
			mine.sort(Comparator.comparingLong((JsonObject c) -> number(c, "commentId")).reversed());
			Map<String, JsonObject> topics = new LinkedHashMap<>();
			for (JsonObject comment : mine) {
				int type = comment.get("commentType").getAsInt();
				String key = Comments.targetKey(type);
				String target = text(comment, key);
				JsonObject topic = topics.get(type + "/" + target);
				if (topic == null) {
					topic = new JsonObject();
					topic.addProperty("type", type);
					topic.add(key, comment.get(key));
					topic.addProperty("topic", topic(store, type, target));
					topic.add("commentList", new JsonArray());
					topics.put(type + "/" + target, topic);
				}
				topic.getAsJsonArray("commentList").add(text(comment, "content"));
			}
			return Store.page(new ArrayList<>(topics.values()), r);
		});

		server.api("userRealPicList", r -> {
			JsonObject user = store.get("users", "userId", r.require("userId"), "用户不存在");
			List<JsonObject> posts = store.where("realPics", "userId", text(user, "userId"));
			posts.sort(Comparator.comparing((JsonObject p) -> text(p, "publishDate"))
					.thenComparingLong(p -> number(p, "realPicId")).reversed());
			List<JsonObject> page = Store.page(posts, r);
			page.replaceAll(p -> {
				JsonObject post = Store.pick(p, "realPicId", "content", "publishDate");
				post.addProperty("realPicId", text(p, "realPicId"));
				post.add("picList", pictureUrls(server, p.get("picList")));
				post.addProperty("userId", text(user, "userId"));
				post.add("nickName", user.get("nickName"));
				if (user.has("avatar")) {
					post.addProperty("userAvatar", server.url(user.get("avatar").getAsString()));
				}
				return post;
			});
			return page;
		});

		server.api("realPicDelete", r -> {
			String userId = userId(store, r);
			JsonObject post = store.get("realPics", "realPicId", r.require("realPicId"), "晒图不存在");
			if (!Store.same(post, "userId", userId)) {
				throw new ApiError("只能删除自己发布的晒图");
			}
			store.table("realPics").remove(post);
			store.table("comments").removeIf(c -> Store.same(c, "commentType", 3)
					&& Store.same(c, "realPicId", text(post, "realPicId")));
			return Store.result(1);
		});

		server.api("userCollectedGoodsList", r -> {
			List<JsonObject> goods = collected(store, userId(store, r));
			List<JsonObject> page = Store.page(goods, r);
			page.replaceAll(g -> {
				JsonObject shown = new JsonObject();
				shown.addProperty("goodsId", number(g, "goodsId"));
				shown.addProperty("thumbnail", server.url(text(g, "thumbnail")));
				shown.addProperty("goodsName", g.has("goodsName") ? text(g, "goodsName") : text(g, "title"));
				shown.add("unitPrice", g.has("unitPrice") ? g.get("unitPrice") : g.get("price"));
				shown.addProperty("totalSales", g.has("totalSales") ? number(g, "totalSales") : 0);
				shown.addProperty("isPromotion", g.has("isPromotion") ? number(g, "isPromotion") : 0);
				return shown;
			});
			return page;
		});

		server.api("userCollectedGoodsDelete", r -> {
			String userId = userId(store, r);
			String goodsId = r.require("goodsId");
			if (!store.table("collections").removeIf(
					c -> Store.same(c, "userId", userId) && Store.same(c, "goodsId", goodsId))) {
				throw new ApiError("未收藏该商品");
			}
			return Store.result(1);
		});

		server.api("userMessageList", r -> {
			String userId = userId(store, r);
			int type = r.getInt("type", 0);
			List<JsonObject> messages = store.filter("messages",
					m -> Store.same(m, "userId", userId) && (type == 0 || Store.same(m, "msgType", type)));
			messages.sort(Comparator.comparing((JsonObject m) -> text(m, "sendDate"))
					.thenComparingLong(m -> number(m, "msgId")).reversed());
			List<JsonObject> page = Store.page(messages, r);
			page.replaceAll(m -> Store.pick(m, "msgId", "msgType", "status", "sender", "sendDate", "title"));
			return page;
		});

		// 消息详情；看过即为已读
		server.api("userMessageInfo", r -> {
			String userId = userId(store, r);
			JsonObject message = store.find("messages", "msgId", r.require("msgId"));
			if (message == null || !Store.same(message, "userId", userId)) {
				throw new ApiError("消息不存在");
			}
			message.addProperty("status", 1);
			return Store.pick(message, "msgId", "sendDate", "sender", "title", "content");
		});
	}

	/** The OrderResult the app hands to the payment SDK for an order */
	static JsonObject payInfo(StubServer server, JsonObject order) {
		return Shop.payInfo(server, java.util.Collections.singletonList(order));
	}

	/** The id of the known user the request names */
	private static String userId(Store store, Request r) throws ApiError {
		return text(store.get("users", "userId", r.require("userId"), "用户不存在"), "userId");
	}

	/** The order the request names, refused unless it is the requesting user's */
	private static JsonObject order(Store store, Request r) throws ApiError {
		String userId = userId(store, r);
		JsonObject order = store.find("orders", "orderId", r.require("orderId"));
		if (order == null || !Store.same(order, "userId", userId)) {
			throw new ApiError("订单不存在");
		}
		return order;
	}

	/** The goods the user has collected, last collected first, each once */
	private static List<JsonObject> collected(Store store, String userId) {
		List<JsonObject> goods = new ArrayList<>();
		List<JsonObject> collections = store.where("collections", "userId", userId);
		for (int i = collections.size() - 1; i >= 0; i--) {
			JsonObject item = store.find("goods", "goodsId", text(collections.get(i), "goodsId"));
			if (item != null && !goods.contains(item)) {
				goods.add(item);
			}
		}
		return goods;
	}

	/** A copy of the order with the given fields and its goods, their pictures as URLs */
	private static JsonObject shown(StubServer server, JsonObject order, String... keys) {
		JsonObject shown = Store.pick(order, keys);
		JsonArray itemList = new JsonArray();
		for (JsonElement element : items(order)) {
			JsonObject item = Store.pick(element.getAsJsonObject(), "goodsId", "goodsName", "dealPrice", "goodsQty");
			item.addProperty("thumbnailPath", server.url(text(element.getAsJsonObject(), "thumbnailPath")));
			itemList.add(item);
		}
		shown.add("itemList", itemList);
		return shown;
	}

	private static JsonArray items(JsonObject order) {
		return order.has("itemList") ? order.getAsJsonArray("itemList") : new JsonArray();
	}

	private static boolean hasGoods(JsonObject order, String goodsName) {
		for (JsonElement item : items(order)) {
			if (text(item.getAsJsonObject(), "goodsName").contains(goodsName)) {
				return true;
			}
		}
		return false;
	}

	private static boolean ordered(JsonObject order, String goodsId) {
		for (JsonElement item : items(order)) {
			if (Store.same(item.getAsJsonObject(), "goodsId", goodsId)) {
				return true;
			}
		}
		return false;
	}

	private static int count(List<JsonObject> orders, int status) {
		int count = 0;
		for (JsonObject order : orders) {
			count += Store.same(order, "status", status) ? 1 : 0;
		}
		return count;
	}

	/** What a comment of the type is on: the activity's title, the goods' name or the post's text */
	private static String topic(Store store, int type, String target) {
		JsonObject row = type == 1 ? store.find("activities", "activityId", target)
				: type == 2 ? store.find("goods", "goodsId", target) : store.find("realPics", "realPicId", target);
		for (String key : new String[] { "title", "goodsName", "activityName", "content" }) {
			if (row != null && row.has(key)) {
				return text(row, key);
			}
		}
		return "";
	}

	/**
	 * The pictures sent as picList0, picList1... in the order of their index (loopj sends its file
	 * parts in no fixed order), then any sent under other picList keys.
	 */
	static List<byte[]> pictures(Request r) {
		List<byte[]> all = r.files("picList");
		List<byte[]> sorted = new ArrayList<>();
		for (int i = 0; i < all.size(); i++) {
			List<byte[]> exact = r.files("picList" + i);
			for (int digit = 0; digit <= 9; digit++) {
				exact.removeAll(r.files("picList" + i + digit));
			}
			sorted.addAll(exact);
		}
		for (byte[] picture : all) {
			if (!sorted.contains(picture)) {
				sorted.add(picture);
			}
		}
		return sorted;
	}

	static JsonArray pictureUrls(StubServer server, JsonElement pictures) {
		JsonArray urls = new JsonArray();
		if (pictures != null && pictures.isJsonArray()) {
			for (JsonElement element : pictures.getAsJsonArray()) {
				JsonObject picture = new JsonObject();
				picture.addProperty("thumbnailPath", server.url(text(element.getAsJsonObject(), "thumbnailPath")));
				picture.addProperty("imgPath", server.url(text(element.getAsJsonObject(), "imgPath")));
				urls.add(picture);
			}
		}
		return urls;
	}

	/** Whole years from a yyyy-MM-dd birthday to today, or null */
	private static Integer age(String birthday) {
		Calendar born = Calendar.getInstance();
		try {
			born.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(birthday));
		} catch (ParseException e) {
			return null;
		}
		Calendar today = Calendar.getInstance();
		int age = today.get(Calendar.YEAR) - born.get(Calendar.YEAR);
		return today.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR) ? age - 1 : age;
	}

	private static String text(JsonObject row, String key) {
		JsonElement value = row.get(key);
		return value == null || value.isJsonNull() ? "" : value.getAsString();
	}

	private static long number(JsonObject row, String key) {
		try {
			return Long.parseLong(text(row, key).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String trimmed(String value) {
		return value == null ? "" : value.trim();
	}
}
