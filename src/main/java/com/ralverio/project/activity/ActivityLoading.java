/*
 * Loading screen that makes sure the drawer's static navigation list is filled before opening the
 * main activity. If the list is empty, a JsonDataAsyncTask processes "data-master.json" and calls
 * callingBack when done; otherwise callingBack runs at once.
 */
package com.ralverio.project.activity;

import android.os.Bundle;
import android.util.Log;

import com.ralverio.project.R;
import com.ralverio.project.fragment.FragmentNavDrawer;
import com.ralverio.project.interfaces.InterfaceCallback;
import com.ralverio.project.json.JsonDataAsyncTask;
import com.ralverio.project.util.Helper;

public class ActivityLoading extends ActivityAppParrent implements InterfaceCallback {

    private static final String TAG = "ActivityLoading";
    private static final int LAYOUT = R.layout.activity_loading;
    private static final String JSON_FILE = "data-master.json";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        setContentView(LAYOUT);

        // navItemList is static, so a list loaded earlier in the same process skips the reload.
        if (FragmentNavDrawer.navItemList.isEmpty()) {
            JsonDataAsyncTask jsda = new JsonDataAsyncTask(this, this);
            jsda.execute(JSON_FILE);
        } else {
            callingBack();
        }
    }

    @Override
    public void callingBack() {
        Log.d(TAG, "callingBack");
        // Finishing after opening the main activity removes the loading screen from the back
        // stack.
        Helper.openActivity(ActivityLoading.this, ActivityMain.class);
        this.finish();
    }
}
