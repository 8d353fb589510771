/*
 * Restores the saved account on a background thread at startup and reports success or failure to a
 * StartupListener. The constructor starts the task at once, and onDestroy drops the listener so a
 * late result is ignored.
 */
package com.cyreza.general;

import android.content.Context;
import android.os.AsyncTask;

import com.cyreza.general.listeners.StartupListener;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.PREFERENCES;

import java.lang.ref.WeakReference;

public class StartupChecker {

    StartupListener listener;

    public StartupChecker(Context context, StartupListener listener) {
        this.listener = listener;
        // The listener is set before the task starts; the result arrives later on the main thread
        // through onPostExecute.
        new SetActivity(context).executeOnExecutor(TASK.THREAD_POOL_EXECUTOR);
    }

    public void onDestroy() {
        listener = null;
    }

    class SetActivity extends AsyncTask<Void, Void, Boolean> {
        /**
         * Weak so a pending task does not keep the context alive; if it has been collected, the
         * task reports failure.
         */
        WeakReference<Context> contextWeakReference;

        SetActivity(Context context) {
            super();
            contextWeakReference = new WeakReference<>(context);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LOG.TIME(new Exception().getStackTrace()[0]);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            Context context = contextWeakReference.get();
            if (context == null) return false;

            // A missing key yields "demo", which, like a real demo account, skips setUser and ends
            // in failure.
            String mAccount = PREFERENCES.INSTANCE.getString(context, "account", "demo");
            if (mAccount != null && !mAccount.equals("demo")) {
                if (AccountGeneral.getInstance(context).setUser(context, mAccount)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            LOG.TIME(new Exception().getStackTrace()[0]);
            if (success) {
                onSuccess();
            } else {
                onFailure();
            }
            LOG.TIME(new Exception().getStackTrace()[0]);
        }
    }

    private void onSuccess() {
        LOG.D("onSuccess");
        if (listener != null) listener.onStartupSuccess();
    }

    private void onFailure() {
        LOG.D("onFailure");
        if (listener != null) listener.onStartupFailure();
    }
}
