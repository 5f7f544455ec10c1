/*
 * Shows SettingsFragment across the whole window with an up arrow. Both back and up launch the KDS
 * activity through ActivityLauncher rather than taking the default back path.
 */
package com.dormevo.kds;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import app.kds.ActivityLauncher;
import app.kds.ui.SettingsFragment;

import com.dormevo.kds.srv.R;

import base.BaseActivity;

public class SettingActivity extends BaseActivity {

    @Override
    public void onBackPressed() {
        // Does not call super, so the default back handling never runs here.
        ActivityLauncher.launchKdsActivity(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.titleSetting);
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new SettingsFragment()).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sends the up arrow down the same path as back; the superclass still gets the item
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
