/*
 * Stand-in for the AdMob ad service's AdManager: the old SDK is not to be had here, and an ad
 * service is not rebuilt. It keeps the test device list it is given and serves no ad.
 */
package com.admob.android.ads;

public class AdManager {
    private static String[] testDevices;

    public static void setTestDevices(String[] devices) {
        testDevices = devices;
    }
}
