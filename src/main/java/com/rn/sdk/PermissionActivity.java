/*
 * Requests Android runtime permissions and reports the granted ones through an RNCallback.
 * launchActivity always adds READ_PHONE_STATE and checks each permission. With nothing missing it
 * calls back at once; otherwise it starts this activity with the missing permissions, and the
 * result handler merges the newly granted ones before calling back and finishing. The callback and
 * granted set are static fields shared by the static launcher and the activity instance, so a
 * second launch before the first result replaces both.
 */
package com.rn.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.rn.sdk.util.Logger;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class PermissionActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private static final int REQUEST_PERMISSION = 5555;
    private static RNCallback mCallback;
    private static Set<String> mGrantPermissions;

    private static String PERMISSIONS = "permissions";

    public static void launchActivity(Context context, Set<String> permissions, RNCallback callback) {
        mGrantPermissions = new HashSet<>();
        mCallback = callback;

        if (permissions == null) {
            permissions = new HashSet<>();
        }

        // This adds to the caller's own set, so a caller must pass a modifiable set. Passing null
        // gives a fresh set that holds only this permission.
        permissions.add(Manifest.permission.READ_PHONE_STATE);

        Set<String> remainPermissions = new HashSet<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                mGrantPermissions.add(permission);
            } else {
                remainPermissions.add(permission);
            }
        }

        if (remainPermissions.size() == 0) {
            Logger.d("all permissions : " + mGrantPermissions + ", granted, so callback");
            mCallback.onCompleted(RNCode.OK, null, mGrantPermissions);
        } else {
            // toArray reuses the length-1 array when exactly one permission remains and allocates
            // a correctly sized one otherwise; for example, three missing permissions give a
            // length-3 array. remainPermissions is non-empty here, so no null slot is left.
            String[] unGrantPermissionsArray = new String[1];
            unGrantPermissionsArray = remainPermissions.toArray(unGrantPermissionsArray);

            Intent intent = new Intent(context, PermissionActivity.class);
            // The context may not be an Activity, and starting an activity from a non-Activity
            // context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(PERMISSIONS, unGrantPermissionsArray);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.d("PermissionActivity onCreate() called");

        //解析申请权限
        Intent intent = getIntent();
        if (intent != null && intent.getStringArrayExtra(PERMISSIONS) != null) {
            requestPermissions(intent.getStringArrayExtra(PERMISSIONS));
        }
    }

    /**
     * 请求未授予的权限
     * @param unGrantPermissions
     */
    private void requestPermissions(String[] unGrantPermissions) {

        Logger.d("PermissionActivity requestPermissions() called, permissions : " + Arrays.toString(unGrantPermissions));

        ActivityCompat.requestPermissions(this, unGrantPermissions, REQUEST_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        Logger.d("PermissionActivity onRequestPermissionsResult() called");

        switch (requestCode)
        {
            case REQUEST_PERMISSION:
                // Both statics are gone in a process the system restarted.
                if (mCallback == null) break;

                Logger.d("grantResults : " + Arrays.toString(grantResults));
                Logger.d("permissions : " + Arrays.toString(permissions));

                // permissions and grantResults are parallel arrays. An interrupted request yields
                // empty arrays, and then only the permissions already granted before launch are
                // reported.
                for (int i=0;i<grantResults.length;i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        mGrantPermissions.add(permissions[i]);
                    }
                }

                // The code is OK even when every request was denied, so callers must read the
                // returned set to see what was granted.
                mCallback.onCompleted(RNCode.OK, null, mGrantPermissions);
                break;
        }

        // Runs for any request code, so the activity closes after every result it receives.
        finish();
    }
}
