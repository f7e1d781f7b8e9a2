/*
 * Part of the WGBServices stand-in (see StubServer): property services: repairs, praise and complaints.
 *
 * "repairs": a household's repair requests; status 2 applied, 3 accepted, 1 finished, 0 cancelled
 * (as the app reads them); repairType 1-4; the property's handling (serviceMan ... repairCosts)
 * comes from the seed. "compraises": praise (type 2) and complaints (type 1); status 1 submitted,
 * 2 handled (with the property's feedBack), 0 cancelled; visibleType 1 the property company's
 * communities, 2 the poster's community, 3 the poster alone.
 */
package wgbservices;

import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import wgbservices.StubServer.ApiError;

/**
 * Registers the repair and praise/complaint endpoints on the shared store: each handler reads its
 * parameters from Request, checks them, and reads, inserts or edits "repairs" and "compraises"
 * rows in place. ownRepair and ownCompraise refuse another user's row with the same not-found
 * message as a missing one, and pending lets cancel and update act only while a row keeps its
 * initial status. Lists sort by numeric id, newest first, then page with Store.page and trim each
 * row with Store.pick.
 */
class Property {

	static final String[] REPAIR_TYPES = {"电气项目", "排水项目", "装饰项目", "其他项目"};
	/** The app's complaintType list (R.array.complaintType); the app sends position + 1 */
	static final String[] COMPLAINT_TYPES = {"服务态度", "环境卫生", "安全秩序", "设施维护", "其他"};

	static final int REPAIR_CANCELLED = 0, REPAIR_APPLIED = 2;
	static final int COMPRAISE_CANCELLED = 0, COMPRAISE_SUBMITTED = 1;

	static void register(StubServer server) {
		Store store = server.store;

		server.api("userRepairList", r -> {
			List<JsonObject> repairs = store.where("repairs", "userId", r.require("userId"));
			newestFirst(repairs, "repairId");
			List<JsonObject> page = Store.page(repairs, r);
			page.replaceAll(x -> Store.pick(x, "repairId", "title", "applyDate", "status", "repairType"));
			return page;
		});

		server.api("userRepairSubmit", r -> {
			JsonObject user = store.get("users", "userId", r.require("repair.userId"), "用户不存在");
			int type = r.getInt("repair.repairType", 0);
			if (type < 1 || type > REPAIR_TYPES.length) {
				throw new ApiError("请选择报修类型");
			}
			JsonObject repair = new JsonObject();
			repair.add("userId", user.get("userId"));
			repair.addProperty("title", r.require("repair.title"));
			repair.addProperty("repairType", type);
			repair.addProperty("expectTime", r.require("repair.expectTime").trim());
			repair.addProperty("desc", r.get("repair.desc"));
			repair.addProperty("applyDate", Comments.now());
			repair.addProperty("status", REPAIR_APPLIED);
			repair.add("picList", urls(Comments.savePictures(server, r)));
			store.insert("repairs", "repairId", repair);
			// requestNo comes from the id the insert assigns, so id 7 gives BX000007; the answer
			// is only result 1, not the new row.
			repair.addProperty("requestNo", String.format("BX%06d", repair.get("repairId").getAsInt()));
			return Store.result(1);
		});

		StubServer.Api repairInfo = r -> repairInfo(server, ownRepair(store, r));
		server.api("userRepairInfo", repairInfo);
		server.api("userRepairReload", repairInfo);

		server.api("userRepairCancel", r -> {
			pending(ownRepair(store, r), REPAIR_APPLIED, "该报修已受理，不能取消")
					.addProperty("status", REPAIR_CANCELLED);
			return Store.result(1);
		});

		server.api("userRepairUpdate", r -> {
			JsonObject repair = pending(ownRepair(store, r), REPAIR_APPLIED, "该报修已受理，不能修改");
			repair.addProperty("desc", r.get("desc"));
			repair.getAsJsonArray("picList").addAll(urls(Comments.savePictures(server, r)));
			return Store.result(1);
		});

		server.api("compraiseSubmit", r -> {
			JsonObject user = store.get("users", "userId", r.require("compraise.userId"), "用户不存在");
			JsonObject community = store.get("communities", "communityId", user.get("communityId").getAsString(), "小区不存在");
			int type = r.getInt("compraise.type", 0);
			int complaintType = r.getInt("compraise.complaintType", 0);
			int visibleType = r.getInt("compraise.visibleType", 0);
			if (type != 1 && type != 2) {
				throw new ApiError("类型错误");
			}
			if (type == 1 && (complaintType < 1 || complaintType > COMPLAINT_TYPES.length)) {
				throw new ApiError("请选择投诉类型");
			}
			if (visibleType < 1 || visibleType > 3) {
				throw new ApiError("请选择可见范围");
			}
			JsonObject compraise = new JsonObject();
			compraise.add("userId", user.get("userId"));
			compraise.add("communityId", community.get("communityId"));
			compraise.add("propCompanyId", community.get("propCompanyId"));
			compraise.addProperty("type", type);
			if (type == 1) {
				compraise.addProperty("complaintType", complaintType);
			}
			compraise.addProperty("visibleType", visibleType);
			compraise.addProperty("title", r.require("compraise.title"));
			compraise.addProperty("content", r.get("compraise.content"));
			compraise.addProperty("submitDate", Comments.now());
			compraise.addProperty("status", COMPRAISE_SUBMITTED);
			compraise.add("picList", urls(Comments.savePictures(server, r)));
			store.insert("compraises", "compraiseId", compraise);
			return Store.result(1);
		});

		server.api("publicCompraiseList", r -> {
			String communityId = r.require("communityId");
			String propCompanyId = r.get("propCompanyId");
			String type = r.get("type");
			// Only visibleType 1 and 2 rows can match, so a row posted for the poster alone (3)
			// never appears in this list.
			List<JsonObject> shown = store.filter("compraises", c -> (type == null || Store.same(c, "type", type))
					&& !Store.same(c, "status", COMPRAISE_CANCELLED)
					&& (Store.same(c, "visibleType", 1) && Store.same(c, "propCompanyId", propCompanyId)
							|| Store.same(c, "visibleType", 2) && Store.same(c, "communityId", communityId)));
			newestFirst(shown, "compraiseId");
			List<JsonObject> page = Store.page(shown, r);
			page.replaceAll(c -> {
				JsonObject row = Store.pick(c, "compraiseId", "title", "status");
				row.add("publishDate", c.get("submitDate"));
				JsonObject user = store.find("users", "userId", c.get("userId").getAsString());
				if (user != null) {
					row.add("nickName", user.get("nickName"));
					if (user.has("avatar")) {
						row.addProperty("avatar", server.url(user.get("avatar").getAsString()));
					}
				}
				return row;
			});
			return page;
		});

		server.api("userCompraiseList", r -> {
			String type = r.get("type");
			String userId = r.require("userId");
			List<JsonObject> own = store.filter("compraises", c -> Store.same(c, "userId", userId)
					&& (type == null || Store.same(c, "type", type)));
			newestFirst(own, "compraiseId");
			List<JsonObject> page = Store.page(own, r);
			page.replaceAll(c -> {
				JsonObject row = Store.pick(c, "compraiseId", "title", "status");
				row.add("publishDate", c.get("submitDate"));
				return row;
			});
			return page;
		});

		StubServer.Api compraiseInfo = r -> {
			JsonObject c = store.get("compraises", "compraiseId", r.require("compraiseId"), "记录不存在");
			if (r.get("type") != null && !Store.same(c, "type", r.get("type"))) {
				throw new ApiError("记录不存在");
			}
			JsonObject info = Store.pick(c, "title", "content", "submitDate", "feedBack", "status");
			if (c.has("complaintType")) {
				info.addProperty("complaintType", COMPLAINT_TYPES[c.get("complaintType").getAsInt() - 1]);
			}
			JsonObject community = store.find("communities", "communityId", c.get("communityId").getAsString());
			if (community != null) {
				info.add("communityName", community.get("communityName"));
			}
			JsonObject user = store.find("users", "userId", c.get("userId").getAsString());
			if (user != null) {
				info.add("nickName", user.get("nickName"));
			}
			info.add("picList", pictures(server, c));
			return info;
		};
		server.api("userCompraiseInfo", compraiseInfo);
		server.api("userCompraiseReload", compraiseInfo);

		server.api("userCompraiseCancel", r -> {
			pending(ownCompraise(store, r), COMPRAISE_SUBMITTED, "该记录已处理，不能取消")
					.addProperty("status", COMPRAISE_CANCELLED);
			return Store.result(1);
		});

		server.api("userCompraiseUpdate", r -> {
			JsonObject c = pending(ownCompraise(store, r), COMPRAISE_SUBMITTED, "该记录已处理，不能修改");
			c.addProperty("content", r.get("content"));
			c.getAsJsonArray("picList").addAll(urls(Comments.savePictures(server, r)));
			return Store.result(1);
		});
	}

