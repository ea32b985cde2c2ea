/*
 * Start screen that shows the app icon with a click listener and offers a menu whose privacy item
 * opens the PrivacyPolicy screen.
 */
package com.app.ringtone.ringtonealarmclock;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import base.BaseActivity;

import app.ringtone.list.IconClickListener;

public class FirstActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_first);
        ((ImageView) findViewById(R.id.app_icon)).setOnClickListener(new IconClickListener(2, this));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.privacy_menu, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menu) {
        // Any item other than the privacy entry is reported as handled without doing anything, so
        // it never reaches the default handling.
        if (menu.getItemId() != R.id.privacy_webview) {
            return true;
        }
        startActivity(new Intent(this, PrivacyPolicy.class));
        return true;
    }
}
