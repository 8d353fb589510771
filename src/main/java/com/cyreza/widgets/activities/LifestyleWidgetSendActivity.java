/*
 * Confirms, after a lifestyle widget tap, whether to switch to the widget's lifestyle, and hands
 * the switch to LifestyleWidgetPostService. onCreate reads the widget id, loads its stored model
 * and, for a large widget, the lifestyle named in the intent. It then shows either a confirmation
 * dialog or a not-found dialog. Every way out of either dialog finishes the activity.
 */
package com.cyreza.widgets.activities;

import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.cyreza.lib.LOG;
import com.cyreza.lib.core.R;
import com.cyreza.lib.core.activities.BaseAppCompatActivity;
import com.cyreza.lib.models.LifestyleModel;
import com.cyreza.lib.models.LifestyleWidgetModel;
import com.cyreza.widgets.providers.LifestyleWidgetProvider;
import com.cyreza.widgets.services.LifestyleWidgetPostService;

public class LifestyleWidgetSendActivity extends BaseAppCompatActivity {

    /**
     * Read from the intent extra appWidgetId and passed on to the post service.
     */
    public int widgetId;

    /**
     * Loaded in onCreate; its lifestyle may be replaced by the one named in the intent before any
     * dialog is chosen.
     */
    public LifestyleWidgetModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG.D("onCreate");
        Bundle data = getIntent().getExtras();

        widgetId = data.getInt("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);

        model = LifestyleWidgetModel.get(widgetId);
        // A large widget's button names its own lifestyle of the widget's account.
        if (model != null && data.containsKey("LifestyleId"))
            model.lifestyle = LifestyleModel.get(model.user.getIdAsString(), data.getInt("LifestyleId"));

        // With no stored model, or no such lifestyle of its account, the widgets are refreshed
        // first, then the user is told the lifestyle was not found.
        if (model != null && model.lifestyle != null) createOnDialog();
        else {
            LifestyleWidgetProvider.updateWidgets(this);
            createBrokenDialog();
        }

    }


    private void createBrokenDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.CustomDialogTheme);
        dialog.setMessage(getResources().getString(com.cyreza.dashboard.R.string.widget_broken_lifestyle));
        dialog.setTitle(com.cyreza.dashboard.R.string.lifestyle_not_found);

        // OK, back and a touch outside all finish the activity, so it never stays open after the
        // dialog closes.
        dialog.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                finish();

            }
        });

        AlertDialog alertDialog = dialog.create();

        alertDialog.setCanceledOnTouchOutside(true);

        alertDialog.show();
    }

    private void createOnDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.CustomDialogTheme);
        // The message is the switch prompt, then the lifestyle name and a question mark.
        String placeholder = getResources().getString(com.cyreza.dashboard.R.string.switch_to_lifestyle) + " " + model.lifestyle.name + "?";
        dialog.setMessage(placeholder);

        dialog.setPositiveButton(com.cyreza.dashboard.R.string.switch_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                // The service receives the widget id plus the chosen lifestyle's id and name. The
                // activity finishes right after starting it, without waiting for a result.
                Intent intent = new Intent(LifestyleWidgetSendActivity.this, LifestyleWidgetPostService.class);

                intent.putExtra("appWidgetId", widgetId);
                intent.putExtra("LifestyleId", model.lifestyle.lifestyle_id);
                intent.putExtra("LifestyleName", model.lifestyle.name);

                startService(intent);

                finish();
            }
        });

        // Cancel, back and a touch outside all leave without starting the service.
        dialog.setNegativeButton(com.cyreza.dashboard.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                finish();

            }
        });

        AlertDialog alertDialog = dialog.create();

        alertDialog.setCanceledOnTouchOutside(true);

        alertDialog.show();
    }
}
