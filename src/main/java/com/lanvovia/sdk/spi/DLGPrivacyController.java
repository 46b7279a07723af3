package com.lanvovia.sdk.spi;

/**
 * Get some info from host app
 */
public interface DLGPrivacyController {

    /**
     * OAID code, used for advertising tracking
     */
    String getDevOaid();

}
