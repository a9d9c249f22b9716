/*
 * Describes a wallpaper category with an id, an image link, a category name and an item count, and
 * no file link. Unlike ItemSkinCategory, it reads the image from the key "image_link" rather than
 * "image_link_path". getJsonObject writes the four values back under the keys the constructor
 * reads, so its output round-trips.
 */
package com.ralverio.project.items.json;

import com.ralverio.project.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemWallpaperCategory extends ItemContent {

    private String mImageLinkPath;
    private String mCategory;
    private int mCount;

    public ItemWallpaperCategory() {
    }

    public ItemWallpaperCategory(JSONObject object) {
        this.mId = object.optString("id");
        this.mImageLinkPath = object.optString("image_link");
        this.mCategory = object.optString("category");
        // optInt gives 0 when "count" is missing or not numeric.
        this.mCount = object.optInt("count");
    }

    @Override
    public int getViewType() {
        return R.layout.card_type_item_array_match;
    }

    @Override
    public String getVersion() {
        return "";
    }

    @Override
    public String getImageLink() {
        return mImageLinkPath;
    }

    @Override
    public String getCategory() {
        return mCategory;
    }

    public int getCount() {
        return mCount;
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public JSONObject getJsonObject() {
        JSONObject object = new JSONObject();

        try {

            object.put("id", this.getId());
            object.put("image_link", this.getImageLink());
            object.put("category", this.getCategory());
            object.put("count", this.getCount());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
