/*
 * Runs the main screen of a Vietnamese–Chinese translator. The state it shares is the direction
 * flag lg, the Chinese variant code cn, and the input and result views. Input comes from typing,
 * speech, a camera OCR activity or a handwriting activity; their results come back through
 * onActivityResult and fill mNhap. The OCR result also triggers a translation through mDemoTxt.
 * Dich runs the translation on an AsyncTask, through either the cloud Translate client or
 * TranslateWebUtils, then posts to a main-thread Handler that shows the result and inserts a
 * history row into the SQLite database opened in onCreate. The activity also wires a navigation
 * drawer, permission requests, a rating prompt, text-to-speech and double-back-to-exit.
 */
package com.velvatia.dichtrungviet.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.cloud.translate.Translate;
import com.google.cloud.translate.TranslateOptions;
import com.google.cloud.translate.Translation;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velvatia.dichtrungviet.Container;
import com.velvatia.dichtrungviet.R;
import com.velvatia.dichtrungviet.Utils;
import com.velvatia.dichtrungviet.ads.Idelegate;
import com.velvatia.dichtrungviet.ads.MyAdmobController;
import com.velvatia.dichtrungviet.ads.MyBaseMainActivity;
import com.velvatia.dichtrungviet.nhandangchuviet.InputDrawActivity;
import com.velvatia.dichtrungviet.ocrhelper.CaptureActivity;
import com.velvatia.dichtrungviet.translate_google_web.TranslateWebUtils;
import com.kobakei.ratethisapp.RateThisApp;

import java.util.ArrayList;
import java.util.Locale;

/**
 * One instance is the click listener for every button registered in onCreate, and onClick
 * dispatches by view id. It is also the drawer's item listener.
 */
public class MainActivity extends MyBaseMainActivity implements View.OnClickListener, NavigationView.OnNavigationItemSelectedListener {

    private EditText mNhap;
    private Button mTrungViet;
    private Button mVietTrung;
    private TextView mShow;
    private ImageButton medtClear;
    private ImageButton medtCopy;
    private ImageButton medtSpeaker;
    private ImageButton mtvCopy;
    private ImageButton mtvSpeaker;
    private ImageButton mMic;
    private ImageButton mCamera;
    private TextToSpeech tospeech;
    /**
     * Direction flag: when it equals SANG_TIENG_TRUNG the source is "vi" and the target is cn;
     * otherwise the two are reversed. The same test picks the locales for speech input, OCR,
     * handwriting and speech output. It is a boxed Integer, so every comparison uses equals.
     */
    private Integer lg = Container.SANG_TIENG_TRUNG;
    /**
     * cn is "zh-CN" or "zh-TW" and is changed only from the context menu. nhap is the input
     * snapshot that Dich takes and its background task reads.
     */
    private String cn = "zh-CN", nhap;
    private ImageButton mVe;
    /**
     * Request code for the handwriting activity, matched in onActivityResult.
     */
    private final int REQUEST_CODE_NHANDANG_CHUVIET = 141;
    private ImageButton mSwitch;
    private TextView mDemoTxt;
    /**
     * Written on the background thread and read later inside the posted runnable, so the runnable
     * sees the latest translation assigned.
     */
    private Translation translation;
    /**
     * Passed as the API key to TranslateOptions on the Translate API path of Dich.
     */
    private String KEY_API = "123";

    /**
     * Opened in onCreate and used only for history inserts inside posted runnables.
     */
    private SQLiteDatabase database;
    /**
     * Created in onCreate on the main thread, so runnables posted from background work run on the
     * UI thread. Dich relies on it being set first.
     */
    private Handler textViewHandler;
    private static final String KEY_USE_API = "is_use_api";
    /**
     * Static, so one value is shared by all instances. True sends Dich through the Translate API
     * client, and false sends it through TranslateWebUtils.
     */
    public static boolean flagUseApi;

