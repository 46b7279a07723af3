package com.elvatix.adunion.core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A union position: its type and its platforms' slots, tried in this order.
 */
public class AdPositionMeta {
    public String type;
    public String auPositionId;
    public final List<AdPosition> platforms = new ArrayList<>();

    @Override
    public String toString() {
        return "AdPositionMeta{" + type + ", " + auPositionId + ", " + platforms + '}';
    }
}
