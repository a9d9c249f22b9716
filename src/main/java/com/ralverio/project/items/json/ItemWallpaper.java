/*
 * Describes a wallpaper entry that has only an image link and a category, with the id fixed to
 * "Wallpapers". Unlike the other item types, getName, getDescription and getVersion return null
 * rather than an empty string, so any caller using them must handle null.
 */
package com.ralverio.project.items.json;

import com.ralverio.project.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemWallpaper extends ItemContent {

    private String image_link;
    private String mCategory;

    public ItemWallpaper() {
    }

    public ItemWallpaper(String aSRC, String aCategory) {
        this.mId = "Wallpapers";
        this.image_link = aSRC;
        this.mCategory = aCategory;
    }

    public ItemWallpaper(JSONObject object) {
        // Any "id" key in the input is ignored.
        this.mId = "Wallpapers";
        this.image_link = object.optString("image_link");
        this.mCategory = object.optString("category");
    }

    @Override
    public int getViewType() {
        return R.layout.card_type_item_array_match;
    }

    @Override
    public String getCategory() {
        return mCategory;
    }

    @Override
    public String getVersion() {
        // Returns null, not "", so string operations on this result need a null check.
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public String getImageLink() {
        return image_link;
    }

    /**
     * Only id, image_link and category are written, matching the keys the JSON constructor reads.
     */
    @Override
    public JSONObject getJsonObject() {
        JSONObject object = new JSONObject();

        try {

            object.put("id", this.getId());
            object.put("image_link", this.getImageLink());
            object.put("category", this.getCategory());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
