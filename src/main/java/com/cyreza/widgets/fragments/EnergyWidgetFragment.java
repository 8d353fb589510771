/*
 * Configures an energy widget. A wizard asks for the account only when there isn't exactly one,
 * and then for the energy type. onWizardComplete stores an EnergyWidgetModel for the widget id and
 * starts an UpdateEnergy task that fetches the figure and draws the widget. accountSize is counted
 * in onSetup and reused at completion so the provider can hide the account label. The activity
 * returns the id with RESULT_OK and closes without waiting for the fetch.
 */
package com.cyreza.widgets.fragments;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.cyreza.dashboard.R;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.EnergyModel;
import com.cyreza.lib.models.EnergyWidgetModel;
import com.cyreza.lib.models.UserModel;
import com.cyreza.widgets.providers.EnergyWidgetProvider;
import com.cyreza.widgets.wizard_steps.AccountSelectStep;
import com.cyreza.widgets.wizard_steps.EnergyTypeSelectStep;
import com.cyreza.wizard.base.BaseWizardFlow;
import com.cyreza.wizard.base.BnxBasicWizardFragment;
import com.cyreza.wizard.persistence.ContextVariable;

public class EnergyWidgetFragment extends BnxBasicWizardFragment {
    private int mAppWidgetId;
    @ContextVariable
    private EnergyModel selectedType;
    @ContextVariable
    private UserModel selectedUser;

    /**
     * Number of dashboard accounts counted in onSetup. A value of 1 means the account step was
     * skipped and the widget hides its account label.
     */
    private int accountSize;
    @Override
    public BaseWizardFlow onSetup() {
        BaseWizardFlow.Builder builder = new BaseWizardFlow.Builder();

        AccountGeneral accountGeneral = AccountGeneral.getInstance(getContext());
        accountSize = accountGeneral.getAccounts("com.cyreza.dashboard").length;
        // With exactly one account, the current user is taken directly. Zero or several accounts
        // add the selection step instead.
        if (accountSize != 1)
            builder.addStep(AccountSelectStep.class, true);
        else
            selectedUser = accountGeneral.getCurrentUser();

        builder.addStep(EnergyTypeSelectStep.class, true);
        return builder.create();
    }

    @Override
    public void onWizardComplete() {
        super.onWizardComplete();

        LOG.WIDGET("onWizardComplete");

        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // A missing id finishes the activity without calling setResult, which leaves the host with
        // its default canceled result.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            LOG.WIDGET("I am invalid");
            getActivity().finish();
            return;
        }

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getContext());
        // The stored value starts at 0. UpdateEnergy replaces it with the fetched total and saves
        // the model again.
        EnergyWidgetModel model = new EnergyWidgetModel(selectedUser, selectedType.type, 0, mAppWidgetId);
        model.save();
        // The task runs on the thread pool rather than AsyncTask's serial executor. It gets the
        // application context because the activity finishes right below while the request may
        // still be running.
        new EnergyWidgetProvider.UpdateEnergy(getActivity().getApplicationContext(), appWidgetManager, model, accountSize).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Make sure we pass back the original appWidgetId
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        getActivity().setResult(Activity.RESULT_OK, resultValue);
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
    }
}
