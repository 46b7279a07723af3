/*
 * Reads and writes string values in the private preferences file "ad_uuid".
 */
package com.elvatix.library.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

    public static final String SP_FILE = "ad_uuid";

    // 获取保存值
    public static String getParam(Context context, String key, String data) {
        // getString returns data as the fallback when the key is absent.
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_FILE,
                Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, data);
    }

    // 存入值
    public static void setParam(Context context, String key, String object) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_FILE,
                Context.MODE_PRIVATE);                                     //存入数据的文件
        SharedPreferences.Editor editor = sharedPreferences.edit(); //获取编辑器
        editor.putString(key,object);                       //存入String型数据
        // apply updates memory at once and writes to disk in the background, so a getParam that
        // follows already sees the value.
        editor.apply();                                    //提交修改
    }

}
