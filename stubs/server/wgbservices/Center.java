/*
 * Part of the WGBServices stand-in (see StubServer): the personal centre: profile, orders, reviews, comments, collections and messages.
 */
package wgbservices;

import com.google.gson.JsonObject;

import wgbservices.StubServer.ApiError;

class Center {

	static void register(StubServer server) {
		Store store = server.store;
	}
}
