/*
 * Binds the energy history toolbar layout, a RelativeLayout root holding a date text, a
 * LinearLayout date button and three text buttons, each found by id. inflate builds the tree and
 * delegates to bind. bind searches for the five children in order and builds the binding only when
 * all are present. The first missing one ends the search with a NullPointerException naming its
 * resource. energyToolbar and the private root are the same cast root view.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

import org.jetbrains.annotations.NotNull;

/**
 * View binding for layout
 * {@code toolbar_energy_history}.
 */
public final class ToolbarEnergyHistoryBinding implements ViewBinding {
    @NonNull
    private final @NotNull RelativeLayout rootView;

    @NonNull
    public final @NotNull TextView date;

    /**
     * Declared as a LinearLayout, so a view with this id that has another type fails with
     * ClassCastException where the generic findViewById result is assigned.
     */
    @NonNull
    public final @NotNull LinearLayout dateButton;

    @NonNull
    public final @NotNull TextView energyButtonEnd;

    @NonNull
    public final @NotNull TextView energyButtonLeft;

    @NonNull
    public final @NotNull TextView energyButtonRight;

    /**
     * Filled with the root itself rather than a looked-up child, so it and getRoot refer to one
     * object.
     */
    @NonNull
    public final @NotNull RelativeLayout energyToolbar;

    private ToolbarEnergyHistoryBinding(@NonNull @NotNull RelativeLayout rootView,
                                        @NonNull @NotNull TextView date,
                                        @NonNull @NotNull LinearLayout dateButton,
                                        @NonNull @NotNull TextView energyButtonEnd,
                                        @NonNull @NotNull TextView energyButtonLeft,
                                        @NonNull @NotNull TextView energyButtonRight,
                                        @NonNull @NotNull RelativeLayout energyToolbar) {
        this.rootView = rootView;
        this.date = date;
        this.dateButton = dateButton;
        this.energyButtonEnd = energyButtonEnd;
        this.energyButtonLeft = energyButtonLeft;
        this.energyButtonRight = energyButtonRight;
        this.energyToolbar = energyToolbar;
    }

    @Override
    @NonNull
    public @NotNull RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static @NotNull ToolbarEnergyHistoryBinding
    inflate(@NonNull @NotNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static @NotNull ToolbarEnergyHistoryBinding
    inflate(@NonNull @NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed so layout params come from it, while attachment stays under this
        // method's control. attachToParent true with a null parent throws NullPointerException at
        // addView.
        View view = inflater.inflate(R.layout.toolbar_energy_history, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static @NotNull ToolbarEnergyHistoryBinding
    bind(@NonNull @NotNull View rootView) {
        // The labeled block gives every lookup one shared failure exit. id always holds the id
        // most recently searched, so a break after the dateButton lookup reports R.id.date_button
        // even though date was found.
        int id;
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

            // The root is cast twice, once for each slot, and both casts happen only after all
            // five lookups pass. A non-RelativeLayout root therefore surfaces as
            // ClassCastException only when no child is missing.
            return new ToolbarEnergyHistoryBinding((RelativeLayout) rootView, date,
                    dateButton, energyButtonEnd, energyButtonLeft, energyButtonRight,
                    (RelativeLayout) rootView);
        }
        // Reached only through a break. The resource name of the failing id becomes part of the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
