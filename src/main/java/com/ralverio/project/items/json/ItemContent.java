/*
 * Declares the fields every content card exposes, plus getJsonObject, which Item.ViewHolder sends
 * to the launched activity.
 */
package com.ralverio.project.items.json;

import org.json.JSONObject;

abstract public class ItemContent extends Item {
    abstract public String getName();

    abstract public String getDescription();

    abstract public String getVersion();

    abstract public String getCategory();

    abstract public String getImageLink();

    abstract public JSONObject getJsonObject();
}
