/*
 * Holds one seed entry read from a JSON object and writes it back out under the same keys, so a
 * parsed object round-trips through getJsonObject and this constructor. Each field is read with
 * optString, so a missing key becomes an empty string. The id is kept in the inherited mId field
 * and read back through getId.
 */
package com.ralverio.project.items.json;

import com.ralverio.project.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemSeed extends ItemContent {

    private String name;
    private String description;
    private String category;
    private String seed_id;
    private String version;
    private String file_link;
    private String image_link;

    /**
     * Leaves every field null; getJsonObject then omits those keys, because org.json's put with a
     * null value removes the mapping instead of storing it.
     */
    public ItemSeed() {
    }

    public ItemSeed(JSONObject object) {
        this.mId = object.optString("id");
        this.name = object.optString("name");
        this.description = object.optString("description");
        this.category = object.optString("category");
        this.seed_id = object.optString("seed_id");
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


    public String getSeed_id() {
        return seed_id;
    }

    @Override
    public int getViewType() {
        // Seeds use the card_type_item_array layout; the skin and wallpaper types use the
        // card_type_item_array_match layout instead.
        return R.layout.card_type_item_array;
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
    public JSONObject getJsonObject() {
        JSONObject object = new JSONObject();

        try {

            object.put("id", this.getId());
            object.put("name", this.getName());
            object.put("description", this.getDescription());
            object.put("category", this.getCategory());
            object.put("seed_id", this.getSeed_id());
            object.put("version", this.getVersion());
            object.put("file_link", this.getFileLink());
            object.put("image_link", this.getImageLink());

        } catch (JSONException e) {
            // A failed put is only printed, and the object filled so far is still returned.
            e.printStackTrace();
        }
        return object;
    }
}
