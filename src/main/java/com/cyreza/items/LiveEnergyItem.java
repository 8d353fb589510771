/*
 * Drives a live energy card from one main meter device and that meter's properties of type "18".
 * Each update runs a background task that reads the current user's generating properties from the
 * database, refreshes and sums the meter values, and refreshes the meter itself. The task then
 * writes formatted readings to the bound view holder on the UI thread. onBindViewHolder stores the
 * holder and starts the first update, and the no-argument update() reposts later refreshes through
 * the holder's view. The generatingStatus field is shared between runs and decides whether the
 * generating and using rows are shown.
 */
package com.cyreza.items;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.activeandroid.query.Select;
import com.cyreza.cards.viewholders.CardLiveEnergyViewHolder;
import com.cyreza.dashboard.R;
import com.cyreza.general.DEVICE;
import com.cyreza.general.TASK;
import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.listeners.SimpleConnectionListener;
import com.cyreza.lib.models.DeviceModel;
import com.cyreza.lib.models.PropertyModel;
import com.cyreza.lib.models.UserModel;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class LiveEnergyItem implements SimpleConnectionListener<String> {
    private CardLiveEnergyViewHolder holder;
    /**
     * Set to true when the item is built without a device, or when updateDeviceModel finds no main
     * meter; the shown code never resets it to false.
     */
    public boolean noMeterFound = false;
    /**
     * Holds the visibility last applied by setGeneratingVisibility; because it starts as NONE, the
     * first TRUE or FALSE result always counts as a change.
     */
    private GENERATING generatingStatus = GENERATING.NONE;
    enum GENERATING {
        NONE, TRUE, FALSE
    }
    private WeakReference<Context> contextWeakReference;
    private ArrayList<PropertyModel> propertyModels;
    private DeviceModel mainMeter;
    private UserModel user;

    public LiveEnergyItem(Context context, DeviceModel deviceModel) {
        this.contextWeakReference = new WeakReference<>(context);
        this.mainMeter = deviceModel;

        // A null device leaves propertyModels null, which contains() and the summing step treat as
        // having no properties.
        if (deviceModel != null)
            this.propertyModels = deviceModel.getPropertiesByType("18");
        else
            this.noMeterFound = true;
        user = AccountGeneral.getInstance(context).getCurrentUser();

    }

    /**
     * Does a linear scan by property_id and returns false when there is no property list.
     */
    public boolean contains(int id_prop) {
        if (propertyModels == null)
            return false;
        for (PropertyModel pm : propertyModels) {
            if (pm.property_id == id_prop)
                return true;
        }
        return false;
    }

    public void onDestroy() {
        this.holder = null;
        this.contextWeakReference = null;
        if (this.propertyModels != null)
            synchronized (this.propertyModels) {
                this.propertyModels.clear();
            }
        this.mainMeter = null;
        user = null;
    }

    public LiveEnergyItem(Context context) {
        this(context, null);
    }

    public ArrayList<PropertyModel> getProperties() {
        return propertyModels;
    }

    public void onBindViewHolder(CardLiveEnergyViewHolder holder) {
        this.holder = holder;
        update(holder);
    }

    @Override
    public void onConnectionFailed(int statusCode, int errorCode) {

    }

    @Override
    public void onConnectionSuccess(String value) {

    }

    /**
     * Each run keeps its results in its own fields, which are written in doInBackground and then
     * read in onPostExecute on the UI thread.
     */
    private class UpdateValues extends AsyncTask<Void, Void, Void> {
        String user_id;
        /**
         * Stays true unless at least one generating property belongs to a device that is not
         * unreachable; the flag is cleared before parsing, so a value that fails to parse still
         * counts as available.
         */
        boolean generatingUnavailable = true;
        boolean error = false;
        double p1 = 0, generating = 0;
        GENERATING isGenerating = null;
        CardLiveEnergyViewHolder holder;

        UpdateValues(String user_id, CardLiveEnergyViewHolder holder) {
            this.user_id = user_id;
            this.holder = holder;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            List<PropertyModel> propertiesGenerating = new Select().from(PropertyModel.class).where("User_id = ?", user_id).and("DisplayType = 62").execute();

            // No matching rows gives FALSE, which hides the generating rows; any rows give TRUE,
            // even when every device is unreachable, and in that case the generated value shows
            // "---".
            if (propertiesGenerating == null || propertiesGenerating.size() == 0)
                isGenerating = GENERATING.FALSE;
            else {
                for (PropertyModel property : propertiesGenerating) {
                    LOG.ENERGY(property.name + ": " + property.value);
                    // status 2: device unreachable
                    if (property.getDeviceModel() != null && property.getDeviceModel().status != DEVICE.STATUS_UNREACHABLE) {
                        try {
                            generatingUnavailable = false;
                            // For example, values "120.5" and "abc" from reachable devices give
                            // generating = 120.5, because the invalid value is skipped.
                            generating += Double.parseDouble(property.value);
                        } catch (NumberFormatException ignored) {
                        }
                    }
                }

                isGenerating = GENERATING.TRUE;
            }
            if (propertyModels != null) {
                synchronized (propertyModels) {
                    // Each property is refreshed before its value is summed, so p1 reflects the
                    // latest readings, and unparseable values are skipped.
                    updatePropertyModels();
                    for (PropertyModel p : propertyModels) {
                        try {
                            p1 += Double.parseDouble(p.value);
                        } catch (NumberFormatException ignored) {
                        }
                    }
                }
            }
            // A missing meter, or one whose refreshed status is unreachable, marks this run as an
            // error.
            updateDeviceModel();
            if (mainMeter != null && mainMeter.status == DEVICE.STATUS_UNREACHABLE) {
                LOG.ENERGY("Main meter is unreachable");
                error = true;
            } else if (mainMeter == null) error = true;

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (this.holder == null) {
                return;
            }
            // Runs before the branch below so that generatingStatus reflects this run's result,
            // provided the context is still alive.
            setGeneratingVisibility(isGenerating, this.holder);
            if (generatingStatus == GENERATING.TRUE) {
                if (!error) {
                    LOG.ENERGY("Generating: " + generating);
                    LOG.ENERGY("P1: " + p1);
                    // Usage is the generated power plus the net meter reading; for example,
                    // generating 1500 and p1 -400 give 1100, shown as "1.1 kW".
                    double e = generating + p1;
                    holder.usingValue.setText(convertToEnergy(e));
                } else {
                    holder.usingValue.setText("---");
                    holder.returningValue.setText("---");
                }

                if (generatingUnavailable) {
                    holder.generatingValue.setText("---");
                } else {
                    holder.generatingValue.setText(convertToEnergy(generating));
                }
            }
            // The sign of p1 picks the title: zero or positive means consuming and negative means
            // returning, and the value itself is always shown as a magnitude, so -400 appears as
            // "400 W" under the returning title.
            if (!error) {
                holder.returningValue.setText(convertToEnergy(Math.abs(p1)));
                LOG.D("P1 VAL: " + p1);
                if (p1 >= 0) holder.returningTitle.setText(R.string.consuming);
                else holder.returningTitle.setText(R.string.returning);
            } else {
                LOG.D("ERROR");
                holder.returningValue.setText("---");
                holder.returningTitle.setText(R.string.unreachable);
            }

        }
    }

    /**
     * Scales the value to W, kW or MW and formats it: 512.7 gives "513 W", 1234.5 gives "1.23 kW",
     * and 2500000 gives "2.5 MW".
     */
    private String convertToEnergy(double value) {
        String unit = " W";
        String formatting = "#.##";
        // Values within 0.00001 of zero are snapped to exactly 0, so tiny readings print as "0 W".
        if (value > -0.00001 && value < 0.00001) {
            formatting = "#";
            value = 0;
        } else if (value >= 1000000 || value <= -1000000) {
            value = value / 1000000;
            unit = " MW";
        } else if (value >= 1000 || value <= -1000) {
            value = value / 1000;
            unit = " kW";
        } else {
            formatting = "#";
        }

        DecimalFormat df = new DecimalFormat(formatting);
        return df.format(value) + unit;
    }

    /**
     * Reposts the update through the bound holder's item view and does nothing when no holder is
     * bound.
     */
    public void update() {
        try {
            if (holder != null)
                holder.itemView.post(() -> {
                    LiveEnergyItem.this.update(holder);
                });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs user to be non-null, and onDestroy nulls it; each call starts a new UpdateValues task
     * for the given holder.
     */
    public void update(final CardLiveEnergyViewHolder holder) {
        LOG.ENERGY("Update");

        String user_id = String.valueOf(user.getId());
        new UpdateValues(user_id, holder).executeOnExecutor(TASK.THREAD_POOL_EXECUTOR);
    }

    /**
     * The caller must hold the propertyModels lock and the list must be non-null; doInBackground
     * does both before calling this.
     */
    private void updatePropertyModels() {
        for (PropertyModel p : propertyModels) {
            p.update();
        }
    }

    private void updateDeviceModel() {
        if (mainMeter != null) {
            // The meter reference is replaced by the refreshed model, so a null result makes this
            // same run report an error.
            this.mainMeter = mainMeter.getUpdate();
        } else {
            this.noMeterFound = true;
        }
    }

    private void setGeneratingVisibility(GENERATING generating, CardLiveEnergyViewHolder holder) {
        // Skips the work when the context is gone, no holder is given, or the status has not
        // changed, so repeated identical results do not touch the views.
        if (this.contextWeakReference == null || this.contextWeakReference.get() == null || this.generatingStatus == generating || holder == null)
            return;

        // Both NONE and FALSE hide the generating, using and solar panel views.
        boolean show = generating == GENERATING.TRUE;
        int visibility = show ? View.VISIBLE : View.GONE;

        LOG.ENERGY("Setting GeneratingVisibility to " + (show ? "TRUE" : "FALSE"));
        holder.generatingContainer.setVisibility(visibility);

        holder.usingContainer.setVisibility(visibility);
        holder.solarPanels.setVisibility(visibility);
        this.generatingStatus = generating;

    }

}
