/*
 * Handles process-wide setup. On start it stores itself in a static instance, opens the
 * "MyApplication" preferences and seeds the token count. It then picks the folders for tone files
 * and initializes the mobile ads library. Other classes reach the preferences and folders through
 * getInstance(); checkPermissions is a static helper that checks an activity's contacts and
 * storage permissions and requests them when any is missing.
 */
package com.app.ringtone.ringtonealarmclock;

import android.Manifest;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Environment;

import com.google.android.gms.ads.MobileAds;

import base.BaseActivity;

import catalog.InitListener;

import compat.ContextHelper;

import java.io.File;

public class MyApplication extends Application {

    public static MyApplication instance;

    public SharedPreferences preferences;
    public File tonesDir;
    public File tempDir;

    public static synchronized MyApplication getInstance() {
        return instance;
    }

    /**
     * Checks only on API 23 to 32; on other levels, or with a null context, it returns true
     * without asking. The first permission found not granted ends the loop, all three are then
     * requested with requestCode, and false is returned.
     */
    public static Boolean checkPermissions(BaseActivity context, int requestCode) {
        int result;
        String[] permissions = new String[]{
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        boolean checkPermission = true;
        if (Build.VERSION.SDK_INT < 33 && Build.VERSION.SDK_INT >= 23) {
            if (context != null) {
                for (String s : permissions) {
                    result = ContextHelper.permissionState(context, s);
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        checkPermission = false;
                        break;
                    }
                }
            }
        }

        if (!checkPermission) {
            ContextHelper.requestPermissionsFor(context, permissions, requestCode);
            return false;
        }
        return true;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Any exception is printed and skips the remaining steps; for example, a failure in
        // directory setup also skips ad initialization.
        try {
            // Set first because initDirectories reads instance.
            instance = this;

            preferences = getSharedPreferences("MyApplication", 0);
            // Writes 5 tokens only on the first start, so a stored count is never overwritten.
            if (!preferences.contains("TOKENS_KEY")) {
                preferences.edit().putInt("TOKENS_KEY", 5).apply();
            }

            initDirectories();


            int top = Color.rgb(230, 10, 230);
            int bottom = Color.rgb(200, 200, 200);
            GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                    new int[]{top, bottom});

            MobileAds.initialize(this, new InitListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefers a "tones" folder in the app's external files directory when storage is mounted. If
     * that folder is unavailable or could not be created, the cache directory is used instead.
     * tempDir is always a "temp" subfolder of the chosen folder, e.g. <cache>/temp.
     */
    public final void initDirectories() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File root = instance.getExternalFilesDir(null);
            tonesDir = new File(root, "tones");
            if (!tonesDir.isDirectory()) {
                tonesDir.mkdirs();
            }
        }
        if (tonesDir == null || !tonesDir.isDirectory()) {
            tonesDir = instance.getCacheDir();
        }

        tempDir = new File(tonesDir + "/temp");
        if (!tempDir.isDirectory()) {
            tempDir.mkdirs();
        }
    }


}
