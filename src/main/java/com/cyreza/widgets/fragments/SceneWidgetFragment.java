/*
 * Configures a scene widget. The wizard asks for an account only when the count isn't exactly one,
 * and then for a scene. onWizardComplete saves a SceneWidgetModel for the widget id, draws it
 * through SceneWidgetProvider and returns the id to the host with RESULT_OK. The layout passed to
 * the provider comes from getWidgetLayout, so overriding that method changes the first drawing of
 * the same widget.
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
import com.cyreza.lib.models.SceneModel;
import com.cyreza.lib.models.SceneWidgetModel;
import com.cyreza.lib.models.UserModel;
import com.cyreza.widgets.providers.SceneWidgetProvider;
import com.cyreza.widgets.wizard_steps.AccountSelectStep;
import com.cyreza.widgets.wizard_steps.SceneSelectStep;
import com.cyreza.wizard.base.BaseWizardFlow;
import com.cyreza.wizard.base.BnxBasicWizardFragment;
import com.cyreza.wizard.persistence.ContextVariable;

public class SceneWidgetFragment extends BnxBasicWizardFragment {
    private int mAppWidgetId;
    @ContextVariable
    private SceneModel selectedScene;
    @ContextVariable
    private UserModel selectedUser;

    /**
     * Account count taken in onSetup and handed to SceneWidgetProvider.createViews together with
     * the model.
     */
    private int accountSize;
    private String TAG = "EnergyWizardFragment";
    @ContextVariable
    private String name;

    @Override
    public BaseWizardFlow onSetup() {
        BaseWizardFlow.Builder builder = new BaseWizardFlow.Builder();

        AccountGeneral accountGeneral = AccountGeneral.getInstance(getContext());
        accountSize = accountGeneral.getAccounts("com.cyreza.dashboard").length;
        // With exactly one account, the current user is set directly and no account step is added.
        // Zero or several accounts add AccountSelectStep before SceneSelectStep.
        if (accountSize != 1)
            builder.addStep(AccountSelectStep.class, true);
        else
            selectedUser = accountGeneral.getCurrentUser();

        builder.addStep(SceneSelectStep.class, true);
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

        // A missing or absent id finishes the activity without calling setResult, which gives the
        // host the default canceled result.
        if ( mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            LOG.WIDGET("I am invalid");
            getActivity().finish();
            return;
        }

        // The model is saved before anything is drawn. The views below are built from this same
        // instance.
        SceneWidgetModel model = new SceneWidgetModel(selectedUser, selectedScene, mAppWidgetId);
        model.save();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getContext());
        // The layout id comes from getWidgetLayout, so an override also changes this first
        // rendering.
        RemoteViews views = SceneWidgetProvider.createViews(getContext(), model, accountSize, getWidgetLayout());
        appWidgetManager.updateAppWidget(mAppWidgetId, views);

        // Make sure we pass back the original appWidgetId
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        // RESULT_OK with the id lets the host keep the widget. The animation override follows
        // finish so that it applies to the exit.
        getActivity().setResult(Activity.RESULT_OK, resultValue);
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.grow_from_middle, R.anim.shrink_to_middle);
    }

    /**
     * Public and non-final, so a subclass can supply another layout. This version returns the
     * vertical scene layout used in onWizardComplete.
     */
    public int getWidgetLayout() {
        return R.layout.widget_scene_layout_vertical;
    }
}
