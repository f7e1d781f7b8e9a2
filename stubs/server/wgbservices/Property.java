/*
 * Part of the WGBServices stand-in (see StubServer): property services: repairs, praise and complaints.
 */
package wgbservices;

import com.google.gson.JsonObject;

import wgbservices.StubServer.ApiError;

class Property {

	static void register(StubServer server) {
		Store store = server.store;
	}
}
