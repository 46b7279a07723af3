package com.elvatix.adunion.core.model;

/**
 * One platform's slot for a union position.
 */
public class AdPosition {
    /** the platform key, see AdPlatforms */
    public String platformName;
    /** the union position id the app asks for */
    public String auPositionId;
    /** the platform's own slot id */
    public String positionId;

    @Override
    public String toString() {
        return "AdPosition{" + platformName + ", " + auPositionId + ", " + positionId + '}';
    }
}
