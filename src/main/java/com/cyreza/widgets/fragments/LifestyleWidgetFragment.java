/*
 * Configures a lifestyle widget in either its normal or its large form. A wizard optionally picks
 * the account and then the lifestyle, and onWizardComplete saves a LifestyleWidgetModel keyed by
 * the widget id. The widget's registered provider class decides which provider builds the first
 * RemoteViews, so one fragment serves both sizes. The account count from onSetup goes to the view
 * builders to hide the account label for a single account, and the id returns to the host with
 * RESULT_OK.
 */
package com.cyreza.widgets.fragments;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.cyreza.dashboard.R;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.LifestyleModel;
import com.cyreza.lib.models.LifestyleWidgetModel;
import com.cyreza.lib.models.UserModel;
import com.cyreza.widgets.providers.LifestyleLargeWidgetProvider;
import com.cyreza.widgets.providers.LifestyleWidgetProvider;
import com.cyreza.widgets.wizard_steps.AccountSelectStep;
import com.cyreza.widgets.wizard_steps.LifestyleSelectStep;
import com.cyreza.wizard.base.BaseWizardFlow;
import com.cyreza.wizard.base.BnxBasicWizardFragment;
import com.cyreza.wizard.persistence.ContextVariable;

public class LifestyleWidgetFragment extends BnxBasicWizardFragment {
    private int mAppWidgetId;
    @ContextVariable
    private LifestyleModel selectedLifestyle;
    @ContextVariable
    private UserModel selectedUser;

    /**
     * Account count taken in onSetup and passed to either createViews variant. A value of 1 hides
     * the account label.
     */
    int accountSize = 0;

    @ContextVariable
    private String name;

    @Override
    public BaseWizardFlow onSetup() {
        BaseWizardFlow.Builder builder = new BaseWizardFlow.Builder();

        AccountGeneral accountGeneral = AccountGeneral.getInstance(getContext());
        accountSize = accountGeneral.getAccounts("com.cyreza.dashboard").length;
        // With exactly one account, the user comes from AccountGeneral and the account step is
        // left out. Any other count lets the user pick.
        if (accountSize != 1)
            builder.addStep(AccountSelectStep.class, true);
        else
            selectedUser = accountGeneral.getCurrentUser();

        builder.addStep(LifestyleSelectStep.class, true);
        return builder.create();
    }

    @Override
    public void onWizardComplete() {
        super.onWizardComplete();

        Bundle extras = getActivity().getIntent().getExtras();
        if (extras != null) {
            mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // A missing id finishes the activity without calling setResult, so the host sees the
        // default canceled result.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            LOG.WIDGET("I am invalid");
            getActivity().finish();
            return;
        }

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getContext());
        // The model is saved first so that later updates can find it through
        // LifestyleWidgetModel.get(id), as LifestyleLargeWidgetProvider.onUpdate does.
        LifestyleWidgetModel model = new LifestyleWidgetModel(selectedUser, selectedLifestyle, mAppWidgetId);
        model.save();
        // Drawn by the widget's own provider: the large widget has its three buttons.
        boolean large = LifestyleLargeWidgetProvider.class.getName()
                .equals(appWidgetManager.getAppWidgetInfo(mAppWidgetId).provider.getClassName());
        // getAppWidgetInfo is looked up for this id. Any provider class other than the large one
        // falls back to LifestyleWidgetProvider.
        RemoteViews views = large ? LifestyleLargeWidgetProvider.createViews(getActivity(), accountSize, model)
                : LifestyleWidgetProvider.createViews(getActivity(), accountSize, model);
        appWidgetManager.updateAppWidget(mAppWidgetId, views);

        // Make sure we pass back the original appWidgetId
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        // RESULT_OK with the id lets the host keep the widget. The transition override comes after
        // finish so that it applies to the exit.
        getActivity().setResult(Activity.RESULT_OK, resultValue);
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
    }
}
