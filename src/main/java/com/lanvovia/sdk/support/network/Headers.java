/*
 * Collects request headers in a map that Request fills and Method copies onto each connection;
 * create() seeds every instance with a User-Agent made of the system agent plus any SDK agent.
 */
package com.lanvovia.sdk.support.network;

import android.text.TextUtils;

import com.lanvovia.sdk.support.AlContext;

import java.util.HashMap;
import java.util.Map;

public class Headers {
	private HashMap<String, String> mEntity;

	static Headers create() {
		Headers headers = new Headers();
		headers.mEntity = new HashMap<String, String>();
		String httpUA = System.getProperty("http.agent");
		String sdkUA = AlContext
				.options().userAgent;
		if (!TextUtils.isEmpty(sdkUA))
			httpUA = httpUA + " " + sdkUA;

		return headers.add("User-Agent", httpUA);
	}

	public Headers add(String key, String value) {
		// Request.add ignores empty keys and stores a null or empty value as "".
		Request.add(mEntity, key, value);
		return this;
	}

	public Headers addAll(Map<String, String> args) {
		Request.addAll(mEntity, args);
		return this;
	}

	HashMap<String, String> map() {
		return mEntity;
	}

}
