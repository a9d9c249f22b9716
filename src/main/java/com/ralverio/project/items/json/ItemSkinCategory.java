/*
 * Describes a skin category with an id, file and image path prefixes, a category name and an item
 * count. The JSON keys are file_link_path and image_link_path, which differ from ItemSkin's
 * file_link and image_link. getJsonObject writes all five values back under exactly the keys the
 * constructor reads, so its output round-trips.
 */
package com.ralverio.project.items.json;

import com.ralverio.project.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemSkinCategory extends ItemContent {
    private String mFileLinkPath;
    private String mImageLinkPath;
    private String mCategory;
    private int mCount;

    public ItemSkinCategory() {
    }

    public ItemSkinCategory(JSONObject object) {
        this.mId = object.optString("id");
        this.mFileLinkPath = object.optString("file_link_path");
        this.mImageLinkPath = object.optString("image_link_path");
        this.mCategory = object.optString("category");
        // optInt yields 0 when "count" is missing or not a number, so an absent count cannot be
        // told apart from a real zero.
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

    public String getFileLink() {
        return mFileLinkPath;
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
            object.put("file_link_path", this.getFileLink());
            object.put("image_link_path", this.getImageLink());
            object.put("category", this.getCategory());
            // The count is written as a JSON number, matching the optInt read in the constructor.
            object.put("count", this.getCount());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
