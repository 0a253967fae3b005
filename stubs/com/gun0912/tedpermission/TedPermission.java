// Stand-in for TedPermission (com.gun0912.tedpermission), written from the app's callers; not the real library.
// check() reports from Android's own answer: all permissions already granted -> onPermissionGranted() at once;
// otherwise TedPermissionActivity (a transparent activity of this stand-in, to be declared in the manifest) asks
// Android for the missing ones and the result goes to the listener (the denied message is shown as a Toast first).
package com.gun0912.tedpermission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class TedPermission {
    private static final AtomicInteger nextRequestId = new AtomicInteger(1);
    private static final Map<Integer, Request> pending = new ConcurrentHashMap<>();

    private TedPermission() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /** True when every one of the permissions is granted. */
    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static class Builder {
        private final Context context;
        private String[] permissions;
        private int deniedMessage;
        private PermissionListener listener;

        Builder(Context context) {
            if (context == null) {
                throw new NullPointerException("context");
            }
            this.context = context;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions == null ? null : permissions.clone();
            return this;
        }

        /** A string resource shown when a permission is denied (0 for none). */
        public Builder setDeniedMessage(int stringRes) {
            this.deniedMessage = stringRes;
            return this;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public void check() {
            if (listener == null) {
                throw new IllegalStateException("setPermissionListener() must be called before check()");
            }
            if (permissions == null || permissions.length == 0) {
                throw new IllegalStateException("setPermissions() must name at least one permission");
            }
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                listener.onPermissionGranted();
                return;
            }
            int requestId = nextRequestId.getAndIncrement();
            pending.put(requestId, new Request(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context, deniedMessage, listener));
            Intent intent = new Intent(context, TedPermissionActivity.class)
                    .putExtra(TedPermissionActivity.EXTRA_REQUEST_ID, requestId)
                    .putExtra(TedPermissionActivity.EXTRA_PERMISSIONS, missing.toArray(new String[0]));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    static boolean isPending(int requestId) {
        return pending.containsKey(requestId);
    }

    /** Called by TedPermissionActivity with the permissions Android denied (empty: all granted). */
    static void deliver(int requestId, String[] denied) {
        final Request request = pending.remove(requestId);
        if (request == null) {
            return;
        }
        final List<String> deniedList = new ArrayList<>(Arrays.asList(denied));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (deniedList.isEmpty()) {
                    request.listener.onPermissionGranted();
                } else {
                    if (request.deniedMessage != 0) {
                        // Here the denied message is a Toast; real TedPermission shows it in a
                        // dialog with a button that opens the app's settings.
                        Toast.makeText(request.context, request.deniedMessage, Toast.LENGTH_LONG).show();
                    }
                    request.listener.onPermissionDenied(deniedList);
                }
            }
        });
    }

    private static final class Request {
        final Context context;
        final int deniedMessage;
        final PermissionListener listener;

        Request(Context context, int deniedMessage, PermissionListener listener) {
            this.context = context;
            this.deniedMessage = deniedMessage;
            this.listener = listener;
        }
    }
}
