/*
 * Builds share choosers. onShareApp shares text alone. ShareTask downloads an image into the cache
 * and shares it through a FileProvider content URI. Both end in share, which picks the image or
 * the text MIME type by whether a URI was given.
 */
package com.ralverio.project.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.FileProvider;

import com.google.firebase.crash.FirebaseCrash;
import com.ralverio.project.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class ShareManager {

    /**
     * getUriForFile resolves this authority against a FileProvider declared by the app, whose
     * paths must include the cache directory.
     */
    private static final String AUTHORITY = "com.ralverio.seedsforminecraftpe.provider";

    /**
     * Shares a text with the app's store link.
     */
    public void onShareApp(Context context) {
        String link = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        share(context, context.getString(R.string.share_app_text, link), null);
    }

    private static void share(Context context, String text, Uri image) {
        Intent intent = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, text);
        if (image != null) {
            // The read grant lets the receiving app open the content URI.
            intent.setType("image/*")
                    .putExtra(Intent.EXTRA_STREAM, image)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }

    /**
     * Fetches the image given to execute() off the main thread into the cache, then shares it
     * with the text. When the image can't be had, the text is shared alone.
     */
    public static class ShareTask extends AsyncTask<String, Void, Uri> {

        private final Context mContext;
        private final String mText;

        public ShareTask(Context context, String text) {
            mContext = context;
            mText = text;
        }

        @Override
        protected Uri doInBackground(String... params) {
            // The file name is fixed, so each share overwrites the previous image.
            File file = new File(mContext.getCacheDir(), "share.png");
            // Only the first comma-separated entry is fetched, trimmed: "a.png, b.png" downloads
            // a.png.
            try (InputStream input = new URL(params[0].split(",")[0].trim()).openStream();
                 OutputStream output = new FileOutputStream(file)) {
                byte[] buffer = new byte[4096];
                int count;
                while ((count = input.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                }
            } catch (Exception e) {
                // Any failure, such as a missing file or no network, is reported and gives null,
                // which makes onPostExecute share the text alone.
                FirebaseCrash.report(e);
                return null;
            }
            return FileProvider.getUriForFile(mContext, AUTHORITY, file);
        }

        @Override
        protected void onPostExecute(Uri image) {
            // onPostExecute runs on the main thread, where starting the chooser belongs.
            share(mContext, mText, image);
        }
    }
}
