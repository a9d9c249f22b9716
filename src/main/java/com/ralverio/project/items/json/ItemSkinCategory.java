package com.ralverio.project.items.json;

import com.ralverio.project.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemSkinCategory extends ItemContent {
    /**
     * The field names are crossed with the JSON keys: mImageLinkPath holds "file_link_path" and
     * mFileLinkPath holds "image_link_path". The getters cross back, so getImageLink returns the
     * "image_link_path" value.
     */
    private String mImageLinkPath;
    private String mFileLinkPath;
    private String mCategory;
    private int mCount;

    public ItemSkinCategory() {
    }

    public ItemSkinCategory(JSONObject object) {
        this.mId = object.optString("id");
        this.mImageLinkPath = object.optString("file_link_path");
        this.mFileLinkPath = object.optString("image_link_path");
        this.mCategory = object.optString("category");
        // optInt gives 0 for a missing or non-numeric count.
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
        return mFileLinkPath;
    }

    @Override
    public String getCategory() {
        return mCategory;
    }

    public String getFileLink() {
        return mImageLinkPath;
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

    /**
     * Each key is written from the getter that returns its value, so the output can be read back
     * by the JSON constructor with the same values.
     */
    @Override
    public JSONObject getJsonObject() {
        JSONObject object = new JSONObject();

        try {

            object.put("id", this.getId());
            object.put("file_link_path", this.getFileLink());
            object.put("image_link_path", this.getImageLink());
            object.put("category", this.getCategory());
            object.put("count", this.getCount());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
