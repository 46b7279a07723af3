/*
 * Boolean test on one value, used by AlAdapter to decide which rows are enabled and which is
 * checked by default.
 */
package com.lanvovia.sdk.support;

public interface Prediction<T> {
  boolean test(T data);
}
