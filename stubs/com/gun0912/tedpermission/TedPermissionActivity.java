// Part of the TedPermission stand-in (com.gun0912.tedpermission), written from the app's callers; not the real library.
// A transparent activity that asks Android for the permissions TedPermission.check() found missing, reports Android's
// answer back to the listener, and finishes. Declare it in the manifest with a translucent theme.
package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * The real library declares this activity in its own manifest, which is merged into the app's;
 * this copy has to be declared by the app.
 */
public class TedPermissionActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    static final String EXTRA_REQUEST_ID = "com.gun0912.tedpermission.extra.REQUEST_ID";
    static final String EXTRA_PERMISSIONS = "com.gun0912.tedpermission.extra.PERMISSIONS";
    private static final int REQUEST_CODE = 0x7ED;

    private int requestId;
    private String[] permissions;
    private boolean delivered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestId = getIntent().getIntExtra(EXTRA_REQUEST_ID, -1);
        permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (permissions == null || permissions.length == 0 || !TedPermission.isPending(requestId)) {
            delivered = true;
            finishQuietly();
            return;
        }
        // After a configuration change the request is already on screen; its result comes to this new instance.
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] asked, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, asked, grantResults);
        if (requestCode != REQUEST_CODE || delivered) {
            return;
        }
        // An interrupted request comes back with empty arrays: every permission then counts as denied.
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            int index = indexOf(asked, permission);
            boolean granted = index >= 0 && grantResults != null && index < grantResults.length
                    && grantResults[index] == PackageManager.PERMISSION_GRANTED;
            if (!granted) {
                denied.add(permission);
            }
        }
        delivered = true;
        finishQuietly();
        TedPermission.deliver(requestId, denied.toArray(new String[0]));
    }

    @Override
    protected void onDestroy() {
        // Closed without an answer from Android: report every permission as denied.
        if (isFinishing() && !delivered) {
            delivered = true;
            TedPermission.deliver(requestId, permissions);
        }
        super.onDestroy();
    }

    private void finishQuietly() {
        finish();
        overridePendingTransition(0, 0);
    }

    private static int indexOf(String[] values, String value) {
        if (values == null) {
            return -1;
        }
        for (int i = 0; i < values.length; i++) {
            if (value.equals(values[i])) {
                return i;
            }
        }
        return -1;
    }
}