    public MainActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Runs before any view is bound. It only shows a dialog when offline, and onCreate carries
        // on regardless.
        CheckInternet();
        mNhap = findViewById(R.id.edtNhap);
        mTrungViet = findViewById(R.id.trungviet);
        mVietTrung = findViewById(R.id.vietrung);
        mShow = findViewById(R.id.txtShow);
        medtClear = findViewById(R.id.imgbClear);
        medtCopy = findViewById(R.id.imgbCopy);
        medtSpeaker = findViewById(R.id.imgbSpeaker);
        mtvCopy = findViewById(R.id.imgbtvCopy);
        mtvSpeaker = findViewById(R.id.imgbtvSpeaker);
        mMic = findViewById(R.id.imgbMic);
        mCamera = findViewById(R.id.imgbCamera);
        mVe = findViewById(R.id.imgbVe);
        mSwitch = findViewById(R.id.imgbSwitch);
        mDemoTxt = findViewById(R.id.demotxt);
        medtSpeaker.setOnClickListener(this);
        mSwitch.setOnClickListener(this);
        mMic.setOnClickListener(this);
        mCamera.setOnClickListener(this);
        mVe.setOnClickListener(this);
        medtClear.setOnClickListener(this);
        medtCopy.setOnClickListener(this);
        mtvSpeaker.setOnClickListener(this);
        mtvCopy.setOnClickListener(this);
        mVietTrung.setOnClickListener(this);
        mTrungViet.setOnClickListener(this);
        mDemoTxt.setOnClickListener(this);
        findViewById(R.id.rate).setOnClickListener(this);
        textViewHandler = new Handler();

        // Must come after the views above are found, because its listeners reference medtClear,
        // medtCopy, medtSpeaker and mDemoTxt.
        ListenInput();
        XinQuyen();
        // Long-pressing either language button opens the Chinese-variant menu built in
        // onCreateContextMenu.
        registerForContextMenu(mTrungViet);
        registerForContextMenu(mVietTrung);

        //Nhan du lieu tu activity khac
        mNhap.setText(getIntent().getStringExtra("in"));
        mShow.setText(getIntent().getStringExtra("out"));

        // Binds the ButterKnife fields and creates toggle. This must happen here because
        // onPostCreate calls toggle.syncState.
        NavigationSetup();
        findViewById(R.id.imgDr).setOnClickListener(this);
        findViewById(R.id.imgRate).setOnClickListener(this);
        findViewById(R.id.imgShare).setOnClickListener(this);
        findViewById(R.id.imgMore).setOnClickListener(this);
        findViewById(R.id.imgInfo).setOnClickListener(this);

        // History rows inserted by Dich go into this database.
        database = Utils.Docfiledbfromassets(Container.DATABASE, this);
        //Log Event
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("action", "vao_app");
        mFirebaseAnalytics.logEvent("vao_app", bundle);

