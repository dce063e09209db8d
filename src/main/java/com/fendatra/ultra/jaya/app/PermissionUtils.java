/*
 * Requests runtime permissions for an activity, first showing a Snackbar whose action repeats the
 * request when Android says a rationale should be shown. Both paths end in openDialogPermission,
 * which asks for the same fixed set of seven permissions.
 */
package com.fendatra.ultra.jaya.app;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

public final class PermissionUtils {
    private PermissionUtils() {
    }

    /**
     * Does nothing when permissionOne is already granted; code reaches the activity's
     * onRequestPermissionsResult so the caller can tell which request was answered.
     */
    public static void requestPermission(Activity activity, View view, String permissionOne, int code) {
        if (ContextCompat.checkSelfPermission(activity, permissionOne) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionOne)) {
                openSnackbar(activity, view, permissionOne, code);
            } else {
                openDialogPermission(activity, permissionOne, code);
            }
        }
    }

    // Requests the app's full fixed permission set, regardless of the given permission
    public static void openDialogPermission(Activity context, String permission, int code) {
        ActivityCompat.requestPermissions(context, new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.SET_TIME, android.Manifest.permission.GET_ACCOUNTS}, code);
    }

    public static void openSnackbar(final Activity activity, View view, final String permissionName, final int code) {
        // LENGTH_INDEFINITE keeps the prompt visible until the user acts or it is dismissed, since
        // it has no timeout.
        Snackbar snackBar = Snackbar.make(view, "Aktifkan Permission ?", Snackbar.LENGTH_INDEFINITE);
        View snackbarView = snackBar.getView();
        snackbarView.setBackgroundColor(Color.GRAY);
        // R.id.snackbar_text is the support library's message view, recolored white so it stays
        // readable on the gray background.
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackBar.setAction("Oke", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDialogPermission(activity, permissionName, code);
            }
        }).show();
    }
}
