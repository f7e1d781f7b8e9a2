/*
 * Part of the WGBServices stand-in (see StubServer): the community: its information, floor plans, notices and activities.
 */
package wgbservices;

import com.google.gson.JsonObject;

import wgbservices.StubServer.ApiError;

class Community {

	static void register(StubServer server) {
		Store store = server.store;
	}
}
