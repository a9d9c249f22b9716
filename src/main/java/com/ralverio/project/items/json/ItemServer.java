package com.ralverio.project.items.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server has the fields and JSON keys of a map, plus the address and port it is reached at.
 */
public class ItemServer extends ItemMap {

    private String address;
    private String port;

    public ItemServer() {
    }

    public ItemServer(JSONObject object) {
        super(object);
        this.address = object.optString("address");
        this.port = object.optString("port");
    }

    public String getAddress() {
        return address;
    }

    public String getPort() {
        return port;
    }

    @Override
    public JSONObject getJsonObject() {
        JSONObject object = super.getJsonObject();
        try {
            object.put("address", this.getAddress());
            object.put("port", this.getPort());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
