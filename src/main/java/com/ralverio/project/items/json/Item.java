/*
 * Item is the base of each list entry: it holds an id and a view type, which subclasses return as
 * a layout resource id. Its ViewHolder binds ItemContent entries to a card. It sets the title with
 * search matches highlighted, loads the first image link and attaches a click listener that starts
 * an activity chosen by ItemFactory from the item's id. The intent carries the item's JSON, the
 * list size and, for content ids, up to four random entries. Each binding step has its own try
 * block, so a failure is reported to FirebaseCrash and the later steps still run.
 */
package com.ralverio.project.items.json;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.crash.FirebaseCrash;
import com.ralverio.project.R;
import com.ralverio.project.activity.ActivityItem;
import com.ralverio.project.activity.ActivitySearch;
import com.ralverio.project.util.ImageManager;
import com.ralverio.project.util.SimpleImageLoading;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class Item {
    abstract public int getViewType();

    /**
     * On a click this is also the key passed to ItemFactory.getClass and isContentFragment, so it
     * is matched against the fragment names there.
     */
    public String mId;

    public String getId() {
        return mId;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public static final String TAG = "ViewHolders";

        private View v;
        private Context mContext;
        private Item mItem;
        private List<Item> mItems;
        private String query;


        public ViewHolder(View v) {
            super(v);
            this.v = v;
        }

        /**
         * Must run on each bind before any click, because the listener reads mContext, mItem and
         * mItems set here.
         */
        public void setHolder(Context context, Item item, List<Item> items, String queryGive) {
            mContext = context;
            mItem = item;
            mItems = items;

            // A null query is stored as an empty string so setViewItem can test isEmpty without a
            // null check.
            if (queryGive == null) {
                query = "";
            } else {
                query = queryGive;
            }
            setViewItem(item);
        }

        private void setViewItem(final Item item) {
            try {
                if (item instanceof ItemContent) {
                    if (((ItemContent) item).getName() != null && !((ItemContent) item).getName().isEmpty()) {
                        TextView textViewTitle = v.findViewById(R.id.textViewTitle);
                        if (query.isEmpty()) {
                            textViewTitle.setText(((ItemContent) item).getName());
                        } else {
                            // Only the query is lowercased here; the name is passed as stored.
                            textViewTitle.setText(ActivitySearch.highLightSearchText(query.toLowerCase(),
                                    ((ItemContent) item).getName()));
                        }
                    }
                }
            } catch (Exception e) {
                FirebaseCrash.report(e);
            }

            try {
                if (item instanceof ItemContent) {
                    // Whitespace is stripped before splitting on commas and only the first link is
                    // shown, e.g. "a.png, b.png" becomes "a.png,b.png", splits into two entries
                    // and loads "a.png".
                    String imagePath = ((ItemContent) item).getImageLink().replaceAll("\\s+", "");
                    List<String> imagePathList = new ArrayList<>();
                    Collections.addAll(imagePathList, imagePath.split(","));

                    ImageView imageViewItem = v.findViewById(R.id.imageViewItem);
                    ProgressBar progressBar = v.findViewById(R.id.progressBar);
                    ImageManager.getImageLoader(mContext).displayImage(imagePathList.get(0), imageViewItem,
                            SimpleImageLoading.getListener(progressBar));
                }
            } catch (Exception e) {
                FirebaseCrash.report(e);
            }

            View.OnClickListener onClickListener = null;
            try {
                onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item instanceof ItemContent) {
                            Intent intentLaunch = new Intent(mContext, ItemFactory.getClass(mItem.getId()));
                            intentLaunch.putExtra(ActivityItem.JSON_OBJECT, ((ItemContent) mItem).getJsonObject().toString());
                            intentLaunch.putExtra(ActivityItem.SIZE_ARRAY, mItems.size());

                            // Only the six content ids get the sample array and, on API 21 and
                            // later, a shared-element transition; other ids start with the plain
                            // animation.
                            if (ItemFactory.isContentFragment(item.getId())) {
                                putIntentArrayLike(intentLaunch);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    onStartActivityTransition(intentLaunch);
                                } else {
                                    onStartActivity(intentLaunch);
                                }
                            } else {
                                onStartActivity(intentLaunch);
                            }
                        }
                    }
                };
            } catch (Exception e) {
                FirebaseCrash.report(e);
            }


            try {
                CardView cardView = v.findViewById(R.id.cardView);
                cardView.setOnClickListener(onClickListener);
            } catch (Exception e) {
                FirebaseCrash.report(e);
            }

        }

        private void putIntentArrayLike(Intent intentLaunch) {
            try {
                // Shuffles a copy so the adapter's list keeps its order, then keeps at most four
                // entries, e.g. ten shuffled entries leave four after the clear. Non-ItemContent
                // entries and null JSON are skipped, so the array can hold fewer than four, and
                // the clicked entry may be among them.
                List<Item> items = new ArrayList<>(mItems);
                Collections.shuffle(items);
                if (items.size() > 4) {
                    items.subList(4, items.size()).clear();
                }
                JSONArray jsonArray = new JSONArray();
                for (Item item : items) {
                    if (item instanceof ItemContent) {
                        JSONObject jsonObject = ((ItemContent) item).getJsonObject();
                        if (jsonObject != null) {
                            jsonArray.put(jsonObject);
                        }
                    }
                }
                intentLaunch.putExtra(ActivityItem.JSON_ARRAY_LIKE, jsonArray.toString());
            } catch (Exception e) {
                FirebaseCrash.report(e);
            }
        }

        private void onStartActivityTransition(Intent intentLaunch) {
            try {
                // mContext must be an Activity; the item image is the shared element, named with
                // the JSON_OBJECT key. A failed cast is caught and reported, and nothing is
                // launched.
                ActivityOptionsCompat transitionOptions = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) mContext,
                        v.findViewById(R.id.imageViewItem), ActivityItem.JSON_OBJECT);
                ActivityCompat.startActivity(mContext, intentLaunch, transitionOptions.toBundle());
            } catch (Exception e) {
                FirebaseCrash.report(e);
            }
        }

        private void onStartActivity(Intent intentLaunch) {
            try {
                // The enter and exit animations are set right after startActivity so they replace
                // the default transition for this launch.
                mContext.startActivity(intentLaunch);
                ((Activity) mContext).overridePendingTransition(R.anim.enter, R.anim.exit);
            } catch (Exception e) {
                FirebaseCrash.report(e);
            }
        }
    }
}
