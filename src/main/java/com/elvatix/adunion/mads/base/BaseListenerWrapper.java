package com.elvatix.adunion.mads.base;

import com.elvatix.adunion.core.model.AdPosition;

/**
 * A listener wrapper; with needStat it sends show and click stats for adPosition.
 */
public class BaseListenerWrapper {
    protected boolean needStat;
    public AdPosition adPosition;

    public BaseListenerWrapper() {
        this(false);
    }

    public BaseListenerWrapper(boolean needStat) {
        this.needStat = needStat;
    }
}
