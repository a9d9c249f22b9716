/*
 * Previews one skin and downloads its file. onCreate rebuilds an ItemSkin from the JSON_OBJECT
 * extra, shows its image and wires the button. A click leads to onPermissionSuccessResult, which
 * disables the button and starts a DownloadFileAsync. Its end comes back through downloadComlete,
 * where the button is enabled again and a success gets a dialog. The item and button fields are
 * set in onCreate and read by these later callbacks.
 */
package com.ralverio.project.activity.skins;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.firebase.crash.FirebaseCrash;
import com.ralverio.project.R;
import com.ralverio.project.activity.ActivityAppParrent;
import com.ralverio.project.activity.ActivityItem;
import com.ralverio.project.dialog.DialogManager;
import com.ralverio.project.files.FileManager;
import com.ralverio.project.interfaces.DownloadInterface;
import com.ralverio.project.items.json.ItemSkin;
import com.ralverio.project.util.ButtonColor;
import com.ralverio.project.util.ImageManager;
import com.ralverio.project.util.SimpleImageLoading;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one skin (the JSON_OBJECT extra of an ItemSkin) and downloads its file into the skins
 * folder beside the other content folders, with the same progress and dialogs as ActivityItem.
 */
public class ActivitySkinsCustom extends ActivityAppParrent implements DownloadInterface {

    private static final String TAG = "ActivitySkinsCustom";
    /**
     * DownloadFileAsync appends this straight to the external storage root path, so the leading
     * slash is needed.
     */
    private static final String SKINS_PATH = "/games/com.mojang/skins/";

    private ItemSkin item;
    private Button mButtonMain;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Bad JSON is reported and the activity closes; the return keeps the rest of onCreate
            // from running with a null item.
            item = new ItemSkin(new JSONObject(getIntent().getStringExtra(ActivityItem.JSON_OBJECT)));
        } catch (JSONException e) {
            FirebaseCrash.report(e);
            finish();
            return;
        }
        setContentView(R.layout.activity_preview);
        initToolbar(true);
        initColorTheme();

        ImageManager.getImageLoader(this).displayImage(item.getImageLink(),
                (ImageView) findViewById(R.id.imageViewItem),
                SimpleImageLoading.getListener((ProgressBar) findViewById(R.id.progressBar)));

        mButtonMain = findViewById(R.id.buttonView);
        mButtonMain.setText(R.string.download);
        ButtonColor.setBackgroundButton(mButtonMain, ButtonColor.COLOR_BLUE);
        mButtonMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download starts from this click only when shouldAskPermission returns true.
                if (shouldAskPermission(ActivitySkinsCustom.this)) {
                    onPermissionSuccessResult();
                }
            }
        });
    }

    @Override
    public void onPermissionSuccessResult() {
        Log.d(TAG, "onPermissionSuccessResult");
        // Disabled so a second tap can't start a parallel download. downloadComlete enables it
        // again, and DownloadFileAsync calls that on success, failure and cancel alike.
        mButtonMain.setEnabled(false);
        new FileManager.DownloadFileAsync(this, SKINS_PATH, this).execute(item.getFileLink());
    }

    @Override
    public void downloadComlete(File file, boolean isSuccessful) {
        Log.d(TAG, "downloadComlete: " + isSuccessful);
        mButtonMain.setEnabled(true);
        // Only success needs handling here, because on failure DownloadFileAsync shows its own
        // error dialog.
        if (isSuccessful) {
            new DialogManager(this).onDialogOneAnswer(R.string.file_saved, R.string.skin_dialog_description);
        }
    }
}
