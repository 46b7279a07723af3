/*
 * Insertion-ordered map that adds a chaining put and two renderers, which walk entries in
 * insertion order: a formatted text join and a JSON object string.
 */
package com.lanvovia.sdk.support;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONStringer;

public class ChainedMap<K, V> extends LinkedHashMap<K, V> {
  public ChainedMap<K, V> chain(K name, V value) {
    put(name, value);
    return this;
  }

  public V opt(K key, V defaultVal) {
    V v = get(key);
    return v == null ? defaultVal : v;
  }

  /**
   * Optional args: format[0] is a pattern with two %s slots for key and value, and format[1] is
   * the separator. For example, {a=1, b=2} with no args gives 'a'='1', 'b'='2'. An empty pattern
   * falls back to the default.
   */
  public String string(String... format) {
    StringBuilder builder = new StringBuilder();
    String format_ = "'%s'='%s'";
    if (format.length >= 1 && !TextUtils.isEmpty(format[0])) {
      format_ = format[0];
    }
    String seq = ", ";
    if (format.length >= 2) {
      seq = format[1];
    }
    Set<Map.Entry<K, V>> sets = this.entrySet();
    for (Map.Entry<K, V> e : sets) {
      String t = String.format(format_, e.getKey(), e.getValue());
      if (builder.length() != 0) {
        builder.append(seq).append(t);
      } else {
        builder.append(t);
      }
    }
    return builder.toString();
  }

  public String jsonfy() {
    JSONStringer stringer = new JSONStringer();
    try {
      stringer.object();
      Set<Map.Entry<K, V>> sets = this.entrySet();
      for (Map.Entry<K, V> e : sets) {
        // Entries with a null key are dropped, and other keys are turned into strings. A
        // JSONException is only printed, not rethrown.
        if (e.getKey() != null) {
          stringer.key(String.valueOf(e.getKey()))
                  .value(e.getValue());
        }
      }
      stringer.endObject();
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return stringer.toString();
  }
}
