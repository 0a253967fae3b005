// Stand-in for TedPermission's PermissionListener (com.gun0912.tedpermission), written from the app's callers; not the
// real library. The denied list is a plain List, as the app overrides it with List<String>? and MutableList<String>?.
package com.gun0912.tedpermission;

import java.util.List;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
