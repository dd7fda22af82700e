package com.kobakei.ratethisapp;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

/**
 * Replacement for the RateThisApp library (not served): it stores the first launch's time and
 * counts launches, and once both thresholds are met asks the user to rate the app.
 */
public class RateThisApp {
    private static final String PREFS = "RateThisApp";
    private static final String KEY_INSTALL_DATE = "install_date";
    private static final String KEY_LAUNCH_TIMES = "launch_times";
    private static final String KEY_OPT_OUT = "opt_out";
    private static Config config = new Config(7, 10);

    public static void init(Config c) {
        config = c;
    }

    public static void onCreate(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        if (prefs.getLong(KEY_INSTALL_DATE, 0) == 0) {
            editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCH_TIMES, prefs.getInt(KEY_LAUNCH_TIMES, 0) + 1).apply();
    }

    public static boolean showRateDialogIfNeeded(final Activity activity) {
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long days = (System.currentTimeMillis() - prefs.getLong(KEY_INSTALL_DATE, 0)) / (24L * 60 * 60 * 1000);
        if (prefs.getBoolean(KEY_OPT_OUT, false) || days < config.days
                || prefs.getInt(KEY_LAUNCH_TIMES, 0) < config.launchTimes) {
            return false;
        }
        new AlertDialog.Builder(activity)
                .setTitle(config.title)
                .setMessage(config.message)
                .setPositiveButton(config.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(config.url)));
                        prefs.edit().putBoolean(KEY_OPT_OUT, true).apply();
                    }
                })
                .setNegativeButton(config.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(KEY_OPT_OUT, true).apply();
                    }
                })
                .setNeutralButton(config.cancel, new DialogInterface.OnClickListener() {
                    // Asks again once both thresholds are met anew.
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putLong(KEY_INSTALL_DATE, System.currentTimeMillis()).putInt(KEY_LAUNCH_TIMES, 0).apply();
                    }
                })
                .show();
        return true;
    }

    public static class Config {
        private final int days;
        private final int launchTimes;
        private int title, message, yes, no, cancel;
        private String url;

        public Config(int criteriaInstallDays, int criteriaLaunchTimes) {
            days = criteriaInstallDays;
            launchTimes = criteriaLaunchTimes;
        }

        public void setTitle(int resId) {
            title = resId;
        }

        public void setMessage(int resId) {
            message = resId;
        }

        public void setYesButtonText(int resId) {
            yes = resId;
        }

        public void setNoButtonText(int resId) {
            no = resId;
        }

        public void setCancelButtonText(int resId) {
            cancel = resId;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
