/*
 * Stand-in for the AdMob ad service's listener base class: its callbacks do nothing, and since
 * the AdView stand-in serves no ad, none of them is called.
 */
package com.admob.android.ads;

public class SimpleAdListener {
    public void onReceiveAd(AdView adView) {
    }

    public void onFailedToReceiveAd(AdView adView) {
    }

    public void onReceiveRefreshedAd(AdView adView) {
    }

    public void onFailedToReceiveRefreshedAd(AdView adView) {
    }
}
