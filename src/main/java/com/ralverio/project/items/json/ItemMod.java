package com.ralverio.project.items.json;

import com.ralverio.project.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemMod extends ItemContent {

    private String name;
    private String description;
    private String category;
    private String version;
    private String file_link;
    private String image_link;

    public ItemMod() {
    }

    /**
     * Read like ItemSeed: a missing key gives an empty value, never null.
     */
    public ItemMod(JSONObject object) {
        this.mId = object.optString("id");
        this.name = object.optString("name");
        this.description = object.optString("description");
        this.category = object.optString("category");
        this.version = object.optString("version");
        this.file_link = object.optString("file_link");
        this.image_link = object.optString("image_link");
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getCategory() {
        return category;
    }

    @Override
    public String getVersion() {
        return version;
    }

    public String getFileLink() {
        return file_link;
    }

    @Override
    public String getImageLink() {
        return image_link;
    }

    @Override
    public int getViewType() {
        return R.layout.card_type_item_array;
    }

    /**
     * Writes the keys the JSON constructor reads.
     */
    @Override
    public JSONObject getJsonObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("id", this.getId());
            object.put("name", this.getName());
            object.put("description", this.getDescription());
            object.put("category", this.getCategory());
            object.put("version", this.getVersion());
            object.put("file_link", this.getFileLink());
            object.put("image_link", this.getImageLink());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
