/*
 * Holds one process-wide Volley RequestQueue behind a lazily created singleton and sends GET
 * requests whose string result goes to an AuResponseCallback. init must run before stringGet,
 * because until then the queue is null and stringGet builds the request but drops it without any
 * callback.
 */
package com.elvatix.library.network;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.elvatix.library.network.request.AuStringRequest;

/**
 * @Description Http请求管理类
 */
public class HttpManager {

    private RequestQueue requestQueue;

    private HttpManager(){

    }

    public static HttpManager getInstance(){
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder{
        public static final HttpManager INSTANCE = new HttpManager();
    }

    /**
     * Uses the application context so the queue keeps no activity alive, and a second call
     * replaces the queue.
     */
    public void init(Context ctx) {
        // 获取一个RequestQueue对象
        requestQueue = Volley.newRequestQueue(ctx.getApplicationContext());
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public void stringGet(String url, AuResponseCallback<String> callback) {
        // 创建一个AuStringRequest对象
        AuStringRequest stringRequest = new AuStringRequest(url,
                callback.successListener, callback.errorListener);
        // 调用add方法将请求对象添加到RequestQueue里面
        if (requestQueue != null) {
            requestQueue.add(stringRequest);
        }
    }

}
