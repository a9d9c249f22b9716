package com.ralverio.project.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ralverio.project.R;

import unnamed.bhm;
import unnamed.bhp;
import unnamed.bhq;
import unnamed.bhr;
import unnamed.bhz;

public class ImageManager {

    // Загрузка изображений
    public static bhq getImageLoader(Context context){

        bhq imageLoader = bhq.a();
        // The loader is configured only once. Later calls return the configured instance, so the
        // options and context from the first call remain in effect.
        if (!imageLoader.b()) {

            // настройки отображения с дефолтным изображением
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 takes two bytes per pixel with no alpha channel, half of ARGB_8888.
            bhp defaultOptions = new bhp.a()
                    .a(R.drawable.empty_image)
                    .c(R.drawable.empty_image)
                    .b(R.drawable.empty_image)
                    .c(true)
                    .a(Bitmap.Config.RGB_565)
                    .a(bhz.EXACTLY)
                    .a(false)
                    .b(true)
                    .a(options)
                    .a();

            bhr configuration = new bhr.a(context)
                    .a(defaultOptions)
                    .a()
                    .a(new bhm())
                    .b(10)
                    .a(480, 320, null)
                    .a(5)
                    .b();

            imageLoader.a(configuration);
        }
        return imageLoader;
    }
}
