/*
 * A menu card built from JSON that opens another fragment of the host activity when tapped. The
 * ViewHolder sets the title, attaches the click listener and loads the preview image; the context
 * passed in must be an ActivityAppParrent for the click to work.
 */
package com.ralverio.project.items.json;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralverio.project.R;
import com.ralverio.project.activity.ActivityAppParrent;
import com.ralverio.project.util.ImageManager;
import com.ralverio.project.util.SimpleImageLoading;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemMenu extends Item {
    private static final String TAG = "ElementMenu";
    private String linkPreviewImage;
    private String textTitle;
    private String linkFragment;

    /**
     * optString turns missing keys into empty strings, so only the no-argument constructor leaves
     * these fields null.
     */
    public ItemMenu(final JSONObject jsonObject) {
        this.mId = jsonObject.optString("id");
        this.textTitle = jsonObject.optString("menu_text_title");
        this.linkPreviewImage = jsonObject.optString("menu_link_preview_image");
        this.linkFragment = jsonObject.optString("menu_link_fragment");
    }

    public ItemMenu() {

    }

    @Override
    public int getViewType() {
        return R.layout.card_type_menu;
    }

    /**
     * Writes the same keys the JSON constructor reads.
     */
    public JSONObject getJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", this.getId());
            jsonObject.put("menu_text_title", this.getTextTitle());
            jsonObject.put("menu_link_preview_image", this.getImageLink());
            jsonObject.put("menu_link_fragment", this.getLinkFragment());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    public String getImageLink() {
        return linkPreviewImage;
    }

    public String getTextTitle() {
        return textTitle;
    }

    public String getLinkFragment() {
        return linkFragment;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View v;


        public ViewHolder(final View v) {
            super(v);
            this.v = v;
        }

        public void setHolder(final Context context, final ItemMenu menu) {
            TextView textViewTitle = v.findViewById(R.id.textViewTitle);
            // Set on every bind, since a recycled holder still shows the previous entry's text.
            textViewTitle.setText(menu.getTextTitle());
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A menu built without JSON has a null link, so its click does nothing;
                    // otherwise the link string is handed to openFragment as is.
                    if (context != null && menu.getLinkFragment() != null) {
                        ((ActivityAppParrent) context).openFragment(menu.getLinkFragment());
                    }
                }
            };
            // The whole card is the click target.
            CardView cardView = v.findViewById(R.id.cardView);
            cardView.setOnClickListener(onClickListener);

            //LOAD PREVIEW PICTURE
            ImageView imageViewItem = v.findViewById(R.id.imageViewItem);
            ProgressBar progressBar = v.findViewById(R.id.progressBar);

            // The preview link is loaded as a single address; unlike content cards it is not split
            // on commas.
            ImageManager.getImageLoader(context).displayImage(menu.getImageLink(), imageViewItem,
                    SimpleImageLoading.getListener(progressBar));
        }
    }
}
