/*
 * Static helpers that turn a string, or a list of values, into URL-encoded or URL-safe Base64
 * text.
 */
package com.lanvovia.sdk.support.security;

import android.util.Base64;

import com.lanvovia.sdk.support.AlLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Encode {
  public static String urlEncode(String str){
    try {
      // For example, "a b&c" becomes "a+b%26c". If the encoding exception occurs, the input is
      // logged and returned unchanged.
      str = URLEncoder.encode(str, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      AlLog.wtf(e.getMessage());
    }
    return str;
  }


  public static String base64(CharSequence part) {
    // Uses the default charset; URL_SAFE swaps + and / for - and _, padding is kept, so "hi" gives
    // "aGk=".
    return Base64.encodeToString(part.toString().getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
  }

  public static String base64(Object[] parts) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < parts.length; ++i) {
      // Parts are joined without a separator and nulls become empty, so ["ab","c"] and ["a","bc"]
      // encode the same.
      sb.append(parts[i] == null ? "" : String.valueOf(parts[i]));
    }
    return base64(sb.toString());
  }
}
