package com.velvatia.dichtrungviet.ads;

/**
 * Ad stand-in (the ad service is not rebuilt): the base of the main screen; it shows no ads.
 */
public class MyBaseMainActivity extends MyBaseActivityWithAds {
}
