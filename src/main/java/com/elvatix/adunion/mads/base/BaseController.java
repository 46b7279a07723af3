package com.elvatix.adunion.mads.base;

/**
 * An ad type's controller, which keeps state per position until onDestroy.
 */
public abstract class BaseController {

    public abstract void onDestroy(String positionId);
}
