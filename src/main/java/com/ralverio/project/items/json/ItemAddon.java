package com.ralverio.project.items.json;

import org.json.JSONObject;

/**
 * An addon has the fields of a mod and is downloaded the same way.
 */
public class ItemAddon extends ItemMod {

    public ItemAddon() {
    }

    public ItemAddon(JSONObject object) {
        super(object);
    }
}
