/*
 * Drives MainActivity's input buttons and the two helper screens against the local server. Each
 * test builds the activities directly and catches the intents they start through Robolectric
 * shadows. It plays the other side, whether the speech recognizer, the camera app or a finger on
 * the pad, by feeding results or touch events back, and it waits with await whenever an AsyncTask
 * is involved. Expected translations and candidates are the answers the local server gives.
 */
package com.velvatia.dichtrungviet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.velvatia.dichtrungviet.activity.MainActivity;
import com.velvatia.dichtrungviet.nhandangchuviet.InputDrawActivity;
import com.velvatia.dichtrungviet.ocrhelper.CaptureActivity;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** Voice, speak, copy, clear, camera OCR and handwriting. */
public class InputTest extends AppTest {

    @Test
    public void voiceAsksInTheSourceLanguageAndFillsTheInput() {
        MainActivity activity = main();
        activity.findViewById(R.id.imgbMic).performClick();
        // The mic click must use startActivityForResult; the request code shows that
        // Utils.Speechtotext made the request.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        // The default source language is Vietnamese, and the locale vi_VN reaches the recognizer
        // as vi-VN.
        assertEquals("vi-VN", asked.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        assertEquals((int) Container.KEY_VOICE_RESULT, asked.requestCode);
        // Only the first of the recognized phrases goes into the input.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("xin chào", "xin chao"))));
        assertEquals("xin chào", text(activity, R.id.edtNhap));

        // After the switch the source is Chinese, a language-only locale, so the tag is just zh.
        activity.findViewById(R.id.imgbSwitch).performClick();
        activity.findViewById(R.id.imgbMic).performClick();
        assertEquals("zh", shadowOf(activity).getNextStartedActivity().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
    }

    @Test
    public void speakersReadInputAndOutputInTheirLanguages() {
        // The in and out extras prefill both panes, so the speakers have text without a
        // translation request.
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("in", "xin chào").putExtra("out", "你好");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        activity.findViewById(R.id.imgbSpeaker).performClick();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The test reports a successful init itself; the speech comes from the activity's init
        // listener.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("xin chào", shadowOf(tts).getLastSpokenText());
        assertEquals(new Locale("vi", "VN"), shadowOf(tts).getCurrentLanguage());

        activity.findViewById(R.id.imgbtvSpeaker).performClick();
        // Speaking the other pane shuts the first engine down before a new one is made for
        // Chinese.
        assertTrue(shadowOf(tts).isShutdown());
        tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("你好", shadowOf(tts).getLastSpokenText());
        assertEquals(Locale.CHINESE, shadowOf(tts).getCurrentLanguage());
    }

    @Test
    public void copyPutsTheTextOnTheClipboardAndClearEmptiesTheInput() {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("in", "xin chào").putExtra("out", "你好");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Each copy button puts its own pane's text on the clipboard and replaces the previous
        // clip.
        activity.findViewById(R.id.imgbCopy).performClick();
        assertEquals("xin chào", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        activity.findViewById(R.id.imgbtvCopy).performClick();
        assertEquals("你好", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // With prefilled input the clear button starts out visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgbClear).getVisibility());
        activity.findViewById(R.id.imgbClear).performClick();
        // Clearing leaves a single space, not an empty string, and hides the output card and the
        // input's buttons.
        assertEquals(" ", text(activity, R.id.edtNhap));
        for (int id : new int[]{R.id.cvtxtt, R.id.imgbClear, R.id.imgbCopy, R.id.imgbSpeaker}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void cameraPhotoIsReadTranslatedOrCancelled() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.imgbCamera).performClick();
        ShadowActivity.IntentForResult toCapture = shadowOf(main).getNextStartedActivityForResult();
        // The camera asks for Vietnamese OCR by default and stores the choice in preferences under
        // lg.
        assertEquals("vie", toCapture.intent.getStringExtra("lg"));
        assertEquals("vie", Utils.pre(main).getString("lg", null));

        // the test plays the camera app: it writes a photo of printed text where it was asked to
        final CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, toCapture.intent).setup().get();
        // The helper must first ask the camera app to capture into an address it provides.
        ShadowActivity.IntentForResult toCamera = shadowOf(capture).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, toCamera.intent.getAction());
        // A 900 by 160 white image with black 64-pixel text at (40, 110) gives Tesseract one clear
        // line to read.
        BufferedImage photo = new BufferedImage(900, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = photo.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 900, 160);
        g.setColor(Color.BLACK);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(new Font("DejaVu Sans", Font.PLAIN, 64));
        g.drawString("Xin chào bạn", 40, 110);
        // The image goes to the address the capture intent named, through the content resolver, as
        // a camera app would write it.
        try (OutputStream out = capture.getContentResolver().openOutputStream((Uri) toCamera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            ImageIO.write(photo, "png", out);
        }
        // Success with no data intent is what camera apps send when EXTRA_OUTPUT was given.
        shadowOf(capture).receiveResult(toCamera.intent, Activity.RESULT_OK, null);
        // OCR runs on a background thread and the helper finishes only in onPostExecute, so the
        // test pumps the looper until then.
        await(capture::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        Intent read = shadowOf(capture).getResultIntent();
        // Tesseract must read the text exactly, accents included, once trimmed.
        assertEquals("Xin chào bạn", read.getStringExtra("1"));

        // The helper's result intent goes back to MainActivity as the result of the camera
        // request.
        shadowOf(main).receiveResult(toCapture.intent, Activity.RESULT_OK, read);
        assertEquals("Xin chào bạn", text(main, R.id.edtNhap));
        // Filling the input also starts a translation, and the local server's answer for it shows
        // in txtShow.
        await(() -> text(main, R.id.txtShow).equals("你好你"));

        // A fresh helper with the same intent tests the cancel path; it finishes at once with no
        // OCR, so there is nothing to wait for.
        CaptureActivity cancelled = Robolectric.buildActivity(CaptureActivity.class, toCapture.intent).setup().get();
        // getNextStartedActivity returns the camera intent this helper started, so the result
        // matches its request.
        shadowOf(cancelled).receiveResult(shadowOf(cancelled).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
    }

    private static void stroke(View pad, float y) {
        // Timestamps use uptime, the clock MotionEvent expects.
        long start = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // The three events draw a horizontal line at height y, with x at 20, 120 and 220 and
            // 50 ms apart; the up event starts recognition.
            pad.dispatchTouchEvent(MotionEvent.obtain(start, start + 50 * i, actions[i], 20 + 100 * i, y, 0));
        }
    }

    @Test
    public void handwrittenStrokesGiveCandidatesAndThePickedOneIsAppended() throws Exception {
        MainActivity main = main();
        ((TextView) main.findViewById(R.id.edtNhap)).setText("我");
        // Switching makes Chinese the source, so the pad is asked for Chinese with lang true.
        main.findViewById(R.id.imgbSwitch).performClick();
        main.findViewById(R.id.imgbVe).performClick();
        ShadowActivity.IntentForResult toPad = shadowOf(main).getNextStartedActivityForResult();
        assertTrue(toPad.intent.getBooleanExtra("lang", false));

        // Built from the captured intent so the pad gets the same lang extra.
        InputDrawActivity pad = Robolectric.buildActivity(InputDrawActivity.class, toPad.intent).setup().get();
        final ListView candidates = pad.findViewById(R.id.candidates);
        stroke(pad.findViewById(R.id.pad), 40);
        // The first stroke alone yields two candidates, headed by 一.
        await(() -> candidates.getCount() == 2 && candidates.getItemAtPosition(0).equals("一"));
        // The second request carries both strokes, and the answer now starts with 二.
        stroke(pad.findViewById(R.id.pad), 90);
        await(() -> candidates.getItemAtPosition(0).equals("二"));
        // Index 1 is the second request; its parameters name the Chinese handwriting tool, which
        // shows that lang reached the query.
        assertTrue(server.requests.get(1).contains("itc=zh-t-i0-handwrit"));

        // Picking the first candidate returns 二 and finishes the pad.
        candidates.performItemClick(null, 0, 0);
        assertTrue(pad.isFinishing());
        shadowOf(main).receiveResult(toPad.intent, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
        // MainActivity appends the pick after a space instead of replacing the input.
        assertEquals("我 二", text(main, R.id.edtNhap));
    }

    @Test
    public void handwritingFailsOnAnAnswerWithoutCandidatesOrOffline() throws Exception {
        // No lang extra, so this pad recognizes Vietnamese.
        InputDrawActivity pad = Robolectric.buildActivity(InputDrawActivity.class).setup().get();
        final ListView candidates = pad.findViewById(R.id.candidates);
        stroke(pad.findViewById(R.id.pad), 40);
        // The first stroke goes through the usual server and gives two candidates, so the empty
        // list later proves they were cleared.
        await(() -> candidates.getCount() == 2);

        final ArrayList<String> asked = new ArrayList<>();
        // Port 0 lets the system pick a free port; this server records each request and answers
        // SUCCESS with an empty candidate list.
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().toString());
            byte[] body = "[\"SUCCESS\",[]]".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        broken.start();
        // Swapping the property mid-test sends the next request here instead of to the usual
        // server; stopServer clears it afterwards.
        System.setProperty("google.base.url", "http://127.0.0.1:" + broken.getAddress().getPort());
        stroke(pad.findViewById(R.id.pad), 90);
        // An answer without candidates leaves the list empty instead of keeping the earlier two.
        await(() -> candidates.getCount() == 0);
        // Exactly one request, for the second stroke, reached this server.
        assertEquals(1, asked.size());

        offline();
        stroke(pad.findViewById(R.id.pad), 140);
        // Offline, a stroke brings the network_not_available toast and sends no request, so the
        // count below stays at one.
        await(() -> pad.getString(R.string.network_not_available).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, asked.size());
        broken.stop(0);
    }
}
