/*
 * Posts a JsonObject body. setData(JsonObject) overloads rather than replaces the map setter, and
 * createConnection sends only jsonData, so map data is ignored here.
 */
package com.cyreza.lib.conn.connections;

import android.content.Context;

import com.cyreza.lib.CONNECTIONS;
import com.cyreza.lib.conn.FullConnectionListener;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.Future;

/**
 * Class used to write Json data when using a POST
 */
public class WriteJsonConnect extends WriteConnect<JsonObject> {

    JsonObject jsonData;

    /**
     * Requiring a FullConnectionListener lets 201 and 202 replies reach the caller as full
     * responses.
     */
    public WriteJsonConnect(Context context, String instance, FullConnectionListener<JsonObject> listener) {
        super(context, JsonObject.class, instance, listener);
    }

    public void setData(JsonObject jsonData){
        this.jsonData = jsonData;
    }

    @Override
    protected Future createConnection(Context context) {
        return CONNECTIONS.WriteJsonConnect(context, url, method, jsonData, api, GetFutureCallback());
    }

}
