/*
 * Binds the zoomable energy history toolbar, a ConstraintLayout root holding date controls, three
 * energy buttons and a zoom button, each found by id. inflate creates the view and passes it to
 * bind. bind performs the lookups in a fixed order and casts the root partway through. It returns
 * a binding only if every lookup succeeds, and otherwise throws with the resource name of the
 * first missing id. The root is stored both privately and as energyToolbar.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

import org.jetbrains.annotations.NotNull;

/**
 * View binding for layout
 * {@code toolbar_energy_history_zoom}.
 */
public final class ToolbarEnergyHistoryZoomBinding implements ViewBinding {
    @NonNull
    private final @NotNull ConstraintLayout rootView;

    @NonNull
    public final @NotNull TextView date;

    @NonNull
    public final @NotNull LinearLayout dateButton;

    @NonNull
    public final @NotNull TextView energyButtonEnd;

    @NonNull
    public final @NotNull TextView energyButtonLeft;

    @NonNull
    public final @NotNull TextView energyButtonRight;

    /**
     * Same instance as rootView, because bind passes its cast root into both parameters.
     */
    @NonNull
    public final @NotNull ConstraintLayout energyToolbar;

    @NonNull
    public final @NotNull TextView zoomButtonEnd;

    private ToolbarEnergyHistoryZoomBinding(@NonNull @NotNull ConstraintLayout rootView,
                                            @NonNull @NotNull TextView date,
                                            @NonNull @NotNull LinearLayout dateButton,
                                            @NonNull @NotNull TextView energyButtonEnd,
                                            @NonNull @NotNull TextView energyButtonLeft,
                                            @NonNull @NotNull TextView energyButtonRight,
                                            @NonNull @NotNull ConstraintLayout energyToolbar,
                                            @NonNull @NotNull TextView zoomButtonEnd) {
        this.rootView = rootView;
        this.date = date;
        this.dateButton = dateButton;
        this.energyButtonEnd = energyButtonEnd;
        this.energyButtonLeft = energyButtonLeft;
        this.energyButtonRight = energyButtonRight;
        this.energyToolbar = energyToolbar;
        this.zoomButtonEnd = zoomButtonEnd;
    }

    @Override
    @NonNull
    public @NotNull ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static @NotNull ToolbarEnergyHistoryZoomBinding
    inflate(@NonNull @NotNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static @NotNull ToolbarEnergyHistoryZoomBinding
    inflate(@NonNull @NotNull LayoutInflater inflater,
            @Nullable @org.jetbrains.annotations.Nullable ViewGroup parent, boolean attachToParent) {
        // Passes parent so the inflater can create matching layout params without attaching. When
        // attachToParent is true, parent must be non-null, or addView throws NullPointerException.
        View view = inflater.inflate(R.layout.toolbar_energy_history_zoom, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static @NotNull ToolbarEnergyHistoryZoomBinding bind(@NonNull @NotNull View rootView) {
        int id;
        // Each lookup sets id first and breaks on null, so the exception always names the id that
        // failed. For example, if all five earlier children are found but the zoom button is
        // missing, id is R.id.zoom_button_end.
        missingId:
        {
            id = R.id.date;
            TextView date = rootView.findViewById(id);
            if (date == null) {
                break missingId;
            }

            id = R.id.date_button;
            LinearLayout dateButton = rootView.findViewById(id);
            if (dateButton == null) {
                break missingId;
            }

            id = R.id.energy_button_end;
            TextView energyButtonEnd = rootView.findViewById(id);
            if (energyButtonEnd == null) {
                break missingId;
            }

            id = R.id.energy_button_left;
            TextView energyButtonLeft = rootView.findViewById(id);
            if (energyButtonLeft == null) {
                break missingId;
            }

            id = R.id.energy_button_right;
            TextView energyButtonRight = rootView.findViewById(id);
            if (energyButtonRight == null) {
                break missingId;
            }

            // This cast sits between the lookups. A root that is not a ConstraintLayout throws
            // ClassCastException only after the first five children are found, and before the zoom
            // button is checked.
            ConstraintLayout energyToolbar = (ConstraintLayout) rootView;

            // Looked up last, so if the zoom button is missing, that is reported only when every
            // earlier child exists and the root cast has succeeded.
            id = R.id.zoom_button_end;
            TextView zoomButtonEnd = rootView.findViewById(id);
            if (zoomButtonEnd == null) {
                break missingId;
            }

            // The local cast root fills both the root slot and the energyToolbar slot, so the two
            // fields refer to one view.
            return new ToolbarEnergyHistoryZoomBinding(energyToolbar, date,
                    dateButton, energyButtonEnd, energyButtonLeft, energyButtonRight,
                    energyToolbar, zoomButtonEnd);
        }
        // Turns the id left by the break into its full resource name and throws
        // NullPointerException with it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
