/*
 * Previews one wallpaper and sets it as the device wallpaper. onCreate rebuilds an ItemWallpaper
 * from the JSON_OBJECT extra and shows its image. The button disables itself and runs
 * SetWallpaperTask, which loads the same image link as a bitmap in the background and hands it to
 * WallpaperManager. Back on the UI thread, the task enables the button again and shows a toast
 * with the outcome.
 */
package com.ralverio.project.activity.wallpaper;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.firebase.crash.FirebaseCrash;
import com.ralverio.project.R;
import com.ralverio.project.activity.ActivityAppParrent;
import com.ralverio.project.activity.ActivityItem;
import com.ralverio.project.items.json.ItemWallpaper;
import com.ralverio.project.util.ButtonColor;
import com.ralverio.project.util.ImageManager;
import com.ralverio.project.util.SimpleImageLoading;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one wallpaper (the JSON_OBJECT extra of an ItemWallpaper) and sets it as the device
 * wallpaper.
 */
public class ActivityWallpaperPreview extends ActivityAppParrent {

    private ItemWallpaper item;
    private Button mButtonMain;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Bad JSON is reported and the activity closes before any view is set up; the return
            // stops onCreate there.
            item = new ItemWallpaper(new JSONObject(getIntent().getStringExtra(ActivityItem.JSON_OBJECT)));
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
        mButtonMain.setText(R.string.set_wallpaper);
        ButtonColor.setBackgroundButton(mButtonMain, ButtonColor.COLOR_BLUE);
        mButtonMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays disabled until onPostExecute, so taps while the task runs can't start more
                // tasks.
                mButtonMain.setEnabled(false);
                new SetWallpaperTask().execute(item.getImageLink());
            }
        });
    }

    /**
     * Fetches the image and sets it off the main thread, then says whether it worked.
     */
    class SetWallpaperTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // loadImageSync blocks until the image is fetched, which is why it runs here and
                // not on the UI thread; a null result means the image could not be loaded.
                Bitmap bitmap = ImageManager.getImageLoader(ActivityWallpaperPreview.this).loadImageSync(params[0]);
                if (bitmap == null) {
                    return false;
                }
                WallpaperManager.getInstance(ActivityWallpaperPreview.this).setBitmap(bitmap);
                return true;
            } catch (Exception e) {
                FirebaseCrash.report(e);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean isSet) {
            // doInBackground returns true or false on every path, so isSet is never null when it
            // is unboxed below.
            mButtonMain.setEnabled(true);
            Toast.makeText(ActivityWallpaperPreview.this,
                    isSet ? R.string.wallpaper_set : R.string.wallpaper_not_set, Toast.LENGTH_SHORT).show();
        }
    }
}
