/*
 * Started service that sends one POST to the server's synchronize endpoint on a background thread
 * each time it is started. Once that task has finished, it stops itself for that start.
 */
package com.cyreza.install;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.CONNECTIONS;
import com.cyreza.lib.LOG;
import com.cyreza.lib.conn.connections.Connect;

import java.lang.ref.WeakReference;

public class SyncGatewayPostService  extends Service {

    /**
     * Each start gets its own task, and START_NOT_STICKY keeps the system from restarting the
     * service after it is killed.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LOG.D("ONSTARTCOMMAND");
        SyncGateway syncGateway = new SyncGateway(this);
        syncGateway.startId = startId;
        syncGateway.execute();
        return START_NOT_STICKY;
    }



    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    static class SyncGateway extends AsyncTask<String, Void, Void> {

        private WeakReference<Context> contextWeakReference;
        /**
         * Passed to stopSelf so the service only stops if no newer start has arrived since.
         */
        private int startId;

        public SyncGateway(Context context) {
            this.contextWeakReference = new WeakReference<>(context);
        }

        @Override
        protected Void doInBackground(String... uri) {
            // If the context is gone, the request is skipped.
            Context context = contextWeakReference.get();
            if (context != null) {
                Connect connect = new Connect(context, String.class, getClass().getSimpleName());
                connect.setAPI(CONNECTIONS.API.V1);
                connect.setMethod("POST");
                AccountGeneral accountGeneral = AccountGeneral.getInstance(context);
                String url = accountGeneral.getServer() + "api/v1/synchronize/";
                connect.execute(context, url);
            }
            return null;
        }

        /**
         * Runs on the main thread once the request call has returned.
         */
        @Override
        protected void onPostExecute(Void result) {
            Context context = contextWeakReference.get();
            if (context instanceof Service) {
                ((Service) context).stopSelf(startId);
            }
        }
    }
}
