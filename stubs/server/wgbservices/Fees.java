/*
 * Part of the WGBServices stand-in (see StubServer): property and parking fees, parking spaces and their payment.
 */
package wgbservices;

import com.google.gson.JsonObject;

import wgbservices.StubServer.ApiError;

class Fees {

	static void register(StubServer server) {
		Store store = server.store;
	}
}
