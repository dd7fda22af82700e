/*
 * Shows the activity_hdp_solution layout on top of MyBaseActivityWithAds and adds no behaviour of
 * its own.
 */
package com.velvatia.dichtrungviet.activity;

import android.os.Bundle;

import com.velvatia.dichtrungviet.R;
import com.velvatia.dichtrungviet.ads.MyBaseActivityWithAds;

public class HdpSolutionActivity extends MyBaseActivityWithAds {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hdp_solution);
    }
}
