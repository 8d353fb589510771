/*
 * Configures a newly placed account widget through a one-step wizard and then saves, draws and
 * returns it to the host. onSetup builds a flow whose single step is AccountSelectStep. After the
 * wizard ends, onWizardComplete reads the widget id from the launching intent and stores a
 * UserWidgetModel pairing selectedUser with that id. It then renders the widget with
 * AccountWidgetProvider and closes the activity with the result.
 */
package com.cyreza.widgets.fragments;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.cyreza.dashboard.R;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.UserModel;
import com.cyreza.lib.models.UserWidgetModel;
import com.cyreza.widgets.providers.AccountWidgetProvider;
import com.cyreza.widgets.wizard_steps.AccountSelectStep;
import com.cyreza.wizard.base.BaseWizardFlow;
import com.cyreza.wizard.base.BnxBasicWizardFragment;
import com.cyreza.wizard.persistence.ContextVariable;

/**
 *  This class should propose what do you want to have in your widget
 */
public class AccountWidgetFragment extends BnxBasicWizardFragment {
    /**
     * Id of the widget being configured. It stays at its default of 0, which equals
     * AppWidgetManager.INVALID_APPWIDGET_ID, unless the launching intent carries
     * EXTRA_APPWIDGET_ID.
     */
    private int mAppWidgetId;
    @ContextVariable
    private UserModel selectedUser;

    @Override
    public BaseWizardFlow onSetup() {
        BaseWizardFlow flow = new BaseWizardFlow.Builder()
                .addStep(AccountSelectStep.class, true)
                .create();
        return flow;
    }

    @Override
    public void onWizardComplete() {
        super.onWizardComplete();

        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // Missing extras and a missing id both end here. The activity finishes without calling
        // setResult, so the host receives the default canceled result.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            LOG.WIDGET("I am invalid");
            getActivity().finish();
            return;
        }

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getContext());
        // The model is saved before drawing so that AccountWidgetProvider.onUpdate can later
        // rebuild this widget through UserWidgetModel.get(id). Without the save, those updates
        // skip the widget.
        UserWidgetModel model = new UserWidgetModel(selectedUser, mAppWidgetId);
        model.save();
        RemoteViews views = AccountWidgetProvider.createViews(getActivity(), model);
        appWidgetManager.updateAppWidget(mAppWidgetId, views);

        // Make sure we pass back the original appWidgetId
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        // RESULT_OK together with the id lets the host keep the widget. The transition is
        // overridden after finish so that it applies to this activity's exit.
        getActivity().setResult(Activity.RESULT_OK, resultValue);
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
    }
}
