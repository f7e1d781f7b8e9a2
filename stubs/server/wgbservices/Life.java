/*
 * Part of the WGBServices stand-in (see StubServer): parcels, insurance and neighbours.
 */
package wgbservices;

import com.google.gson.JsonObject;

import wgbservices.StubServer.ApiError;

class Life {

	static void register(StubServer server) {
		Store store = server.store;
	}
}
