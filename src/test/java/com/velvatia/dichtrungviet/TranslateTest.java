package com.velvatia.dichtrungviet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.velvatia.dichtrungviet.activity.MainActivity;
import com.velvatia.dichtrungviet.translate_google_web.TranslateWebUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** Translate, switch the direction, pick the Chinese variant. */
public class TranslateTest extends AppTest {

    private static void awaitTranslation(final MainActivity activity) throws InterruptedException {
        assertEquals("Đang dịch...", text(activity, R.id.txtShow));
        await(() -> !text(activity, R.id.txtShow).equals("Đang dịch..."));
    }

    private static void assertLastRow(String lnin, String lnout, String intext, String outtext) {
        try (SQLiteDatabase db = Utils.Docfiledbfromassets("history.db", RuntimeEnvironment.getApplication());
             Cursor row = db.rawQuery("SELECT lnin, lnout, intext, outtext FROM history ORDER BY Id DESC", null)) {
            row.moveToFirst();
            assertEquals(lnin + "|" + lnout + "|" + intext + "|" + outtext,
                    row.getString(0) + "|" + row.getString(1) + "|" + row.getString(2) + "|" + row.getString(3));
        }
    }

    @Test
    public void typedVietnameseIsTranslatedToChineseAndSaved() throws Exception {
        MainActivity activity = main();
        TextView input = activity.findViewById(R.id.edtNhap);
        input.setText("Xin chào bạn. Cảm ơn");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        awaitTranslation(activity);
        assertEquals("你好你. 谢谢", text(activity, R.id.txtShow));
        assertTrue(server.requests.get(0).contains("sl=vi&tl=zh-CN&q=Xin+ch%C3%A0o"));
        assertEquals(1, historyRows());
        assertLastRow("Tiếng Việt", "Tiếng Trung (GT)", "Xin chào bạn. Cảm ơn", "你好你. 谢谢");
    }

    @Test
    public void switchTurnsTheDirectionRound() throws Exception {
        MainActivity activity = main();
        ((TextView) activity.findViewById(R.id.edtNhap)).setText("我爱越南");
        activity.findViewById(R.id.imgbSwitch).performClick();
        assertEquals("Tiếng Trung (GT)", text(activity, R.id.vietrung));
        assertEquals("Tiếng Việt", text(activity, R.id.trungviet));
        awaitTranslation(activity);
        assertEquals("tôi yêu việt nam", text(activity, R.id.txtShow));
        assertTrue(server.requests.get(0).contains("sl=zh-CN&tl=vi"));
        assertLastRow("Tiếng Trung (GT)", "Tiếng Việt", "我爱越南", "tôi yêu việt nam");

        activity.findViewById(R.id.imgbSwitch).performClick();
        assertEquals("Tiếng Việt", text(activity, R.id.vietrung));
        awaitTranslation(activity);
        assertTrue(server.requests.get(1).contains("sl=vi&tl=zh-CN"));
    }

    @Test
    public void contextMenuPicksTraditionalChinese() throws Exception {
        MainActivity activity = main();
        ((TextView) activity.findViewById(R.id.edtNhap)).setText("cảm ơn");
        assertTrue(activity.findViewById(R.id.trungviet).performLongClick());
        activity.onContextItemSelected(new RoboMenuItem().setTitle("Tiếng Trung ( Phồn Thể )"));
        assertEquals("Tiếng Trung (PT)", text(activity, R.id.trungviet));
        awaitTranslation(activity);
        assertEquals("謝謝", text(activity, R.id.txtShow));
        assertTrue(server.requests.get(0).contains("tl=zh-TW"));

        activity.findViewById(R.id.imgbSwitch).performClick();
        assertEquals("Tiếng Trung (PT)", text(activity, R.id.vietrung));
        awaitTranslation(activity);
        assertTrue(server.requests.get(1).contains("sl=zh-TW&tl=vi"));
        assertLastRow("Tiếng Trung (PT)", "Tiếng Việt", "cảm ơn", text(activity, R.id.txtShow));
        activity.findViewById(R.id.imgbSwitch).performClick();
        assertEquals("Tiếng Trung (PT)", text(activity, R.id.trungviet));
    }

    @Test
    public void blankUnreachableOrOfflineInputGivesNoTranslation() throws Exception {
        MainActivity activity = main();
        TextView input = activity.findViewById(R.id.edtNhap);
        input.setText("   ");
        activity.findViewById(R.id.demotxt).performClick();
        assertEquals("", text(activity, R.id.txtShow));

        System.setProperty("google.base.url", "http://127.0.0.1:1");
        input.setText("xin chào");
        activity.findViewById(R.id.demotxt).performClick();
        awaitTranslation(activity);
        assertEquals(TranslateWebUtils.NOT_TRANSLATED, text(activity, R.id.txtShow));

        long rows = historyRows();
        offline();
        activity.findViewById(R.id.demotxt).performClick();
        assertEquals("Không có mạng không thể dịch!", ShadowToast.getTextOfLatestToast());
        assertEquals(TranslateWebUtils.NOT_TRANSLATED, text(activity, R.id.txtShow));
        assertEquals(rows, historyRows());
        assertTrue(server.requests.isEmpty());
    }
}
