/*
 * A fluent description of one HTTP call: the verb, api URL, query params, headers, and either form
 * fields or a raw body. The factory methods fix the verb and seed the headers with a User-Agent.
 * Builder calls fill the package fields that Method reads when it opens the connection. execute()
 * runs synchronously through URLExecutor and returns a Response, optionally interpreted into a
 * ResponseModel. The listener overloads hand the request to Volley-based requesters. add and
 * addAll are map helpers that Headers shares.
 */
package com.lanvovia.sdk.support.network;

import android.text.TextUtils;

import com.lanvovia.sdk.support.AlListener;
import com.lanvovia.sdk.support.AlLog;
import com.lanvovia.sdk.support.AlResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Request {

	public static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded; charset=UTF-8";
	public static final String CONTENT_TYPE_TEXT = "text/plain";

	/**
	 * Both values are 45 seconds in milliseconds. Method sets the same 45000 literal on each
	 * connection.
	 */
	public static final int TIMEOUT_READ_STREAM = 45 * 1000;
	public static final int TIMEOUT_CONNECTION = 45 * 1000;

	final Method mMethod;
	final Headers mHeaders;

	String mApi;
	Map<String, String> mParams;// from url

	/**
	 * Used by Method.addBody only when no Content-Type header was given.
	 */
	String mContentType = CONTENT_TYPE_FORM;
	Map<String, String> mBody;
	/**
	 * When set, this takes precedence over mBody for both sending and print.
	 */
	byte[] mRawBody;

	private Request(Method method) {
		mMethod = method;
		mHeaders = Headers.create();
	}

	/**
	 * Creates the map when it is null and returns it, so callers must keep the result. Empty keys
	 * are ignored, and null values become "". For example, add(null, "a", null) gives {a=""}.
	 */
	static Map<String, String> add(Map<String, String> params, String key, String value) {
		if (params == null)
			params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(key)) {
			params.put(key, TextUtils.isEmpty(value) ? "" : value);
		}

		return params;
	}

	/**
	 * Unlike add, putAll keeps entries with null or empty keys and values. Later keys overwrite
	 * earlier ones.
	 */
	static Map<String, String> addAll(Map<String, String> params, Map<String, String> args) {
		if (params == null)
			params = new HashMap<String, String>();

		if (args != null)
			params.putAll(args);

		return params;
	}

	public static Request get() {
		return new Request(Method.GET);
	}

	public static Request head() {
		return new Request(Method.HEAD);
	}

	public static Request post() {
		return new Request(Method.POST);
	}

	public Request api(String api) {
		// Must be set before url() or execute, because joinParams needs a non-null api.
		this.mApi = api;
		return this;
	}

	public Request params(String key, String value) {
		mParams = add(mParams, key, value);
		return this;
	}

	public Request params(Map<String, String> params) {
		mParams = addAll(mParams, params);
		return this;
	}

	public Request header(String key, String value) {
		mHeaders.add(key, value);
		return this;
	}

	public Request header(Map<String, String> headers) {
		mHeaders.addAll(headers);
		return this;
	}

	public Request header(Headers headers) {
		mHeaders.addAll(headers.map());
		return this;
	}

	public Request body(String key, String value) {
		mBody = add(mBody, key, value);
		return this;
	}

	public Request body(Map<String, String> params) {
		mBody = addAll(mBody, params);
		return this;
	}

	public Request body(byte[] body) {
		// Copies the array, so later changes to the caller's array do not reach the request. A
		// null body throws NullPointerException.
		mRawBody = new byte[body.length];
		System.arraycopy(body, 0, mRawBody, 0, body.length);
		return this;
	}

	public Request bodyContentType(String contentType) {
		this.mContentType = contentType;
		return this;
	}

	public int method() {
		return mMethod.value();
	}

	public String url() {
		// Builds the URL that GET and HEAD open. POST connects to mApi alone, but it is printed
		// with this.
		return Method.joinParams(mApi, mParams);
	}

	public Map<String, String> headers() {
		// Returns the live map held by mHeaders, so edits to it change this request.
		return mHeaders.map();
	}

	public Map<String, String> body() {
		return mBody;
	}

	public Response execute() {
		return new URLExecutor().execute(this);
	}

	public <T extends ResponseModel> AlResult<T> execute(Class<T> clz) {
		// Blocks the calling thread until the call finishes.
		Response response = new URLExecutor().execute(this);
		return response.interpret(clz);
	}

	public <T extends ResponseModel> void execute(Class<T> clz, AlListener<T> listener) {
		// Does not return a result. The outcome reaches the listener through VolleyModelRequest.
		new VolleyModelRequest().request(this, clz, listener);
	}

	public void execute(AlListener<Response> listener) {
		new VolleyRawRequest().request(this, listener);
	}

	public void print() {
		HashMap<String, String> headers = this.mHeaders.map();
		if (this.mMethod.equals(Method.POST))
			AlLog.d("\n%s %s\n \tHeaders:%s\n, \tBody: %s", this.mMethod.name, this.url(), headers, jsonfy(this));
		else
			AlLog.d("\n%s %s\n \tHeaders:%s", this.mMethod.name, this.url(), headers);
	}

	/**
	 * Produces a JSON-like string for logging only, with no escaping. For example, {a:"12", b:"x"}
	 * becomes {"a":12, "b":"x"}: digit-only values are left unquoted and empty values become "". A
	 * raw body prints as a byte list.
	 */
	private static String jsonfy(Request req) {
		if (req.mRawBody != null)
			return Arrays.toString(req.mRawBody);
		if (req.mBody == null)
			return "{}";

		Iterator<Map.Entry<String, String>> i = req.mBody.entrySet().iterator();
		if (!i.hasNext())
			return "{}";

		StringBuilder sb = new StringBuilder();
		sb.append('{');

		while (true) {
			Map.Entry<String, String> e = i.next();
			String value = e.getValue();
			if (TextUtils.isEmpty(value))
				value = "\"\"";
			else if (!TextUtils.isDigitsOnly(value))
				value = '"' + value + '"';

			sb.append('"');
			sb.append(e.getKey());
			sb.append('"').append(':').append(value);
			// Breaking before the separator keeps ", " only between entries.
			if (!i.hasNext())
				break;
			sb.append(',').append(' ');
		}

		sb.append('}');
		return sb.toString();
	}

}
