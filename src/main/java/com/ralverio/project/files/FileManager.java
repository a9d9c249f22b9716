/*
 * Writes small text files, and downloads a URL into external storage in the background while
 * showing a progress panel and a notification. DownloadFileAsync inflates the panel in its
 * constructor. onPreExecute creates the notification and wires the cancel icon. doInBackground
 * streams the bytes, publishing the running total, which onProgressUpdate turns into size text and
 * a percent, and then unpacks ".zip" downloads into the same folder. Both normal completion and
 * cancellation end in downloadComlete, which hides the panel, finishes the notification and, when
 * a listener is set, reports the file and result to it. The constructor needs an Activity context,
 * because the layout is inflated through a cast to Activity.
 */
package com.ralverio.project.files;

import android.app.Activity;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.crash.FirebaseCrash;
import com.ralverio.project.R;
import com.ralverio.project.dialog.DialogManager;
import com.ralverio.project.interfaces.DownloadInterface;
import com.ralverio.project.notif.NoticationDownloadManager;
import com.ralverio.project.util.AnalyticsManager;
import com.ralverio.project.util.Helper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;

import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.core.ZipFile;

public class FileManager {

    /**
     * Tag for most log calls here; the content-length and byte-count logs use "ANDRO_ASYNC"
     * instead.
     */
    private static final String TAG = "ProgressFileManager";

