/*
 * Asks for confirmation before activating the scene stored for a tapped scene widget, then starts
 * SceneWidgetPostService. onCreate loads the widget's model by id. If none is stored, it redraws
 * the scene widgets and shows a not-found dialog instead. Every dismissal of either dialog
 * finishes the activity.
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
import com.cyreza.lib.models.SceneWidgetModel;
import com.cyreza.widgets.providers.SceneWidgetProvider;
import com.cyreza.widgets.services.SceneWidgetPostService;

public class SceneWidgetSendActivity extends BaseAppCompatActivity {

    public int widgetId;

    public SceneWidgetModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG.D("onCreate");
        Bundle data = getIntent().getExtras();


        widgetId = data.getInt("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);

        // Only whether a stored model exists decides which dialog appears.
        model = SceneWidgetModel.get(widgetId);

        if (model != null) createOnDialog();
        else {
            // The scene widgets are redrawn before the not-found message is shown.
            SceneWidgetProvider.updateWidgets(this);
            createBrokenDialog();
        }

    }


    private void createBrokenDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.CustomDialogTheme);
        dialog.setMessage(getResources().getString(com.cyreza.dashboard.R.string.widget_broken_scene));
        dialog.setTitle(com.cyreza.dashboard.R.string.scene_not_found);

        // OK, back and a touch outside all end the activity, so it is not left open after the
        // dialog.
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
        // The dialog is titled with the application's label and shows the scene icon.
        dialog.setTitle(getApplicationInfo().loadLabel(getPackageManager()).toString());
        dialog.setIcon(com.cyreza.dashboard.R.drawable.home_icons_scene);

        // The scene name goes on its own line after the activate prompt.
        String placeholder = getResources().getString(com.cyreza.dashboard.R.string.activate) + " " + getResources().getString(com.cyreza.dashboard.R.string.scene) + " \n" + model.scene.name + "?";


        dialog.setMessage(placeholder);

        dialog.setPositiveButton(com.cyreza.dashboard.R.string.activate, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                Intent intent = new Intent(SceneWidgetSendActivity.this, SceneWidgetPostService.class);

                // Only the widget id is put in the intent; the scene itself is not passed.
                intent.putExtra("appWidgetId", widgetId);

                startService(intent);

                finish();
            }
        });

        // Cancel, back and a touch outside all finish without starting the service.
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
