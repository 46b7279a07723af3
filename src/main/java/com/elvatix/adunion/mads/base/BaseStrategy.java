package com.elvatix.adunion.mads.base;

import com.elvatix.adunion.core.model.AdPosition;
import com.elvatix.adunion.core.model.AdPositionMeta;

/**
 * Loads a position from its platforms in turn: index is the platform tried now, total the number of
 * platforms and retryNumber the failures so far.
 */
public abstract class BaseStrategy {
    protected final AdPositionMeta adPositionMeta;
    protected int index;
    protected int total;
    protected int retryNumber;

    protected BaseStrategy(AdPositionMeta adPositionMeta) {
        this.adPositionMeta = adPositionMeta;
        this.total = adPositionMeta == null ? 0 : adPositionMeta.platforms.size();
    }

    protected boolean hasAdPositionData() {
        return total > 0;
    }

    protected void loadAd(int index) {
        this.index = index;
        loadAdImpl(adPositionMeta.platforms.get(index));
    }

    /**
     * Moves on to the next platform, after the last one back to the first.
     */
    protected void loadNextAdPosition() {
        loadAd((index + 1) % total);
    }

    protected abstract void loadAdImpl(AdPosition adPosition);
}
