package com.ralverio.project.items.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A texture pack has the fields of a mod, and need_block_launcher tells a pack that is set through
 * the launcher app.
 */
public class ItemTexture extends ItemMod {

    private boolean need_block_launcher;

    public ItemTexture() {
    }

    public ItemTexture(JSONObject object) {
        super(object);
        this.need_block_launcher = object.optBoolean("need_block_launcher");
    }

    public boolean isNeedBlockLauncher() {
        return need_block_launcher;
    }

    @Override
    public JSONObject getJsonObject() {
        JSONObject object = super.getJsonObject();
        try {
            object.put("need_block_launcher", this.isNeedBlockLauncher());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
