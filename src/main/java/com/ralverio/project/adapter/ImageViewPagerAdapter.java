/*
 * Backs a ViewPager with images. instantiateItem makes a centre-cropped ImageView for the link at
 * that position, starts its load, adds it to the pager and returns the view itself as the page
 * key. isViewFromObject matches that key by identity, and destroyItem removes the view.
 */
package com.ralverio.project.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralverio.project.util.ImageManager;

import java.util.List;

/**
 * One page per image link, each loaded with the app's image loader.
 */
public class ImageViewPagerAdapter extends PagerAdapter {

    private final Context mContext;
    /**
     * Held as given, so a change in its size must be followed by notifyDataSetChanged.
     */
    private final List<String> mImageLinks;

    public ImageViewPagerAdapter(Context context, List<String> imageLinks) {
        mContext = context;
        mImageLinks = imageLinks;
    }

    @Override
    public int getCount() {
        return mImageLinks.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageManager.getImageLoader(mContext).displayImage(mImageLinks.get(position), imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
