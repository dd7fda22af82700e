package com.velvatia.dichtrungviet.ads;

import android.support.v7.app.AppCompatActivity;

/**
 * Ad stand-in (the ad service is not rebuilt): the base of screens that would show ads; it shows
 * none.
 */
public class MyBaseActivityWithAds extends AppCompatActivity {
}
