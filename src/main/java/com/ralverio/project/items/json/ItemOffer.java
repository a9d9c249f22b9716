/*
 * An offer card that shows a name, an image and a star bar, and opens its download link from both
 * the button and the card. Play store links are opened in the store app by package name, falling
 * back to the web store page. Any other link goes through Helper.onVerificationUrl first.
 */
package com.ralverio.project.items.json;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralverio.project.R;
import com.ralverio.project.util.ButtonColor;
import com.ralverio.project.util.Helper;
import com.ralverio.project.util.ImageManager;
import com.ralverio.project.util.SimpleImageLoading;

import org.json.JSONObject;

public class ItemOffer extends Item {
    private String name;
    private String imageUrl;
    private Integer rating;
    private String downloadUrl;
    private Integer priority;
    private String category;

    /**
     * Missing string keys become empty strings, and a missing rating or priority becomes 0,
     * through optString and optInt.
     */
    public ItemOffer(final JSONObject jsonObject) {
        this.mId = jsonObject.optString("id");
        this.name = jsonObject.optString("name");
        this.imageUrl = jsonObject.optString("imageUrl");
        this.downloadUrl = jsonObject.optString("downloadUrl");
        this.category = jsonObject.optString("category");
        this.rating = jsonObject.optInt("rating");
        this.priority = jsonObject.optInt("priority");
    }

    public ItemOffer() {

    }

    /**
     * Builds an offer from values directly; the id is not set and stays null.
     */
    public ItemOffer(String offerName, String offerImage, Integer offerRating,
                     String offerDownloadUrl, int offerPriority, String offerCategory) {
        this.name = offerName;
        this.imageUrl = offerImage;
        this.rating = offerRating;
        this.downloadUrl = offerDownloadUrl;
        this.priority = offerPriority;
        this.category = offerCategory;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Integer getRating() {
        return rating;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public Integer getPriority() {
        return priority;
    }

    public String getCategory() {
        return category;
    }

    @Override
    public int getViewType() {
        return R.layout.card_type_offer;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public Context mContext;
        public View mView;
        public ItemOffer mOffer;

        public ViewHolder(final View v) {
            super(v);
            this.mView = v;
        }

        public void setHolder(Context context, final ItemOffer offer) {
            mContext = context;
            // The click listener reads mOffer, so it acts on the offer from the latest bind.
            mOffer = offer;

            setView(context, offer, mView);
        }

        private void setView(final Context context, final ItemOffer offer, View view) {
            TextView textViewTitle = view.findViewById(R.id.textViewTitle);
            textViewTitle.setText(offer.getName());

            ImageView imageViewItem = view.findViewById(R.id.imageViewItem);
            ProgressBar progressBar = view.findViewById(R.id.progressBar);
            ImageManager.getImageLoader(context).displayImage(offer.getImageUrl(), imageViewItem,
                    SimpleImageLoading.getListener(progressBar));

            RatingBar ratingBar = view.findViewById(R.id.ratingBar);
            // The rating sets how many stars the bar has, e.g. a rating of 4 draws four stars.
            ratingBar.setNumStars(offer.getRating());

            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The package name is whatever follows the last '='; for
                    // "...details?id=com.example.app" it is "com.example.app". A link with no '='
                    // gives lastIndexOf -1, so the whole link is kept.
                    String packageName = mOffer.getDownloadUrl().substring(
                            mOffer.getDownloadUrl().lastIndexOf('=') + 1);

                    if (mOffer.getDownloadUrl().contains("play.google.com")) {
                        // The market scheme needs an installed store app; without one
                        // ActivityNotFoundException is thrown and the web store page is opened
                        // instead.
                        try {
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + packageName)));
                        } catch (ActivityNotFoundException anfe) {
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                        }
                    } else {
                        // Non-store links are not split; the full link passes through
                        // Helper.onVerificationUrl before opening.
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(Helper.onVerificationUrl(mOffer.getDownloadUrl()))));
                    }
                }
            };
            Button buttonDownload = view.findViewById(R.id.button);
            buttonDownload.setOnClickListener(onClickListener);
            // The button gets a blue background on every bind.
            ButtonColor.setBackgroundButton(buttonDownload, ButtonColor.COLOR_BLUE);

            CardView cardView = view.findViewById(R.id.cardView);
            // The card shares the button's listener, so a tap anywhere on it opens the same link.
            cardView.setOnClickListener(onClickListener);
        }

    }
}
