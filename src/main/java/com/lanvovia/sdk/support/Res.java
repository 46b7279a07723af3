/*
 * Resolves resources by name at runtime with getIdentifier in the app's own package, then reads
 * them from the Resources of the context held by AlContext. Name-only helpers return the id; get*
 * helpers resolve the name and read the value, with int overloads for ids already known.
 */
package com.lanvovia.sdk.support;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class Res {
  public static Resources resource() {
    return context().getResources();
  }

  /**
   * As with every name lookup here, an unknown name or type yields id 0, and the get* readers then
   * throw Resources.NotFoundException.
   */
  public static int string(String string) {
    return r(string, "string");
  }

  public static String getString(String string) {
    return context().getString(r(string, "string"));
  }

  /**
   * formatter is a string resource name, and objects fill its format arguments.
   */
  public static String getString(String formatter, Object... objects) {
    return context().getString(string(formatter), objects);
  }

  public static String getString(int id) {
    return context().getString(id);
  }

  public static String getString(int id, Object... objects) {
    return context().getString(id, objects);
  }

  public static int array(String string) {
    return r(string, "array");
  }

  public static int id(String string) {
    return r(string, "id");
  }

  public static int layout(String string) {
    return r(string, "layout");
  }

  public static int style(String string) {
    return r(string, "style");
  }

  public static int anim(String string) {
    return r(string, "anim");
  }

  public static int dimen(String string) {
    return r(string, "dimen");
  }

  /**
   * getDimensionPixelOffset truncates to whole pixels, so 10.7px becomes 10.
   */
  public static int getDimen(String string) {
    return resource().getDimensionPixelOffset(r(string, "dimen"));
  }

  public static int getDimen(int id) {
    return resource().getDimensionPixelOffset(id);
  }

  public static int integer(String string) {
    return r(string, "integer");
  }

  public static int getInteger(String string) {
    return resource().getInteger(r(string, "integer"));
  }

  public static int getInteger(int id) {
    return resource().getInteger(id);
  }

  public static int color(String string) {
    return r(string, "color");
  }

  public static int getColor(String string) {
    return (resource().getColor(color(string)));
  }

  public static int getColor(int id) {
    return resource().getColor(id);
  }

  public static int bool(String string) {
    return r(string, "bool");
  }

  public static boolean getBoolean(String string) {
    return resource().getBoolean(r(string, "bool"));
  }

  public static int drawable(String string) {
    return r(string, "drawable");
  }

  public static Drawable getDrawable(String string) {
    return resource().getDrawable(drawable(string));
  }

  public static Drawable getDrawable(int id) {
    return resource().getDrawable(id);
  }

  /**
   * Pixel size taken from the current display metrics.
   */
  public static int screenWidth() {
    return resource().getDisplayMetrics().widthPixels;
  }

  public static int screenHeight() {
    return resource().getDisplayMetrics().heightPixels;
  }

  private static Context context() {
    return AlContext.appContext();
  }

  /**
   * Type is the resource type folder name, such as "string" or "layout".
   */
  private static int r(String string, String type) {
    return resource().getIdentifier(string, type, context().getPackageName());
  }
}
