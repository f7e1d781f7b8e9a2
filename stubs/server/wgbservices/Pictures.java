/*
 * Part of the WGBServices stand-in (see StubServer): neighbours' picture posts, their comments and praise.
 */
package wgbservices;

import com.google.gson.JsonObject;

import wgbservices.StubServer.ApiError;

class Pictures {

	static void register(StubServer server) {
		Store store = server.store;
	}
}
