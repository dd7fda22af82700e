package com.velvatia.dichtrungviet;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Checks and requests runtime permissions for one activity, and leaves the result of the check in
 * kq.
 */
public class RequestPermisstion {

    Activity activity;
    Context mContext;
    public static final int REQUEST_CODE = 1000;
    public boolean kq;
    public RequestPermisstion(Activity activity){
        this.activity = activity;
        mContext = activity;
    }

    public boolean checkPermissionForCamera() {
        if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            //Permission is granted
            kq = true;
            return true;
        } else {
            kq = false;
            return false;
        }
    }

    private void checkPermissionForWriteExStorage() {
        if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            kq = true;
        } else {
            kq = false;
        }
    }

    // Check Permissions
    public void checkPermisstion() {

        // kq is true only when both storage and camera are granted.
        checkPermissionForWriteExStorage();
        boolean storage = kq;
        checkPermissionForCamera();
        kq = kq && storage;
    }
    public void sendRequest(int req) {
      // Asks for camera and write storage together; the activity's onRequestPermissionsResult gets
      // req back as its request code.
      ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE},req);
    }
}