	private static void newestFirst(List<JsonObject> rows, String idKey) {
		rows.sort((a, b) -> b.get(idKey).getAsInt() - a.get(idKey).getAsInt());
	}

	/** The user's own repair named by the request's repairId */
	private static JsonObject ownRepair(Store store, Request r) throws ApiError {
		JsonObject repair = store.get("repairs", "repairId", r.require("repairId"), "报修不存在");
		if (!Store.same(repair, "userId", r.require("userId"))) {
			throw new ApiError("报修不存在");
		}
		return repair;
	}

	private static JsonObject ownCompraise(Store store, Request r) throws ApiError {
		JsonObject c = store.get("compraises", "compraiseId", r.require("compraiseId"), "记录不存在");
		if (!Store.same(c, "userId", r.require("userId"))) {
			throw new ApiError("记录不存在");
		}
		return c;
	}

	/** The row, refused with message unless it is still in the given (pending) status */
	private static JsonObject pending(JsonObject row, int status, String message) throws ApiError {
		if (!Store.same(row, "status", status)) {
			throw new ApiError(message);
		}
		return row;
	}

	private static JsonObject repairInfo(StubServer server, JsonObject repair) {
		JsonObject info = Store.pick(repair, "repairId", "requestNo", "title", "expectTime", "desc",
				"serviceMan", "serviceTel", "estimateTime", "finishedTime", "result", "isPaidService",
				"repairCosts", "status");
		info.addProperty("repairType", REPAIR_TYPES[repair.get("repairType").getAsInt() - 1]);
		info.add("picList", pictures(server, repair));
		return info;
	}

	/** The kept picture paths of a row as the app's picList */
	private static JsonArray pictures(StubServer server, JsonObject row) {
		JsonArray pictures = new JsonArray();
		for (JsonElement path : row.getAsJsonArray("picList")) {
			JsonObject picture = new JsonObject();
			// Rows keep only the full picture URL, so the thumbnail and the image get the same
			// URL.
			picture.addProperty("thumbnailPath", server.url(path.getAsString()));
			picture.addProperty("imgPath", server.url(path.getAsString()));
			pictures.add(picture);
		}
		return pictures;
	}

	/** The URLs of pictures saved by Comments.savePictures, as kept in a row's picList */
	private static JsonArray urls(JsonArray saved) {
		JsonArray urls = new JsonArray();
		for (JsonElement picture : saved) {
			urls.add(picture.getAsJsonObject().get("imgPath"));
		}
		return urls;
	}
}
