/*
 * Gives a Universal Image Loader listener that ties one progress bar's visibility to one image
 * load.
 */
package com.ralverio.project.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class SimpleImageLoading {

    /**
     * Shows the card's progress bar while the image loads and hides it once the load ends, whatever
     * the outcome.
     */
    public static ImageLoadingListener getListener(final ProgressBar progressBar) {
        // SimpleImageLoadingListener supplies empty callbacks, so only the four that touch the bar
        // are overridden.
        return new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // Failure also hides the bar, so a broken link does not leave it spinning.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                // A cancelled load also hides the bar.
                progressBar.setVisibility(View.GONE);
            }
        };
    }
}
