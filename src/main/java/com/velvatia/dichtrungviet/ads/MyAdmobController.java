/*
 * Runs a delegate's action at once, since no full-screen ad is ever shown, and keeps no callbacks.
 */
package com.velvatia.dichtrungviet.ads;

/**
 * Ad stand-in (the ad service is not rebuilt): no ad ever loads, so the action runs at once.
 */
public class MyAdmobController {

    public static void showAdsFullBeforeDoAction(Idelegate delegate) {
        // The delegate always receives null data and index 0.
        delegate.callBack(null, 0);
    }

    /** No ad callback is ever held, so there is nothing to release. */
    public static void releaseQC_Callbacks() {
    }
}
