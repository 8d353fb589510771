/*
 * Starts a gateway synchronization for an account and follows it until it finishes, reporting each
 * stage to a GatewaySyncListener. doInBackground sends a POST to the synchronize endpoint. When
 * the response-carrying success callback fires, the listener hears ACCEPTED and CheckSyncStateTask
 * starts polling the same endpoint every 2 seconds. Each poll reads a status string, maps it to a
 * GATEWAY.SYNC value and forwards it; success or error shuts the executor down and ends polling.
 * The Context is held weakly and checked before every request.
 */
package com.cyreza.general;

import android.accounts.Account;
import android.content.Context;
import android.os.AsyncTask;

import com.cyreza.general.listeners.GatewaySyncListener;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.CONNECTIONS;
import com.cyreza.lib.LOG;
import com.cyreza.lib.conn.FullConnectionListener;
import com.cyreza.lib.conn.connections.AccountConnect;
import com.cyreza.lib.core.listeners.SimpleConnectionListener;
import com.google.gson.JsonObject;
import com.koushikdutta.ion.Response;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class GatewaySyncHandler extends AsyncTask<Void, Void, Void> implements FullConnectionListener<String> {

    /**
     * When the Context has been collected, doInBackground sends nothing and polling ends at its
     * next tick.
     */
    private WeakReference<Context> contextWeakReference;
    private ScheduledExecutorService scheduleTaskExecutor;
    private GatewaySyncListener listener;
    private Account account;

    public GatewaySyncHandler(Context context, Account account, GatewaySyncListener listener){
        LOG.D("Constructor");
        this.contextWeakReference = new WeakReference<>(context);
        this.listener = listener;
        this.account = account;
        scheduleTaskExecutor = Executors.newScheduledThreadPool(20);
    }

    @Override
    protected Void doInBackground(Void... params) {
        LOG.D("doInBackground");
        Context context = this.contextWeakReference.get();

        if(context == null){
            return null;
        }
        AccountConnect<String> synchronizeGateway = new AccountConnect<>(context, account, String.class, this.getClass().getSimpleName(), this);
        synchronizeGateway.setAPI(CONNECTIONS.API.V1);
        synchronizeGateway.setMethod("POST");
        // Results arrive through the FullConnectionListener callbacks on this object, not through
        // doInBackground's return value, which is always null.
        synchronizeGateway.execute(context, AccountGeneral.getInstance(context).getServer(account) + "api/v1/synchronize/");
        return null;
    }

    @Override
    public void onConnectionFailed(int status, int actionNeeded) {
        // A failed start request ends the flow here, and no polling is scheduled.
        listener.updateState(GATEWAY.SYNC.ERROR);
    }

    @Override
    public void onConnectionSuccess(String s) {
        listener.updateState(GATEWAY.SYNC.ERROR);
    }

    @Override
    public void onConnectionSuccess(Response<String> response) {

        listener.updateState(GATEWAY.SYNC.ACCEPTED);

        // Only this success overload starts polling. The first poll runs 2 seconds after the
        // response and then every 2 seconds: a response at t=0 gives polls at t=2, 4, 6 and so on
        // until a terminal status.
        scheduleTaskExecutor.scheduleAtFixedRate(new CheckSyncStateTask(), 2, 2, TimeUnit.SECONDS);
    }

    /**
     * Runnable executed by the executor on each tick; it is also the listener for its own poll
     * request, so results feed back into postStatus.
     */
    private class CheckSyncStateTask implements Runnable, SimpleConnectionListener<JsonObject>{
        @Override
        public void run() {

            Context context = contextWeakReference.get();
            if(context == null){
                // With the Context gone, polling stops and the executor is shut down.
                scheduleTaskExecutor.shutdown();
                return;
            }
            AccountConnect<JsonObject> syncStateCheck = new AccountConnect<>(context, account, JsonObject.class, this.getClass().getSimpleName(), this);
            syncStateCheck.setAPI(CONNECTIONS.API.V1);
            syncStateCheck.execute(context, AccountGeneral.getInstance(context).getServer(account) + "api/v1/synchronize/");
        }

        /**
         * A failed poll is ignored, and the next tick simply asks again.
         */
        @Override
        public void onConnectionFailed(int status, int actionNeeded) {

        }

        @Override
        public void onConnectionSuccess(JsonObject jsonObject) {
            if(listener!=null && jsonObject!=null){
                // Expects a body shaped like {"synchronize":[{"status":"..."}]} and reads only the
                // first entry's status.
                JsonObject synchronizeStatuses = jsonObject.getAsJsonArray("synchronize").get(0).getAsJsonObject();
                String stringStatus = synchronizeStatuses.get("status").getAsString();
                this.postStatus(stringStatus);
            }
        }

        /**
         * Maps in two steps: the status string becomes an int code, and the code becomes a
         * GATEWAY.SYNC value. For example, "verifying" gives 3 and VERIFYING, and polling goes on,
         * while "success" gives 0, shuts the executor down and then reports SUCCESS. Strings not
         * listed keep -1 and are dropped without a report.
         */
        void postStatus(String state){
            LOG.D("postStatus: " + state);

            int intState = -1;

            switch(state){
                case "success":
                    intState = 0;
                    break;
                case "error":
                    intState = 1;
                    break;
                case "accepted":
                    intState = 2;
                    break;
                case "verifying":
                    intState = 3;
                    break;
                case "programming":
                    intState = 4;
                    break;
                case "sending":
                    intState = 5;
                    break;
                case "uninitialized":
                    intState = 6;
                    break;
            }


            switch(intState){
                case -1:
                    break;
                case 0:
                    scheduleTaskExecutor.shutdown();
                    listener.updateState(GATEWAY.SYNC.SUCCESS);
                    break;
                case 1:
                    scheduleTaskExecutor.shutdown();
                    listener.updateState(GATEWAY.SYNC.ERROR);
                    break;
                case 2:
                    listener.updateState(GATEWAY.SYNC.ACCEPTED);
                    break;
                case 3:
                    listener.updateState(GATEWAY.SYNC.VERIFYING);
                    break;
                case 4:
                    listener.updateState(GATEWAY.SYNC.PROGRAMMING);
                    break;
                case 5:
                    listener.updateState(GATEWAY.SYNC.SENDING);
                    break;
                case 6:
                    listener.updateState(GATEWAY.SYNC.UNINITIALIZED);
                    break;
            }

        }
    }
}
