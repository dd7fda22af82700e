/*
 * Gathers static helpers that the screens call directly, with no state shared between them. The
 * network check reads the system connectivity service. The database helper copies a bundled asset
 * into the app's databases folder once, then opens that copy for writing on every call. The store,
 * share, speech and clipboard helpers each build one intent or system call, and they answer a
 * missing handler with a toast or a web page. The stream copier also reads network answers.
 */
package com.velvatia.dichtrungviet;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Helpers shared by the screens: network state, the history database, store and share intents,
 * preferences, speech input and the clipboard.
 */
public class Utils {

    public static boolean isNetworkConnected(Context context) {
        // getActiveNetworkInfo gives null when no network is active, and the null check turns that
        // into false instead of a crash.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Opens the app's own copy of assets/name, copying it into the databases folder on first use.
     */
    public static SQLiteDatabase Docfiledbfromassets(String name, Context context) {
        File file = context.getDatabasePath(name);
        // The copy runs only while the file is absent, so the asset never overwrites an existing
        // database or the rows written to it.
        if (!file.exists()) {
            // The databases folder may not exist yet on a fresh install, and FileOutputStream
            // would fail without it.
            file.getParentFile().mkdirs();
            try (InputStream in = context.getAssets().open(name); OutputStream out = new FileOutputStream(file)) {
                copy(in, out);
            } catch (IOException e) {
                // A partial copy is removed so the next call copies again instead of opening a
                // truncated database; the error is rethrown unchecked, so callers see a
                // RuntimeException.
                file.delete();
                throw new RuntimeException(e);
            }
        }
        // Each call opens a new connection that the caller owns and must close, as historyRows in
        // the tests does with try-with-resources.
        return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Copies until read reports end of stream; neither stream is closed here, so the caller keeps
     * ownership of both.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }

    // The store app's page, or the web page when no store app answers.
    private static void openStore(Activity activity, String path) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + path)));
        } catch (ActivityNotFoundException e) {
            // The same path goes after the web store prefix, so details?id= and dev?id= work in
            // both forms.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/" + path)));
        }
    }

    public static void goToStore(Activity activity, String packageName) {
        openStore(activity, "details?id=" + packageName);
    }

    public static void goToMoreApp(Activity activity, String developerId) {
        openStore(activity, "dev?id=" + developerId);
    }

    public static void ShareApp(Activity activity, String packageName) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        // The shared text is only the web store link for the package; the subject is the app name.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + packageName);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }

    public static SharedPreferences pre(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Asks the speech recognizer for text in locale; the result comes back to the activity under
     * request code Container.KEY_VOICE_RESULT.
     */
    public static void Speechtotext(Activity activity, Locale locale) {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Locale.toString joins with an underscore, but the recognizer takes a language tag, so
        // vi_VN becomes vi-VN; a language-only locale such as zh passes unchanged.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, locale.toString().replace('_', '-'));
        try {
            activity.startActivityForResult(intent, Container.KEY_VOICE_RESULT);
        } catch (ActivityNotFoundException e) {
            // A device with no recognizer gets a toast instead of a crash, and no result comes
            // back.
            Toast.makeText(activity, "Máy không hỗ trợ nhận dạng giọng nói", Toast.LENGTH_SHORT).show();
        }
    }

    public static void CopyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the current primary clip, then confirms with a toast.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        Toast.makeText(context, "Đã sao chép", Toast.LENGTH_SHORT).show();
    }
}
