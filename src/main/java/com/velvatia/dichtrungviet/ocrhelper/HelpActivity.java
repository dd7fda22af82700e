package com.velvatia.dichtrungviet.ocrhelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvatia.dichtrungviet.R;

/**
 * Shows bundled HTML pages from assets/html in a WebView.
 */
public final class HelpActivity extends AppCompatActivity {

    private static final String TAG = "HelpActivity";
    public static final String REQUESTED_PAGE_KEY = "requested_page_key";
    public static final String WHATS_NEW_PAGE = "whatsnew.html";
    public static final String DEFAULT_PAGE = WHATS_NEW_PAGE;
    public static final String ABOUT_PAGE = "about.html";
    public static final String TERMS_PAGE = "terms.html";

    private static final String BASE_URL = "file:///android_asset/html/";
    /**
     * This flag tells onCreate that the bundle holds WebView state worth restoring.
     */
    private static final String WEBVIEW_STATE_PRESENT = "webview_state_present";
    private WebView webView;

    private final View.OnClickListener doneListener = new View.OnClickListener() {
        public void onClick(View view) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
        webView = findViewById(R.id.help_contents);
        webView.setWebViewClient(new HelpClient(HelpActivity.this));

        Intent intent = getIntent();
        String requestedPage = intent.getStringExtra(REQUESTED_PAGE_KEY);

        View done = findViewById(R.id.done_button);
        done.setOnClickListener(doneListener);
        // Hide the "done" button in "help" mode; we won't always want this, but it is
        // appropriate for things like the "what's new" screen.
        if (WHATS_NEW_PAGE.equals (requestedPage)) {
            done.setVisibility(View.VISIBLE);
        } else {
            done.setVisibility(View.GONE);
        }

        // Saved WebView state wins over the requested page, so a recreated activity keeps the page
        // and history the user navigated to.
        if (savedInstanceState != null &&
                savedInstanceState.getBoolean(WEBVIEW_STATE_PRESENT, false)) {
            webView.restoreState(savedInstanceState);
        } else if (intent != null &&
                requestedPage != null &&
                requestedPage.length() > 0) {
            webView.loadUrl(BASE_URL + requestedPage);
        } else {
            // This is reached when the extra is null or empty.
            webView.loadUrl(BASE_URL + DEFAULT_PAGE);   // what's new page
        }
    }

    /**
     * Overrides android.app.Activity.onSaveInstanceState (Bundle).
     *
     * Called to retrieve per-instance state from an activity before being killed so the state
     * can be restored in onCreate(Bundle) or onRestoreInstanceState(Bundle).
     * The Bundle will be passed to both onCreate(Bundle) and onRestoreInstanceState(Bundle).
     *
     * This method saves the state of the wrapped WebView.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save the state of the WebView
        String url = webView.getUrl();
        // State is saved only once a page is loaded. Otherwise the flag stays unset and onCreate
        // reloads from the intent.
        if (url != null && url.length() > 0) {
            webView.saveState(outState);
            outState.putBoolean(WEBVIEW_STATE_PRESENT, true);
        }
    }

    /**
     * Overrides android.app.Activity.onKeyDown (int, KeyEvent)
     *
     * The back key navigates back in the WebView history while it can go back;
     * otherwise the key is handled by the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        // Fall back on super Activity.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Extends android.webkit.WebViewClient.
     */
    private final class HelpClient extends WebViewClient {

        /**
         * Used to start the mail intent and as the owner of the fallback dialog.
         */
        Activity context = null;

        public HelpClient(Activity context) {
            this.context = context;
        }

        /**
         * @param view
         * @param url
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            // This helps to keep the title page up-to-date.
            HelpActivity.this.setTitle(view.getTitle());
        }

        /**
         * Overrides:
         * android.webkit.WebViewClient.shouldOverrideUrlLoading (WebView, String)
         *
         * Give the host application a chance
         * to take control when a URL is about to be loaded in the current WebView.
         * If a WebViewClient is not provided,
         * by default WebView will ask Activity Manager to choose the proper handler for the url.
         * If WebViewClient is provided, return true means the host application handles the url,
         * while return false means the current WebView handles the url.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Local pages load inside the WebView, which keeps them in its history for the back
            // key.
            if (url.startsWith("file")) { // local file, html page
                return false;
            }

            // Only the recipient and subject are taken from the mailto URL; any body is not passed
            // on.
            if (url.startsWith("mailto:")) {
                try {
                    MailTo mailTo = MailTo.parse(url);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("message/rfc822");
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{mailTo.getTo()});
                    intent.putExtra(Intent.EXTRA_SUBJECT, mailTo.getSubject());
                    // send it off on its merry way.
                    context.startActivity(intent);
                    view.reload(); // reload the WebView
                } catch (ActivityNotFoundException e) {
                    Log.w(TAG, "Problem with Intent.ACTION_SEND", e);
                    new AlertDialog.Builder(context)
                            .setTitle("Contact Info")
                            .setMessage("Please send your feedback to: feedback@mail.example")
                            .setPositiveButton("Done", new DialogInterface.OnClickListener(){
                                public void onClick(DialogInterface dialog, int which){
                                    Log.d("AlertDialog","Positive");
                                }
                            })
                            .show();
                }
                // Other links open with the default browser app:
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
            // Returning true for every non-file URL means the WebView never loads them itself.
            return true;

        }
    }
}
