/*
 * Static wrappers that pass straight through to ContextCompat and ActivityCompat and return their
 * values unchanged.
 */
package compat;

import android.app.Activity;
import android.content.Context;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Hands permission checks, permission requests and colour look-ups on to androidx.core.
 */
public final class ContextHelper {

    private ContextHelper() {
    }

    /**
     * Returns PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1).
     */
    public static int permissionState(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    public static void requestPermissionsFor(Activity activity, String[] permissions, int requestCode) {
        // The answer arrives later in the activity's onRequestPermissionsResult under the same
        // requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static int colorOf(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
