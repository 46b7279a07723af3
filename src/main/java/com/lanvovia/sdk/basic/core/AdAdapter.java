/*
 * Base for the ad classes; it gives each instance a random UUID at construction.
 */
package com.lanvovia.sdk.basic.core;

import java.util.UUID;

public class AdAdapter {
  public UUID mUUID;

  public AdAdapter() {
    mUUID = UUID.randomUUID();
  }
}
