/*
 * Stand-in for the AdMob ad service's AdManager: the old SDK is not to be had here, and an ad
 * service is not rebuilt. It takes the test device list and serves no ad.
 */
package com.admob.android.ads;

public class AdManager {
    /**
     * The devices are dropped here, while the library's AdManager keeps them.
     */
    public static void setTestDevices(String[] devices) {
    }
}
