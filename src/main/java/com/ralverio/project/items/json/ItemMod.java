package com.ralverio.project.items.json;

import org.json.JSONObject;

/**
 * A mod has the fields and JSON keys of a map (name, description, category, version, file and
 * image links); its callers read the file link as getFileLink.
 */
public class ItemMod extends ItemMap {

    public ItemMod() {
    }

    public ItemMod(JSONObject object) {
        super(object);
    }

    public String getFileLink() {
        return getFile_link();
    }
}
