/*
 * A map entry read from JSON and written back under the same keys by getJsonObject, so the object
 * sent in a launch intent carries the fields it was built from.
 */
package com.ralverio.project.items.json;

import com.ralverio.project.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemMap extends ItemContent {
    private String name;
    private String description;
    private String version;
    private String file_link;
    private String category;
    private String image_link;

    /**
     * optString turns each missing key into an empty string, so every field of a JSON-built map is
     * non-null; image_link may hold several comma-separated links, of which the card shows the
     * first.
     */
    public ItemMap(final JSONObject jsonObject) {
        this.mId = jsonObject.optString("id");
        this.name = jsonObject.optString("name");
        this.description = jsonObject.optString("description");
        this.category = jsonObject.optString("category");
        this.version = jsonObject.optString("version");
        this.file_link = jsonObject.optString("file_link");
        this.image_link = jsonObject.optString("image_link");
    }

    /**
     * Leaves every field null, as ItemFactory.getItem does when given no JSON.
     */
    public ItemMap() {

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
    public int getViewType() {
        return R.layout.card_type_item_array;
    }

    public String getVersion() {
        return version;
    }

    public String getCategory() {
        return category;
    }

    public String getFile_link() {
        return file_link;
    }

    public String getImageLink() {
        return image_link;
    }

    public JSONObject getJsonObject() {
        // Null fields, as after the no-argument constructor, are left out, because org.json
        // removes a key put with null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", this.getId());
            jsonObject.put("name", this.getName());
            jsonObject.put("description", this.getDescription());
            jsonObject.put("category", this.getCategory());
            jsonObject.put("version", this.getVersion());
            jsonObject.put("file_link", this.getFile_link());
            jsonObject.put("image_link", this.getImageLink());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
