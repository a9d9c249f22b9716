/*
 * Describes a skin entry that carries only an image link, a file link and a category. Both
 * constructors fix the id to "Skins" instead of reading it from input, and name, description and
 * version are always empty strings. getJsonObject writes the id and the three fields under the
 * keys the JSON constructor reads, so its output can be parsed back into an equal skin.
 */
package com.ralverio.project.items.json;

import com.ralverio.project.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemSkin extends ItemContent {
    private String image_link;
    private String file_link;
    private String category;

    public ItemSkin() {
    }

    /**
     * Builds a skin without JSON; the id is still forced to "Skins", so getJsonObject emits the
     * same id whichever constructor was used.
     */
    public ItemSkin(String aReference, String aFile, String aCategory) {
        this.mId = "Skins";
        this.image_link = aReference;
        this.file_link = aFile;
        this.category = aCategory;
    }


    /**
     * Any "id" key in the input is ignored, and missing keys become empty strings.
     */
    public ItemSkin(JSONObject object) {
        this.mId = "Skins";
        this.file_link = object.optString("file_link");
        this.image_link = object.optString("image_link");
        this.category = object.optString("category");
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
        return image_link;
    }

    @Override
    public String getCategory() {
        return category;
    }

    public String getFileLink() {
        return file_link;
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
            object.put("file_link", this.getFileLink());
            object.put("category", this.getCategory());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
