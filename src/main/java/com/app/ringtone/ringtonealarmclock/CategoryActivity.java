/*
 * Builds a plain ListView of category titles from CategoryConfig. On a tap it records the index
 * and starts MainActivity with it under wallposition. The static select-mode flags are reset on
 * every create from the launching intent's action, so they hold what the last created
 * CategoryActivity saw. In picker mode the result is forwarded to MainActivity and this screen
 * finishes, so MainActivity's setResult goes back to the app that asked for a ringtone.
 */
package com.app.ringtone.ringtonealarmclock;

import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import base.BaseActivity;

import catalog.CategoryConfig;
import catalog.CategoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the categories; a tap opens that category's tones. Opened as the system's ringtone picker
 * it hands the picker's result on to the list.
 */
public class CategoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /** True while the app was opened as the system's ringtone picker. */
    public static boolean isSelectMode;
    /** Follows isSelectMode: the picker's flow has no list to go up to. */
    public static boolean hideHomeAsUp;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Compared from the constant's side, so an intent without an action gives false instead of
        // throwing.
        isSelectMode = RingtoneManager.ACTION_RINGTONE_PICKER.equals(getIntent().getAction());
        hideHomeAsUp = isSelectMode;
        List<String> titles = new ArrayList<>();
        // Titles keep the config's order, so a list position equals the category index.
        for (CategoryItem item : CategoryConfig.getInstance().categories) {
            titles.add(item.title);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored in the shared config as well as sent as the extra, so both carry the same index.
        CategoryConfig.getInstance().selectedIndex = position;
        Intent intent = new Intent(this, MainActivity.class).putExtra("wallposition", position);
        if (isSelectMode) {
            // FORWARD_RESULT passes this activity's result duty to MainActivity; finishing right
            // after keeps this screen out of the chain, and the caller receives MainActivity's
            // result directly.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
            finish();
            return;
        }
        // Outside picker mode this screen stays in the back stack beneath the list.
        startActivity(intent);
    }
}
