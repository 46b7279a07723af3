/*
 * Describes an ad position by an id and an extra string, built through a Builder that writes into
 * one DLGPos and returns it from build.
 */
package com.lanvovia.sdk.api;

public class DLGPos {
  private String mId;
  private String mExtra;

  {
    // Defaults keep id() and extra() non-null when a builder setter is never called.
    mId = "";
    mExtra = "";
  }

  public String id() {
    return mId;
  }

  public String extra() {
    return mExtra;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public static class Builder {
    private final DLGPos mPos;

    public Builder() {
      mPos = new DLGPos();
    }

    public Builder id(String id) {
      mPos.mId = id;
      return this;
    }

    public Builder extra(String extra) {
      mPos.mExtra = extra;
      return this;
    }

    public DLGPos build() {
      return mPos;
    }
  }
}
