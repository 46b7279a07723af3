package com.tencent.cloud.huiyansdkface.facelight.ui.a;

/**
 * Stand-in for the face check SDK (not served anywhere reachable): the task of b that put up the retry
 * dialog; it keeps the values that the quit path is handed (c: error code, d: error message, b: the local
 * message, e: the error detail).
 */
class b$33 {
    final b this$0;
    final String val$b;
    final String val$c;
    final String val$d;
    final String val$e;

    b$33(b fragment, String b, String c, String d, String e) {
        this$0 = fragment;
        val$b = b;
        val$c = c;
        val$d = d;
        val$e = e;
    }
}
