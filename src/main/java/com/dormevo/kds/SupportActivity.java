/*
 * Shows SupportFragment across the whole window under the support title, with the action bar's up
 * arrow enabled.
 */
package com.dormevo.kds;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import ui.SupportFragment;

import com.dormevo.kds.srv.R;

import base.BaseActivity;

public class SupportActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.titleSupport);
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, new SupportFragment()).commit();
    }
}
