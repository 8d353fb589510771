package com.cyreza.lib.conn.connections;

import android.content.Context;

import com.cyreza.lib.CONNECTIONS;
import com.cyreza.lib.core.listeners.SimpleConnectionListener;
import com.koushikdutta.async.future.Future;

import java.util.List;
import java.util.Map;

/**
 * Class used to write the data when using a POST
 */
public class WriteConnect<T> extends Connect<T> {

    Map<String, List<String>> data;

    public WriteConnect(Context context, Class<T> type, String instance, SimpleConnectionListener<T> listener) {
        super(context, type, instance, listener);
        // POST by default; setMethod can still change it, since method is passed to the request.
        method = "POST";
    }

    /**
     * Set the data we are going to write (and post)
     * @param data The data to send
     */
    public void setData(Map<String, List<String>> data) {
        this.data = data;
    }

    @Override
    protected Future createConnection(Context context) {
        // Neither instance nor the authenticated flag is passed, so setAuthenticated only changes
        // how 302 and 401 are handled.
        return CONNECTIONS.WriteConnect(context, url, method, type, data, api, GetFutureCallback());
    }
}
