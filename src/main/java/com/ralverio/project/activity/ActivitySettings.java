/*
 * Opens the settings screen: after the layout, toolbar and colour theme are set up, a new
 * FragmentSettings is placed in the container view.
 */
package com.ralverio.project.activity;

import android.os.Bundle;

import com.ralverio.project.R;
import com.ralverio.project.fragment.FragmentSettings;

/**
 * Hosts the settings list under the app's toolbar.
 */
public class ActivitySettings extends ActivityAppParrent {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initToolbar(true);
        initColorTheme();

        // savedInstanceState is not checked, so after a recreation the restored fragment is
        // replaced by a fresh one.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, new FragmentSettings())
                .commit();
    }
}
