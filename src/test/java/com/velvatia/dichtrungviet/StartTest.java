package com.velvatia.dichtrungviet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.velvatia.dichtrungviet.activity.FlashScreen;
import com.velvatia.dichtrungviet.activity.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The splash screen and the main screen's start. */
public class StartTest extends AppTest {

    @Test
    public void splashOpensMainAfterTwoSecondsWhenCameraAndStorageAreGranted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FlashScreen splash = Robolectric.buildActivity(FlashScreen.class).setup().get();
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashAsksForCameraAndFollowsTheAnswer() {
        FlashScreen splash = Robolectric.buildActivity(FlashScreen.class).setup().get();
        assertNull(shadowOf(splash).getLastRequestedPermission());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(RequestPermisstion.REQUEST_CODE, request.requestCode);
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertArrayEquals(asked, request.requestedPermissions);

        splash.onRequestPermissionsResult(request.requestCode, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertNull(nextStarted(splash));
        assertFalse(splash.isFinishing());

        splash.onRequestPermissionsResult(request.requestCode, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** The drawer slides only as it is drawn: run its frames. */
    private static void settle(DrawerLayout drawer) {
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void offlineStartOffersWifiSettingsOrQuits() {
        offline();
        MainActivity activity = main();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Bạn cần bật kết nối mạng để sử dụng ứng dụng", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, nextStarted(activity).getAction());
        assertFalse(activity.isFinishing());

        activity = main();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mainShowsExtrasLogsTheVisitAndAsksForARatingOnTheFifthDay() {
        RuntimeEnvironment.getApplication().getSharedPreferences("RateThisApp", 0).edit()
                .putLong("install_date", System.currentTimeMillis() - 2 * 86400000L).putInt("launch_times", 4).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("in", "xin chào").putExtra("out", "你好");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals("xin chào", ((TextView) activity.findViewById(R.id.edtNhap)).getText().toString());
        assertEquals("你好", ((TextView) activity.findViewById(R.id.txtShow)).getText().toString());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.contains("vao_app"));
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);

        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof AlertDialog && rate.isShowing());
        assertEquals(activity.getString(R.string.my_own_message), ((TextView) rate.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) rate).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://play.google.com/store/apps/details?id=com.velvatia.dichtrungviet",
                nextStarted(activity).getDataString());
    }

    @Test
    public void toolbarOpensTheDrawerBackClosesItAndTwoBacksExit() {
        MainActivity activity = main();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        clickNavigation(activity.findViewById(R.id.toolbarab));
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
