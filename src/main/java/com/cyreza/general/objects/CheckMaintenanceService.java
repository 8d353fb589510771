/*
 * Started service that, on each start command, runs a background task fetching a server status
 * JSON without authentication. When the reply has a true "active" flag, a MaintenanceCheckEvent
 * carrying the whole reply is posted on the shared bus; failures are only logged, and inactive
 * replies are ignored. The service is not recreated after being killed and offers no binding.
 */
package com.cyreza.general.objects;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.cyreza.general.events.MaintenanceCheckEvent;
import com.cyreza.lib.LOG;
import com.cyreza.lib.conn.connections.Connect;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.core.JSON;
import com.cyreza.lib.core.listeners.SimpleConnectionListener;
import com.google.gson.JsonObject;

import java.lang.ref.WeakReference;

public class CheckMaintenanceService extends Service
{
    @Override
    public int onStartCommand( Intent intent, int flags, int startId )
    {
        LOG.D("ONSTARTCOMMAND");

        // A new task runs for each start command, with the service itself passed as the context.
        new CheckMaintenance(this).execute();

        // With START_NOT_STICKY, if the process is killed the system does not recreate the service
        // to repeat the check.
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        // Returning null means clients cannot bind; the service can only be started.
        return null;
    }

    static class CheckMaintenance extends AsyncTask<String, Void, Void> implements SimpleConnectionListener<JsonObject>
    {
        /**
         * A weak reference, so the pending task does not hold the service strongly.
         */
        private WeakReference<Context> context;

        public CheckMaintenance(Context context)
        {
            LOG.D("CREATED");
            this.context = new WeakReference<Context>(context);
        }

        @Override
        protected Void doInBackground(String... params)
        {
            LOG.D("BACKGROUND");
            Context context = this.context.get();

            if(context != null)
            {
                Connect<JsonObject> connect = new Connect<>(context, JsonObject.class, getClass().getSimpleName(), this);
                // The status check is sent without account credentials.
                connect.setAuthenticated(false);

                connect.execute(context, "https://www.vendor.example/server_status.json");
            }
            else
            {
                LOG.W("Context == null");
                // Reports a failure through the same listener path when the service has already
                // been collected.
                onConnectionFailed(3, 0);
            }

            return null;
        }

        @Override
        public void onConnectionFailed(int errorCode, int responseCode)
        {
            LOG.W("CheckMaintenance::OnConnectionFailed: ResponseCode: "+responseCode+" ErrorCode: "+errorCode);
        }

        @Override
        public void onConnectionSuccess(JsonObject result)
        {
            if(result != null)
            {
                LOG.D(result.toString());

                // Only a true "active" flag posts the event; a false flag or a null result sends
                // nothing.
                boolean active = JSON.INSTANCE.getAsBoolean(result.get("active"));

                if(active)
                {
                    BusProvider.getInstance().post(new MaintenanceCheckEvent(result));
                }
            }
        }
    }
}
