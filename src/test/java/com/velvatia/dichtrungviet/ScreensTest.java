package com.velvatia.dichtrungviet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.velvatia.dichtrungviet.activity.HdpSolutionActivity;
import com.velvatia.dichtrungviet.activity.HistoryActivity;
import com.velvatia.dichtrungviet.activity.MainActivity;
import com.velvatia.dichtrungviet.ocrhelper.HelpActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** History, guide, rate/share/more apps, help pages. */
public class ScreensTest extends AppTest {

    private static String row(RecyclerView list, int position) {
        android.view.View item = list.getChildAt(position);
        return ((TextView) item.findViewById(R.id.textin)).getText() + "|" + ((TextView) item.findViewById(R.id.textout)).getText();
    }

    /** A finger held on the view past the long-press timeout, then lifted. */
    private static void holdAndLift(android.view.View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void historyListsNewestFirstOpensAndDeletesRows() {
        SQLiteDatabase db = Utils.Docfiledbfromassets("history.db", RuntimeEnvironment.getApplication());
        for (String[] texts : new String[][]{{"xin chào", "你好"}, {"tôi yêu việt nam rất nhiều", "我爱越南"}, {"cảm ơn", "谢谢"}}) {
            ContentValues values = new ContentValues();
            values.put("lnin", "Tiếng Việt");
            values.put("lnout", "Tiếng Trung (GT)");
            values.put("intext", texts[0]);
            values.put("outtext", texts[1]);
            db.insert("history", null, values);
        }
        db.close();
        MainActivity main = main();
        main.findViewById(R.id.imgDr).performClick();
        Intent toHistory = nextStarted(main);
        assertEquals(HistoryActivity.class.getName(), toHistory.getComponent().getClassName());
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, toHistory).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = history.findViewById(R.id.rcv);
        assertEquals(3, list.getChildCount());
        assertEquals("cảm ơn|谢谢", row(list, 0));
        assertEquals("tôi yêu việt na...|我爱越南", row(list, 1));

        holdAndLift(list.getChildAt(1));
        assertNull(nextStarted(history));
        assertFalse(history.isFinishing());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, historyRows());
        list.getChildAt(1).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, historyRows());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("xin chào|你好", row(list, 1));

        list.getChildAt(1).performClick();
        Intent back = shadowOf(history).getNextStartedActivity();
        assertEquals("xin chào", back.getStringExtra("in"));
        assertEquals("你好", back.getStringExtra("out"));
        assertTrue(history.isFinishing());

        history = Robolectric.buildActivity(HistoryActivity.class, toHistory).setup().get();
        clickNavigation(history.findViewById(R.id.toolbarhistory));
        assertTrue(history.isFinishing());
    }

    @Test
    public void guideRateShareAndMoreAppsOpenTheirPages() {
        MainActivity main = main();
        main.findViewById(R.id.imgInfo).performClick();
        Intent toGuide = nextStarted(main);
        assertEquals(HdpSolutionActivity.class.getName(), toGuide.getComponent().getClassName());
        HdpSolutionActivity guide = Robolectric.buildActivity(HdpSolutionActivity.class, toGuide).setup().get();
        assertEquals(guide.getString(R.string.guide), guide.getTitle().toString());

        for (int id : new int[]{R.id.rate, R.id.imgRate}) {
            main.findViewById(id).performClick();
            assertEquals("market://details?id=com.velvatia.dichtrungviet", nextStarted(main).getDataString());
        }
        main.findViewById(R.id.imgShare).performClick();
        Intent share = nextStarted(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.velvatia.dichtrungviet"));
        main.findViewById(R.id.imgMore).performClick();
        assertTrue(nextStarted(main).getDataString().startsWith("market://dev?id="));
    }

    @Test
    public void helpShowsItsPagesAndHandsLinksOn() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        WebView web = help.findViewById(R.id.help_contents);
        assertEquals("file:///android_asset/html/whatsnew.html", shadowOf(web).getLastLoadedUrl());
        assertFalse(help.isFinishing());

        Intent about = new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class).putExtra(HelpActivity.REQUESTED_PAGE_KEY, HelpActivity.ABOUT_PAGE);
        help = Robolectric.buildActivity(HelpActivity.class, about).setup().get();
        web = help.findViewById(R.id.help_contents);
        assertEquals("file:///android_asset/html/about.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(android.view.View.GONE, help.findViewById(R.id.done_button).getVisibility());

        WebViewClient client = shadowOf(web).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(web, "file:///android_asset/html/terms.html"));
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:feedback@mail.example?subject=Hi"));
        Intent mail = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(client.shouldOverrideUrlLoading(web, "https://example.com/"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(help).getNextStartedActivity().getAction());
    }
}
