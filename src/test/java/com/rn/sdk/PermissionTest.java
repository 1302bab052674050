/*
 * Checks permission requests that go through PermissionActivity: the SDK starts it with the
 * permissions to ask for, and the test builds it from that intent. The test reads what it asked
 * through Robolectric's last permission request and feeds results back as the system would. The
 * callback field records the code and the granted set, starting from Integer.MIN_VALUE and null so
 * a missing call shows. A permission already held is answered synchronously and starts no
 * activity.
 */
package com.rn.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import belralio.com.qookia.megami.belralio.BelraLio;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Job 3: the read-phone-state permission request. */
public class PermissionTest extends SdkTestBase {

    private int code = Integer.MIN_VALUE;
    private Set<String> granted;

    private final RNCallback callback = new RNCallback() {
        @Override
        @SuppressWarnings("unchecked")
        public void onCompleted(int resultCode, String msg, Object data) {
            code = resultCode;
            granted = (Set<String>) data;
        }
    };

    /** Runs the started PermissionActivity and answers its request as the system would. */
    private void answer(String[] expected, int... results) {
        // This takes the intent off the started list, so each call sees a fresh start.
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class, intent).setup();
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        Set<String> asked = new HashSet<String>();
        Collections.addAll(asked, request.requestedPermissions);
        // The asked permissions are compared as sets, so their order does not matter.
        assertEquals(new HashSet<String>(Arrays.asList(expected)), asked);
        // Results pair up by index with requestedPermissions, and the activity must finish once it
        // has them.
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void belralioAsksAndroidForReadPhoneState() {
        BelraLio.RequestReadPhoneStatePermission();
        // The looper is run first so any start posted by BelraLio is recorded before answer reads
        // it.
        idle();
        answer(new String[] {Manifest.permission.READ_PHONE_STATE}, PackageManager.PERMISSION_GRANTED);
    }

    @Test
    public void grantedSetHoldsWhatWasGrantedAndNotWhatWasDenied() {
        // Only WRITE_EXTERNAL_STORAGE is wanted, yet answer expects READ_PHONE_STATE to be asked
        // too.
        Set<String> wanted = new HashSet<String>(Collections.singleton(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        RNSDK.getInstance().requestPermissions(activity, wanted, callback);
        // Nothing calls back before the system answers.
        assertNull(granted);

        // peek leaves the intent in place for answer to take.
        Intent intent = shadowOf(activity.getApplication()).peekNextStartedActivity();
        String[] asked = intent.getStringArrayExtra("permissions");
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++) {
            // The result is chosen by name because the order of the asked array is not fixed: only
            // READ_PHONE_STATE is granted.
            results[i] = Manifest.permission.READ_PHONE_STATE.equals(asked[i])
                    ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        answer(new String[] {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, results);

        // The code is OK even with one permission denied; the set holds only what was granted.
        assertEquals(RNCode.OK, code);
        assertEquals(Collections.singleton(Manifest.permission.READ_PHONE_STATE), granted);
    }

    @Test
    public void alreadyGrantedCallsBackAtOnceWithoutAnActivity() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        RNSDK.getInstance().requestRPSPermission(activity, callback);

        assertEquals(RNCode.OK, code);
        assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE}, granted.toArray());
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }
}
