/*
 * Completion signal from an initializer; BatchInitializer treats both outcomes as finished.
 */
package com.lanvovia.sdk.basic.core;

public interface InitializerAdapterCallback {
  void onSuccess();
  void onFail();
}
