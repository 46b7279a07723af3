/*
 * Caches one initializer per class. On the first request it creates the initializer through its
 * no-argument constructor, even a private one, by reflection; later calls return the cached
 * object.
 */
package com.lanvovia.sdk.basic.core;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class InitializerSingleton {
  private static Map<Class<? extends InitializerAdapter>, InitializerAdapter> sInstanceMap = new HashMap<>();

  /**
   * Exceptions from a missing or throwing constructor propagate, and nothing is cached in that
   * case.
   */
  public static <E extends InitializerAdapter> InitializerAdapter getInstance(Class<E> instanceClass) throws Exception {
    if (sInstanceMap.containsKey(instanceClass)) {
      return sInstanceMap.get(instanceClass);
    }

    Constructor<E> constructor = instanceClass.getDeclaredConstructor();
    constructor.setAccessible(true);
    E instance = constructor.newInstance();
    sInstanceMap.put(instanceClass, instance);
    return instance;
  }

  protected InitializerSingleton() {
  }
}
