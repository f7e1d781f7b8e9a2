/*
 * Part of the WGBServices stand-in (see StubServer): goods, categories, comments on goods,
 * collections, the cart and orders.
 */
package wgbservices;

import com.google.gson.JsonObject;

import wgbservices.StubServer.ApiError;

class Shop {

	static void register(StubServer server) {
		Store store = server.store;

		server.api("userCartReminder", r -> Store.result(
				store.where("cartItems", "userId", r.require("userId")).isEmpty() ? 0 : 1));
	}
}