    /**
     * Makes the file's parent folders and writes the text as the file's first line. A failure is
     * reported and leaves the file as it was.
     */
    public static void createNewFile(File file, String firstLine) {
        // The file needs a parent path for this call; mkdirs does nothing when the folders already
        // exist.
        file.getParentFile().mkdirs();
        // FileWriter replaces any existing content, so on success the file holds just this one
        // line and its newline; try-with-resources closes the writer on both paths.
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(firstLine + "\n");
        } catch (IOException e) {
            FirebaseCrash.report(e);
        }
    }

    /**
     * Takes the URL string as its parameter and uses only the first one. Progress values are the
     * cumulative byte count as a decimal string, and the result is true when the file was written.
     */
    public static class DownloadFileAsync extends AsyncTask<String, String, Boolean> {

        /**
         * Content length reported by the server, or -1 when it is unknown; it is written on the
         * background thread and read by onProgressUpdate.
         */
        private int lengthOfFile;
        private InputStream input;
        private OutputStream output;
        /**
         * Both are cut from the URL path in doInBackground, so any query string is not part of
         * them.
         */
        private String fileName = null, fileExt;
        private String[] filePaths = null;
        private File sdPath;
        /**
         * dir is the target folder and also the unzip destination; file is the downloaded file
         * handed to the listener.
         */
        private File file, dir;
        private Context mContext;
        private ProgressBar progressBar;
        private RelativeLayout relativeLayout;
        private TextView textViewProgress, textViewPercent;
        private ImageView imageViewCancel;
        private DownloadInterface downloadInterface;
        /**
         * Appended to the storage root by string concatenation, so it needs a leading separator:
         * "/Downloads" gives "<root>/Downloads".
         */
        private String pathSave;
        private NoticationDownloadManager mNoticationDownloadManager;

        /**
         * Builds the progress views at once, so it must run on the UI thread with an Activity as
         * context; a null viewGroup leaves the panel unattached.
         */
        public DownloadFileAsync(Context context, String pathSave, ViewGroup viewGroup, DownloadInterface downloadInterface) {
            mContext = context;
            this.pathSave = pathSave;
            this.downloadInterface = downloadInterface;

            onInflateLayout(viewGroup);
        }

        /**
         * Shows the progress layout over the content of the calling activity.
         */
        public DownloadFileAsync(Activity activity, String pathSave, DownloadInterface downloadInterface) {
            this(activity, pathSave, (ViewGroup) activity.findViewById(android.R.id.content), downloadInterface);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created here, before the background work starts, because doInBackground sets the
            // notification title from the file name.
            mNoticationDownloadManager = new NoticationDownloadManager(mContext);
            mNoticationDownloadManager.onCreateNotification();

            imageViewCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // After cancel, the copy loop stops at its next check, and AsyncTask calls
                    // onCancelled instead of onPostExecute.
                    cancel(true);
                }
            });
        }

        @Override
        protected Boolean doInBackground(String... f_url) {
            int count;

            try {
                URL url = new URL(f_url[0]);
                Log.d(TAG, "doInBackground: URL " + url);

                // One connection supplies the content length and then the bytes.
                URLConnection connection = url.openConnection();
                connection.connect();

                lengthOfFile = connection.getContentLength();
                Log.d("ANDRO_ASYNC", "Lenght of file: " + lengthOfFile);

                // download the file
                input = new BufferedInputStream(connection.getInputStream());

                // Get file extension
                String urlPath = url.getPath();
                // The extension is the text after the last '.': "/files/pack.zip" gives "zip".
                // With no dot, lastIndexOf returns -1, so the whole path is taken.
                int fileLocationText = urlPath.lastIndexOf('.');
                fileExt = urlPath.substring(fileLocationText + 1);
                Log.d(TAG, "doInBackground: File Extension " + fileExt);

                // The name is the text after the last '/': "/files/pack.zip" gives "pack.zip".
                int fileLocationPath = urlPath.lastIndexOf('/');
                fileName = urlPath.substring(fileLocationPath + 1);
                mNoticationDownloadManager.setTitleNotification(fileName);
                Log.d(TAG, "doInBackground: File Name " + fileName);


                if (isExternalStorageWritable()) {
                    // Save file
                    sdPath = Environment.getExternalStorageDirectory();
                    Log.d(TAG, "doInBackground: ExternalStorage is available");

                    // Missing folders are created; a mkdirs failure shows up as an exception when
                    // the stream opens, which returns false.
                    dir = new File(sdPath.getAbsolutePath() + pathSave);
                    // Create folder if not exist
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // Create file
                    file = new File(dir, fileName);
                    output = new FileOutputStream(file);

                    // A 1 KB buffer, so one progress update is published for each chunk read,
                    // carrying the running total.
                    byte data[] = new byte[1024];

                    long total = 0;
                    // A cancel stops the copy and removes the part written.
                    while (!isCancelled() && (count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        publishProgress("" + total);
                        output.write(data, 0, count);
                    }
                    // A cancelled copy deletes the partial file. The value returned goes nowhere,
                    // because onCancelled runs in place of onPostExecute.
                    if (isCancelled()) {
                        file.delete();
                        return false;
                    }
                } else {
                    Log.d(TAG, "doInBackground: ExternalStorage is not available");
                    return false;
                }

                // Scan File in Gallery
                if (file != null) {
                    filePaths = new String[1];
                    filePaths[0] = file.toString();
                    MediaScannerConnection.scanFile(mContext,
                            filePaths,
                            null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });
                }
            } catch (Exception ex) {
                // Any failure while connecting, naming or copying returns false; the finally block
                // still closes both streams first.
                FirebaseCrash.report(ex);
                return false;
            } finally {
                try {
                    if (input != null)
                        input.close();
                    if (output != null) {
                        output.flush();
                        output.close();
                    }
                } catch (IOException ex) {
                    FirebaseCrash.report(ex);
                }
            }

            // Runs after the finally block has flushed and closed the output, so the archive is
            // complete on disk. A ZipException is reported, but the result stays true.
            try {
                // Unzip File
                if (fileExt != null && !fileExt.isEmpty() && fileExt.equals("zip") && file != null && file.exists()) {
                    ZipFile extractor = new ZipFile(file);

                    // Entries are extracted beside the archive itself, in the same folder.
                    if (dir != null && dir.exists() && dir.isDirectory())
                        extractor.extractAll(dir.toString());
                }
            } catch (ZipException e) {
                FirebaseCrash.report(e);
            }
            return true;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            Log.d("ANDRO_ASYNC", values[0]);

            // long arithmetic so that large files do not overflow; an unknown length (-1) shows 0
            int percent = lengthOfFile > 0 ? (int) (Long.parseLong(values[0]) * 100 / lengthOfFile) : 0;

            // Shows e.g. "<uploaded> 512.00 Kb <of> 2.00 Mb" using string resources; an unknown
            // total of -1 goes through the same formatter.
            textViewProgress.setText(mContext.getString(R.string.uploaded) + " " + getStringSizeLengthFile(values[0])
                    + " " + mContext.getString(R.string.of) + " " + getStringSizeLengthFile(String.valueOf(lengthOfFile)));
            textViewPercent.setText(String.format(Helper.getCurrentLocale(mContext), "%d%%", percent));

            progressBar.setProgress(percent);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Skipped after a cancel, so completion is reported once, by onCancelled.
            if (!isCancelled()) downloadComlete(file, result);
        }

        @Override
        protected void onCancelled() {
            // A cancel reports no file and a false result, which also triggers the error dialog
            // when a listener is set.
            downloadComlete(null, false);
            super.onCancelled();
            Log.d(TAG, "onCancelled");
        }

        private void onInflateLayout(ViewGroup viewGroup) {
            // Instantiate the progress layout
            View view = ((Activity) mContext).getLayoutInflater().inflate(R.layout.layout_progress_file, null, false);
            // Set layout
            relativeLayout = view.findViewById(R.id.relativeLayoutProgress);
            // Forces the panel visible, whatever visibility the layout declares.
            if (relativeLayout.getVisibility() == View.GONE || relativeLayout.getVisibility() == View.INVISIBLE)
                relativeLayout.setVisibility(View.VISIBLE);

            // Find progress views
            progressBar = view.findViewById(R.id.progressBar);
            textViewProgress = view.findViewById(R.id.textViewProgress);
            textViewPercent = view.findViewById(R.id.textViewPercent);

            imageViewCancel = view.findViewById(R.id.imageViewClose);
            if (viewGroup != null)
                viewGroup.addView(view);
        }

        private void downloadComlete(File file, Boolean result) {
            // Only hides the panel; the inflated view stays in the view group.
            if (relativeLayout.getVisibility() == View.VISIBLE)
                relativeLayout.setVisibility(View.GONE);

            mNoticationDownloadManager.onCompleteNotification(result);

            if (downloadInterface != null) {
                downloadInterface.downloadComlete(file, result);

                // The analytics event and the error dialog happen only when a listener was
                // supplied.
                if (result) {
                    AnalyticsManager.eventDownloadFile(mContext);
                } else {
                    DialogManager dialogManager = new DialogManager(mContext);
                    dialogManager.onDialogOneAnswer(R.string.file_not_saved, R.string.error_download_description);
                }
            }
        }

        /**
         * Only MEDIA_MOUNTED counts, so read-only media fall into the not-available branch.
         */
        private boolean isExternalStorageWritable() {
            String state = Environment.getExternalStorageState();
            return Environment.MEDIA_MOUNTED.equals(state);
        }

        /**
         * Uses 1024-based units with two decimals. Anything under 1 MB is shown in Kb, so 1536
         * gives "1.50 Kb" and 3145728 gives "3.00 Mb". Sizes of 1024 Gb or more return an empty
         * string. DecimalFormat follows the default locale's decimal separator.
         */
        private static String getStringSizeLengthFile(String size) {

            long kb = 1024;
            long mb = (kb * 1024);
            long gb = (mb * 1024);
            long tr = (gb * 1024);
            long longsize = Long.parseLong(size);

            DecimalFormat df = new DecimalFormat("0.00");

            return ((longsize < (float) mb) ? df.format(longsize / ((float) kb)) + " Kb" :
                    (longsize < (float) gb) ? df.format(longsize / ((float) mb)) + " Mb" :
                            (longsize < (float) tr) ? df.format(longsize / ((float) gb)) + " Gb" : "");
        }
    }
}
