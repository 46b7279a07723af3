/*
 * Turns a Request into a configured HttpURLConnection, with one constant per HTTP verb. GET and
 * HEAD add the query params to the api URL through joinParams and open the connection. POST opens
 * the bare api URL and then writes a body, which is either the raw bytes or the form-encoded body
 * fields. The shared openConnection(URL, Map) applies the caller's headers and then sets identity
 * encoding, the verb, 45-second timeouts and no caching. value() gives each verb the int code that
 * Request.method() returns.
 */
package com.lanvovia.sdk.support.network;

import android.text.TextUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public enum Method {
	GET("GET") {
		@Override
		public int value() {
			return 0;
		}

		@Override
		public HttpURLConnection openConnection(Request req) throws IOException {
			return openConnectionWith(req);
		}
	},
	HEAD("HEAD") {
		@Override
		public int value() {
			return 4;
		}

		@Override
		public HttpURLConnection openConnection(Request req) throws IOException {
			return openConnectionWith(req);
		}
	},
	POST("POST") {
		@Override
		public int value() {
			return 1;
		}

		@Override
		public HttpURLConnection openConnection(Request req) throws IOException {
			// The URL comes from mApi alone and does not go through joinParams.
			URL url = new URL(req.mApi);
			HttpURLConnection connection = this.openConnection(url, req.mHeaders.map());
			this.addBody(connection, req.mContentType, this.getBody(req));
			return connection;
		}

		// Raw bytes take precedence over mBody. For example, {a:"1", b:"x y"} becomes the bytes of
		// "a=1&b=x+y", in map iteration order. A null or empty map gives null.
		byte[] getBody(Request req) throws UnsupportedEncodingException {
			if (req.mRawBody != null) {
				return req.mRawBody;
			} else {
				Map<String, String> params = req.mBody;
				if (params != null && params.size() > 0) {
					return this.encodeParameters(params).getBytes("UTF-8");
				} else {
					return null;
				}
			}
		}

		// Headers are already set at this point, so a Content-Type passed in by the caller wins
		// over the request's mContentType. getOutputStream needs setDoOutput(true) first, and it
		// is still opened and closed when the body is null, which sends an empty body.
		void addBody(HttpURLConnection connection, String contentType, byte[] body) throws IOException {
			connection.setDoOutput(true);
			if (!connection.getRequestProperties().containsKey("Content-Type")) {
				connection.setRequestProperty("Content-Type", contentType);
			}

			DataOutputStream out = new DataOutputStream(connection.getOutputStream());
			if (body != null) {
				out.write(body);
			}
			out.close();
		}
	};

	/**
	 * For example, "h/p" with {a:1} gives "h/p?a=1", "h/p?x=1" gives "h/p?x=1&a=1", and
	 * "h/p?x=1&" gives "h/p?x=1&a=1". Null or empty params leave api unchanged.
	 */
	static String joinParams(String api, Map<String, String> params) {
		// api must be non-null, because StringBuilder(null) throws NullPointerException. If every
		// entry has a null key or value, the encoded part is empty, but a '?' or '&' is still
		// appended.
		StringBuilder url = new StringBuilder(api);
		if (params != null && params.size() > 0) {
			if (api.indexOf('?') == -1) {
				url.append("?");
				url.append(encodeParameters(params));
			} else if (api.endsWith("&")) {
				url.append(encodeParameters(params));
			} else {
				url.append("&");
				url.append(encodeParameters(params));
			}

		}
		return url.toString();
	}

	/**
	 * Entries with a null key or value are skipped. The rest are joined with '&' as UTF-8
	 * URL-encoded key=value pairs, and on UnsupportedEncodingException the pair is appended
	 * unencoded.
	 */
	protected static String encodeParameters(Map<String, String> params) {
		StringBuilder encodedParams = new StringBuilder();

		for (Map.Entry<String, String> entry : params.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			if (key != null && value != null) {
				if (encodedParams.length() != 0) {
					encodedParams.append('&');
				}

				try {
					encodedParams.append(URLEncoder.encode(key, "UTF-8"));
					encodedParams.append('=');
					encodedParams.append(URLEncoder.encode(value, "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					encodedParams.append(key);
					encodedParams.append("=");
					encodedParams.append(value);
				}
			}
		}

		return encodedParams.toString();
	}

	/**
	 * Used by GET and HEAD, so their params travel in the query string.
	 */
	protected HttpURLConnection openConnectionWith(Request req) throws IOException {
		URL url = new URL(joinParams(req.mApi, req.mParams));
		return this.openConnection(url, req.mHeaders.map());
	}

	protected HttpURLConnection openConnection(URL url, Map<String, String> headers) throws IOException {
		HttpURLConnection connection;
		// HTTPS URLs are cast straight to HttpsURLConnection. Other schemes go through
		// createConnection.
		if (url.getProtocol().equalsIgnoreCase("HTTPS")) {
			HttpsURLConnection httpsConnection = (HttpsURLConnection) url.openConnection();
			connection = httpsConnection;
		} else {
			connection = createConnection(url);
		}

		if (headers != null && headers.size() > 0) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				// Headers with null or empty names are dropped.
				if (entry.getKey() != null && !TextUtils.isEmpty(entry.getKey()))
					connection.setRequestProperty(entry.getKey(), entry.getValue());
			}
		}
		// This is set after the caller's headers, so it overrides any Accept-Encoding they
		// supplied.
		connection.setRequestProperty("Accept-Encoding", "identity");
		connection.setRequestMethod(this.name);
		connection.setConnectTimeout(45000);
		connection.setReadTimeout(45000);
		connection.setUseCaches(false);
		connection.setDoInput(true);
		return connection;
	}

	public abstract HttpURLConnection openConnection(Request req) throws IOException;

	public abstract int value();

	/**
	 * The verb string passed to setRequestMethod and printed by Request.print.
	 */
	final String name;

	Method(String method) {
		this.name = method;
	}

	private HttpURLConnection createConnection(URL url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		// Copies the process-wide follow-redirects default onto this plain-HTTP connection.
		connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
		return connection;
	}

}
