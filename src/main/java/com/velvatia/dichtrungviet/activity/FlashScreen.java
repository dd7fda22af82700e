/*
 * Shows a splash screen with a fade on the layout and a slide on the logo, then checks camera and
 * storage permissions after 2 seconds. On API 23 and up, if both are held it opens MainActivity
 * and finishes; otherwise it requests them and waits for onRequestPermissionsResult, which opens
 * MainActivity on a grant. Below API 23 it opens MainActivity directly. The Handler field links
 * initAnimation, which posts the delayed check, to onDestroy, which cancels it.
 */
package com.velvatia.dichtrungviet.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvatia.dichtrungviet.R;
import com.velvatia.dichtrungviet.RequestPermisstion;

public class FlashScreen extends AppCompatActivity {
    RequestPermisstion requestPermisstion;
    Handler handler;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        // Requests a 32-bit RGBA surface for the window once it is attached.
        window.setFormat(PixelFormat.RGBA_8888);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_screen);
        requestPermisstion = new RequestPermisstion(this);
        initAnimation();
    }

    private void initPermisstion() {
        // Runtime permissions start at API 23, so below it the app goes straight to MainActivity.
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermisstion.checkPermisstion();
            // kq is true only when both storage and camera are granted.
            if (!requestPermisstion.kq) {
                requestPermisstion.sendRequest(RequestPermisstion.REQUEST_CODE);
                Log.e("send request per", "ok: ");
            } else {
                // finish removes the splash from the back stack, so pressing back from
                // MainActivity does not return here.
                startActivity(new Intent(FlashScreen.this,MainActivity.class));
                finish();
                Log.e("send request per", "fail: ");
            }
        }
        else
        {
            startActivity(new Intent(FlashScreen.this,MainActivity.class));
            finish();
        }

    }
    private void initAnimation(){
        // logo
        Animation myFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha);
        // reset rewinds each animation so it starts from its first frame.
        myFadeInAnimation.reset();
        LinearLayout l = findViewById(R.id.lin_lay);
        l.clearAnimation();
        l.startAnimation(myFadeInAnimation);
// Logo2
        Animation myTranslateAnimation = AnimationUtils.loadAnimation(this, R.anim.translate);
        myTranslateAnimation.reset();
        ImageView iv = findViewById(R.id.splash);
        iv.clearAnimation();
        iv.startAnimation(myTranslateAnimation);
        // The Handler is kept in a field so that onDestroy can cancel the pending check.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initPermisstion();
            }
        },2000);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left within the 2 s neither asks for permissions nor opens MainActivity.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case RequestPermisstion.REQUEST_CODE:
                // Only grantResults[0] is checked, and it is the camera entry because sendRequest
                // lists camera first. If it is refused, the splash stays open and no further
                // request is made.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("check_permisstion", "ok: ");
                    startActivity(new Intent(FlashScreen.this,MainActivity.class));
                    finish();
                } else {
                    Log.e("check_permisstion", "fail: ");
                }
        }
    }
}
