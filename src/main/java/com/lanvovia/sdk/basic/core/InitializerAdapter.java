/*
 * One channel initializer: a type id, its init state, and an execute that reports through the
 * callback BatchInitializer waits on.
 */
package com.lanvovia.sdk.basic.core;

import android.content.Context;

import com.lanvovia.sdk.basic.model.NetworkModel;

public interface InitializerAdapter {
  int typeId();

  boolean isInited();

  void execute(Context context, NetworkModel networkModel, InitializerAdapterCallback callback);
}
