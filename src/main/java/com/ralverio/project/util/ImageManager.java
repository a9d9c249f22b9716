/*
 * Returns the shared Universal Image Loader singleton and configures it only on the first call.
 * Later calls skip the setup, so the context they pass does not change the configuration.
 */
package com.ralverio.project.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralverio.project.R;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ImageManager {

    // Загрузка изображений
    public static ImageLoader getImageLoader(Context context){

        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {

            // настройки отображения с дефолтным изображением
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Loading, failure and empty-URI cases all show the same placeholder. RGB_565 uses two
            // bytes per pixel instead of four, which halves bitmap memory but drops alpha.
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.empty_image)
                    .showImageOnFail(R.drawable.empty_image)
                    .showImageForEmptyUri(R.drawable.empty_image)
                    .cacheOnDisk(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .resetViewBeforeLoading(false)
                    .cacheInMemory(true)
                    .decodingOptions(options)
                    .build();

            ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                    .defaultDisplayImageOptions(defaultOptions)
                    .denyCacheImageMultipleSizesInMemory()
                    .memoryCache(new WeakMemoryCache())
                    .memoryCacheSizePercentage(10)
                    .diskCacheExtraOptions(480, 320, null)
                    .threadPoolSize(5)
                    .build();

            imageLoader.init(configuration);
        }
        return imageLoader;
    }
}
