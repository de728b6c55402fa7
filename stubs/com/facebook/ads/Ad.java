// Stand-in for the ad network's SDK, which can't be had here: an ad that was loaded.
package com.facebook.ads;

/**
 * Declares no methods in this stub, unlike the SDK's Ad, which declares methods such as destroy
 * and getPlacementId.
 */
public interface Ad {
}
