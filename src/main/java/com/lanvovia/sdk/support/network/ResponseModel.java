/*
 * Contract used by Response.interpret: isSuccess judges the JSON, and parse fills the model.
 */
package com.lanvovia.sdk.support.network;

import org.json.JSONObject;

public interface ResponseModel {
	boolean isSuccess(int statusCode, JSONObject obj);

	void parse(JSONObject json);
}
