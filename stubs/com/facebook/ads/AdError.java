// Stand-in for the ad network's SDK, which can't be had here: why an ad failed.
package com.facebook.ads;

/**
 * Carries only a message in this stub; the SDK's AdError also carries an error code, read with
 * getErrorCode.
 */
public class AdError {

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