        // 1 ngày sau khi cài, 5 lần mở ứng dụng
        RateThisApp.Config config = new RateThisApp.Config(1, 5);
        config.setTitle(R.string.my_own_title);
        config.setMessage(R.string.my_own_message);
        config.setYesButtonText(R.string.my_own_rate);
        config.setNoButtonText(R.string.my_own_thanks);
        config.setCancelButtonText(R.string.my_own_cancel);
        config.setUrl("https://play.google.com/store/apps/details?id=" + this.getPackageName());
        RateThisApp.init(config);

// Monitor launch times and interval from installation
        RateThisApp.onCreate(MainActivity.this);
// Show a dialog if meets conditions
        try {
            // Any exception from showing the rating dialog is swallowed, so onCreate still
            // completes.
            RateThisApp.showRateDialogIfNeeded(MainActivity.this);
        } catch (Exception ex) {

        }
    }

    //****************************OnClick-Methods********************************************************
    private void startDrawInput(Boolean lang) {
        Intent intent = new Intent(getApplicationContext(), InputDrawActivity.class);
        intent.putExtra("lang", lang);
        startActivityForResult(intent, REQUEST_CODE_NHANDANG_CHUVIET);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rate:
                Utils.goToStore(this, this.getPackageName());
                break;
            // Main translate action, also reached from the keyboard Done key and from an OCR
            // result. For example, with lg at SANG_TIENG_TRUNG and cn "zh-TW" it calls Dich(mShow,
            // "vi", "zh-TW"). It then hides the keyboard.
            case R.id.demotxt:
                if (lg.equals(Container.SANG_TIENG_TRUNG)) {
                    Dich(mShow, "vi", cn);
                } else {
                    Dich(mShow, cn, "vi");
                }
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(mNhap.getWindowToken(), 0);
                break;
            case R.id.imgMore:
                Utils.goToMoreApp(this, "YOUR_PLAY_DEVELOPER_ID");
                break;
            case R.id.imgInfo:
                // The activity starts from the ad controller's callback, not directly from this
                // click.
                MyAdmobController.showAdsFullBeforeDoAction(new Idelegate() {
                    @Override
                    public void callBack(Object data, int index) {
                        startActivity(new Intent(MainActivity.this,HdpSolutionActivity.class));
                    }
                });
                break;
            case R.id.imgRate:
                Utils.goToStore(this,this.getPackageName());
                break;
            case R.id.imgShare:
                Utils.ShareApp(this,this.getPackageName());
                break;
            case R.id.imgDr:
                MyAdmobController.showAdsFullBeforeDoAction(new Idelegate() {
                    @Override
                    public void callBack(Object data, int index) {
                        startActivity(new Intent(MainActivity.this,HistoryActivity.class));
                    }
                });
                break;

            // The OCR language code ("vie" or "chi_sim") is sent as the "lg" extra and also saved
            // to preferences with a synchronous commit before the capture activity starts.
            case R.id.imgbCamera:
                Intent intent = new Intent(this, CaptureActivity.class);
                if (lg.equals(Container.SANG_TIENG_TRUNG)) {
                    intent.putExtra("lg", "vie");
                    Utils.pre(this).edit().putString("lg", "vie").commit();
                } else {
                    intent.putExtra("lg", "chi_sim");
                    Utils.pre(this).edit().putString("lg", "chi_sim").commit();
                }
                startActivityForResult(intent, Container.KEY_CAMERA_RESULT);
                break;
            case R.id.imgbVe:
                if (lg.equals(Container.SANG_TIENG_TRUNG)) {
                    startDrawInput(false);
                } else {
                    startDrawInput(true);
                }
                break;
            // Both language buttons long-click mTrungViet, so the same menu opens either way. The
            // menu handler goes by item title, not view id, so the result is identical.
            case R.id.vietrung:
                mTrungViet.performLongClick();
                break;
            case R.id.trungviet:
                mTrungViet.performLongClick();
                break;
            // Both branches end with the labels already swapped before any posted translation
            // runs, because the runnable runs after onClick returns. So history rows always record
            // the new direction, even in the else branch, where Dich is called before lg changes.
            // The Chinese label keeps the variant in cn.
            case R.id.imgbSwitch:
                // Label for whichever button currently shows Chinese: "zh-TW" gives the (PT)
                // label, and anything else gives (GT).
                String chinese = cn.equals("zh-TW") ? "Tiếng Trung (PT)" : "Tiếng Trung (GT)";
                if (lg.equals(Container.SANG_TIENG_TRUNG)) {
                    lg = Container.SANG_TIENG_VIET;
                    mVietTrung.setText(chinese);
                    mTrungViet.setText("Tiếng Việt");
                    Dich(mShow,cn,"vi");
                } else {

                    Dich(mShow,"vi",cn);
                    lg = Container.SANG_TIENG_TRUNG;
                    mVietTrung.setText("Tiếng Việt");
                    mTrungViet.setText(chinese);

                }
                break;
            // Recognizes speech in the source language. The result comes back under
            // KEY_VOICE_RESULT.
            case R.id.imgbMic:
                if (lg.equals(Container.SANG_TIENG_TRUNG)) {
                    Utils.Speechtotext(this, new Locale("vi", "VN"));
                } else {
                    Utils.Speechtotext(this, Locale.CHINESE);
                }
                break;
            // The input is spoken in the source language.
            case R.id.imgbSpeaker:
                if (lg.equals(Container.SANG_TIENG_TRUNG)) {
                    TexttoSpeech(mNhap.getText().toString(), new Locale("vi", "VN"));
                } else {
                    TexttoSpeech(mNhap.getText().toString(), Locale.CHINESE);
                }
                break;
            // The result is spoken in the target language, the reverse of the input speaker.
            case R.id.imgbtvSpeaker:
                if (lg.equals(Container.SANG_TIENG_TRUNG)) {
                    TexttoSpeech(mShow.getText().toString(), Locale.CHINESE);
                } else {
                    TexttoSpeech(mShow.getText().toString(), new Locale("vi", "VN"));
                }
                break;
            case R.id.imgbCopy:
                Utils.CopyText(this, mNhap.getText().toString());
                break;
            case R.id.imgbtvCopy:
                Utils.CopyText(this, mShow.getText().toString());
                break;
            case R.id.imgbClear:
                // Sets a single space, not empty text. Its length of 1 hides the input buttons in
                // afterTextChanged, and Dich trims it, so it is never sent for translation.
                mNhap.setText(" ");
                break;
        }
    }

    /**
     * View id captured by Dich, so the background task can decide which path posts a result.
     */
    private Integer id;

    /**
     * Does nothing when input is empty or only whitespace, and shows a toast and stops when
     * offline. Otherwise it puts a placeholder in view and runs the network call on an AsyncTask.
     * Each path posts its UI update and history insert back through textViewHandler.
     */
    private void Dich(final TextView view, final String language, final String toLanguage) {
        nhap = mNhap.getText().toString();
        id = view.getId();
        if (!Utils.isNetworkConnected(this)) {
            Toast.makeText(this, "Không có mạng không thể dịch!", Toast.LENGTH_SHORT).show();
        } else {

            nhap = mNhap.getText().toString();
            if (!TextUtils.isEmpty(nhap.trim())) {
                view.setText("Đang dịch...");
                AsyncTask<Void, Void, Void> execute = new AsyncTask<Void, Void, Void>() {

                    @Override
                    protected Void doInBackground(Void... voids) {
                        // Builds a fresh Translate service on every call, then makes a blocking
                        // translate request from the source to the target code.
                        if (flagUseApi) {
                            //Su dung GOOGLE API
                            Translate translate = TranslateOptions.newBuilder().setApiKey(KEY_API).build().getService();

                            translation = translate.translate(nhap,
                                    Translate.TranslateOption.sourceLanguage(language),
                                    Translate.TranslateOption.targetLanguage(toLanguage));
                            // Views and the database insert are touched only in this posted
                            // runnable, on the UI thread. The labels are read when it runs, not
                            // when Dich was called.
                            textViewHandler.post(new Runnable() {
                                public void run() {
                                    view.setText(translation.getTranslatedText());

                                    //Luu vao lich su
                                    ContentValues values = new ContentValues();
                                    // LG_IN stores mVietTrung's label and LG_OUT stores
                                    // mTrungViet's. The text columns store the current field
                                    // contents, so TEXT_OUT is the translation set just above.
                                    values.put(Container.DATABASE_LG_IN, mVietTrung.getText().toString());
                                    values.put(Container.DATABASE_LG_OUT, mTrungViet.getText().toString());
                                    values.put(Container.DATABASE_TEXT_IN, mNhap.getText().toString());
                                    values.put(Container.DATABASE_TEXT_OUT, mShow.getText().toString());
                                    // insert returns -1 on failure, and the outcome is only
                                    // logged.
                                    long kq = database.insert(Container.DATABASE_TABLE, null, values);
                                    if (kq == -1) {
                                        Log.d("Chèn", "Thất bại");
                                    } else {
                                        Log.d("Chèn", "Thành công");
                                    }
                                }
                            });
                        } else {
                            //Su dung Google Website
                            if (id == R.id.txtShow) {

                                // Blocking network call, which is why it sits in doInBackground.
                                final String finalTrans = TranslateWebUtils.translate(nhap, language, toLanguage);
                                textViewHandler.post(new Runnable() {
                                    public void run() {
                                        mShow.setText(finalTrans);

                                        //Luu vao lich su
                                        ContentValues values = new ContentValues();
                                        values.put(Container.DATABASE_LG_IN, mVietTrung.getText().toString());
                                        values.put(Container.DATABASE_LG_OUT, mTrungViet.getText().toString());
                                        values.put(Container.DATABASE_TEXT_IN, mNhap.getText().toString());
                                        values.put(Container.DATABASE_TEXT_OUT, mShow.getText().toString());
                                        long kq = database.insert(Container.DATABASE_TABLE, null, values);
                                        if (kq == -1) {
                                            Log.d("Chèn", "Thất bại");
                                        } else {
                                            Log.d("Chèn", "Thành công");
                                        }
                                    }
                                });
                            }
                        }
                        return null;
                    }
                };
                execute.execute();
            }
        }
    }

    /**
     * Any previous engine is stopped and shut down before a new one is made, so at most one
     * instance is held. Speaking waits for onInit, because the engine is not ready before then,
     * and an ERROR status leaves it silent.
     */
    private void TexttoSpeech(final String txt, final Locale locale) {
        if (tospeech != null) {
            tospeech.stop();
            tospeech.shutdown();
        }
        tospeech = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (!(status == TextToSpeech.ERROR)) {
                    tospeech.setLanguage(locale);
                    tospeech.setPitch(1);
                    // QUEUE_FLUSH drops anything still queued, so only the latest text is spoken.
                    tospeech.speak(txt, TextToSpeech.QUEUE_FLUSH, null);
                }
            }
        });
    }

    private void ListenInput() {
        mNhap.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The input buttons and card appear only past one character. One character or the
                // single space from Clear hides them, while two characters show them.
                if (editable.length() > 1) {
                    findViewById(R.id.cvtxtt).setVisibility(View.VISIBLE);
                    medtClear.setVisibility(View.VISIBLE);
                    medtCopy.setVisibility(View.VISIBLE);
                    medtSpeaker.setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.cvtxtt).setVisibility(View.GONE);
                    medtClear.setVisibility(View.GONE);
                    medtCopy.setVisibility(View.GONE);
                    medtSpeaker.setVisibility(View.GONE);
                }
            }
        });
        mNhap.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                boolean handled = false;
                // Done goes through mDemoTxt's click, so it uses the same translate path as
                // tapping that view.
                if (id == EditorInfo.IME_ACTION_DONE) {
                    mDemoTxt.performClick();
                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the text-to-speech engine that TexttoSpeech may have created.
        if (tospeech != null) {
            tospeech.stop();
            tospeech.shutdown();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Speech result: the first entry of EXTRA_RESULTS replaces the input.
        if (requestCode == Container.KEY_VOICE_RESULT) {
            if (resultCode == RESULT_OK && null != data) {
                ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                mNhap.setText(result.get(0));
            }
        } else if (requestCode == Container.KEY_CAMERA_RESULT) {
            if (resultCode == RESULT_OK) {
                String ocrText = data.getStringExtra("1");
                Log.d("onDestroy", ocrText);

                if (ocrText.length() > 1) {
                    mNhap.setText(ocrText);
                    mDemoTxt.performClick();
                }
            }
        } else if (requestCode == REQUEST_CODE_NHANDANG_CHUVIET) {
            if (resultCode == RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String result = bundle.getString("result_input");
                    // The handwriting result is appended after a space, so repeated results build
                    // up as separate words instead of replacing the input.
                    mNhap.append((" ") + result);
                    Log.e("MainResult", result);
                }
            }
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle("Chọn Loại Tiếng Trung ");
        // Both items take the view's id as their item id, so onContextItemSelected tells them
        // apart by title.
        menu.add(0, v.getId(), 0, "Tiếng Trung ( Giản Thể )");
        menu.add(0, v.getId(), 0, "Tiếng Trung ( Phồn Thể )");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Sets cn, relabels whichever button shows Chinese in the current direction, and
        // translates again with the new variant. Unknown items return false so normal menu
        // handling continues.
        if (item.getTitle().equals("Tiếng Trung ( Giản Thể )")) {
            cn = "zh-CN";
            if (lg.equals(Container.SANG_TIENG_TRUNG)) {
                mTrungViet.setText("Tiếng Trung (GT)");
                Dich(mShow, "vi", cn);
            } else {
                mVietTrung.setText("Tiếng Trung (GT)");
                Dich(mShow, cn, "vi");
            }
        } else if (item.getTitle().equals("Tiếng Trung ( Phồn Thể )")) {
            cn = "zh-TW";
            if (lg.equals(Container.SANG_TIENG_TRUNG)) {
                mTrungViet.setText("Tiếng Trung (PT)");
                Dich(mShow, "vi", cn);
            } else {
                mVietTrung.setText("Tiếng Trung (PT)");
                Dich(mShow, cn, "vi");
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * If either storage or camera permission is missing, both are requested together under code 1.
     * This happens only when neither permission is flagged for a rationale.
     */
    public void XinQuyen() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
            }
        }
    }
    //**************************************************************
    // Navigation
    //**************************************************************
    ActionBarDrawerToggle toggle;

    /**
     * These fields stay null until ButterKnife.bind runs in NavigationSetup.
     */
    @BindView(R.id.toolbarab)
    Toolbar toolbar;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer;
    @BindView(R.id.fr_content)
    FrameLayout frContent;
    @BindView(R.id.nav_view)
    NavigationView navigationView;

    /**
     * Closes the drawer and returns false, so the tapped item is not marked as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        drawer.closeDrawer(GravityCompat.START);
        return false;
    }

    private void NavigationSetup() {
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        initToolbar();
        navigationView.setNavigationItemSelectedListener(this);
    }

    private void initToolbar() {
        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            @SuppressLint("NewApi")
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);

                // Slides the content beside the drawer by the visible part of the drawer's width.
                // For example, a width of 300 and an offset of 0.5 shift it by 150 pixels.
                float moveFactor = (drawerView.getWidth() * slideOffset);
                frContent.setTranslationX(moveFactor);
            }

            @Override
            public void setToolbarNavigationClickListener(View.OnClickListener onToolbarNavigationClickListener) {
                Toast.makeText(MainActivity.this, "asd", Toast.LENGTH_SHORT).show();
                super.setToolbarNavigationClickListener(onToolbarNavigationClickListener);
            }
        };

        // Tapping the toolbar navigation icon opens the drawer from the start edge.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(GravityCompat.START);
            }
        });
        drawer.addDrawerListener(toggle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Brings the toggle indicator in line with the drawer state after restore. It needs
        // toggle, which is created during onCreate.
        toggle.syncState();
    }

    /**
     * Set by the first back press and cleared 2000 ms later by a delayed runnable.
     */
    private boolean doubleBackToExit = false;

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press first. Otherwise the first press arms the flag and
        // shows a toast, and a second press within 2000 ms releases the ad callbacks and finishes.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (doubleBackToExit) {
                MyAdmobController.releaseQC_Callbacks();
                finish();
                return;
            }
            this.doubleBackToExit = true;
            Toast.makeText(this, getString(R.string.doublebacktoexit), Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExit = false;
                }
            }, 2000);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only acts when offline: one dialog button opens the Wi-Fi settings and the other finishes
     * the activity.
     */
    private void CheckInternet() {
        if (!Utils.isNetworkConnected(this)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Bạn cần bật kết nối mạng để sử dụng ứng dụng");
            builder.setNegativeButton("Bật ngay", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
            });
            builder.setPositiveButton("Không", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    finish();
                }
            });
            builder.show();
        }
    }
}
