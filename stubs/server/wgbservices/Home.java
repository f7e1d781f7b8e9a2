/*
 * Part of the WGBServices stand-in (see StubServer): the home screen's adverts and latest notices.
 */
package wgbservices;

import java.util.List;

import com.google.gson.JsonObject;

class Home {

	/** How many notices the home screen scrolls through */
	private static final int LATEST = 5;

	static void register(StubServer server) {
		Store store = server.store;

		server.api("advertisementList", r -> {
			List<JsonObject> adverts = store.where("adverts", "type", r.require("type"));
			for (int i = 0; i < adverts.size(); i++) {
				JsonObject advert = Store.pick(adverts.get(i), "adId", "positionId", "goodsId",
						"imgPath", "url");
				advert.addProperty("imgPath", server.url(advert.get("imgPath").getAsString()));
				advert.addProperty("url", server.url(advert.get("url").getAsString()));
				adverts.set(i, advert);
			}
			return adverts;
		});

		server.api("advertisementClickLog", r -> {
			JsonObject advert = store.get("adverts", "adId", r.require("adId"), "广告不存在");
			JsonObject click = new JsonObject();
			click.add("adId", advert.get("adId"));
			click.addProperty("positionId", r.get("positionId"));
			click.addProperty("adType", r.getInt("adType", 1));
			store.insert("advertClicks", "clickId", click);
			return Store.result(1);
		});

		server.api("latestPropInfoList", r -> {
			List<JsonObject> notices = store.where("propInfos", "communityId", r.require("communityId"));
			notices.sort((a, b) -> b.get("publishDate").getAsString()
					.compareTo(a.get("publishDate").getAsString()));
			List<JsonObject> latest = notices.subList(0, Math.min(LATEST, notices.size()));
			latest.replaceAll(n -> Store.pick(n, "infoId", "title", "publishDate"));
			return latest;
		});
	}
}
