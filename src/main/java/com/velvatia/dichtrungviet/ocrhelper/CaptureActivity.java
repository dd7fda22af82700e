/*
 * Runs one photo-to-text round. On first creation it starts the camera app with a FileProvider
 * address for a file in the app's private files folder. When the camera reports success, an
 * AsyncTask runs Tesseract on that file in the requested language. The activity then finishes with
 * the trimmed text, or with RESULT_CANCELED if the camera was cancelled or Tesseract could not
 * start. Every run uses the same file path.
 */
package com.velvatia.dichtrungviet.ocrhelper;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.googlecode.tesseract.android.TessBaseAPI;
import com.velvatia.dichtrungviet.R;

import java.io.File;

/**
 * Takes a photo with the camera app and reads its text with Tesseract in the language of extra
 * "lg" ("vie" or "chi_sim"); the text comes back under extra "1".
 */
public class CaptureActivity extends AppCompatActivity {
    private static final int REQUEST_PHOTO = 1;
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView status = new TextView(this);
        status.setText(R.string.reading);
        setContentView(status);
        photo = new File(getFilesDir(), "photo.jpg");
        // After a recreation, such as a rotation, the camera request is already pending, so it is
        // not sent twice.
        if (savedInstanceState == null) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera app cannot write to private storage directly, so it gets a content
            // address from the provider registered under the package name plus .fileprovider,
            // together with a write grant.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photo));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored.
        if (requestCode != REQUEST_PHOTO) {
            return;
        }
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        // Read here, into a final local, so the background thread can use it.
        final String lg = getIntent().getStringExtra("lg");
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                TessBaseAPI api = new TessBaseAPI();
                // Tesseract looks for its trained data under the files folder given here; if the
                // language cannot be loaded, the null result later cancels.
                if (!api.init(getFilesDir().getPath(), lg)) {
                    return null;
                }
                api.setImage(photo);
                String text = api.getUTF8Text();
                api.end();
                return text;
            }

            @Override
            protected void onPostExecute(String text) {
                // A null text means init failed, and the caller then sees the same code as for a
                // cancelled photo.
                if (text == null) {
                    setResult(RESULT_CANCELED);
                } else {
                    // The caller reads extra key 1; trimming removes whitespace and line breaks
                    // around the recognized text.
                    setResult(RESULT_OK, new Intent().putExtra("1", text.trim()));
                }
                finish();
            }
        }.execute();
    }
}
