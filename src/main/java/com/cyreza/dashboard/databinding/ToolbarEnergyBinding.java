/*
 * Binds the energy toolbar layout, a RelativeLayout root containing four TextViews that are found
 * by id. inflate creates the view and passes it to bind. bind looks up the children in a fixed
 * order and stops at the first one it cannot find, then throws with that id's resource name. The
 * root is exposed twice, as getRoot and as energyToolbar, because bind passes the same
 * RelativeLayout into both constructor slots.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

import org.jetbrains.annotations.NotNull;

/**
 * View binding for layout
 * {@code toolbar_energy}.
 */
public final class ToolbarEnergyBinding implements ViewBinding {
    @NonNull
    private final @NotNull RelativeLayout rootView;

    @NonNull
    public final @NotNull TextView energyButtonEnd;

    @NonNull
    public final @NotNull TextView energyButtonLeft;

    @NonNull
    public final @NotNull TextView energyButtonRight;

    @NonNull
    public final @NotNull TextView energyDate;

    /**
     * Not looked up by id, because bind fills it with the cast root. It is therefore the same
     * instance that getRoot returns.
     */
    @NonNull
    public final @NotNull RelativeLayout energyToolbar;

    private ToolbarEnergyBinding(@NonNull @NotNull RelativeLayout rootView,
                                 @NonNull @NotNull TextView energyButtonEnd,
                                 @NonNull @NotNull TextView energyButtonLeft,
                                 @NonNull @NotNull TextView energyButtonRight,
                                 @NonNull @NotNull TextView energyDate,
                                 @NonNull @NotNull RelativeLayout energyToolbar) {
        this.rootView = rootView;
        this.energyButtonEnd = energyButtonEnd;
        this.energyButtonLeft = energyButtonLeft;
        this.energyButtonRight = energyButtonRight;
        this.energyDate = energyDate;
        this.energyToolbar = energyToolbar;
    }

    @Override
    @NonNull
    public @NotNull RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static @NotNull ToolbarEnergyBinding inflate(@NonNull @NotNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static @NotNull ToolbarEnergyBinding inflate(@NonNull @NotNull LayoutInflater inflater,
            @Nullable @org.jetbrains.annotations.Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that the parent only shapes layout params. Attachment
        // happens through addView, which needs a non-null parent when attachToParent is true.
        View view = inflater.inflate(R.layout.toolbar_energy, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static @NotNull ToolbarEnergyBinding bind(@NonNull @NotNull View rootView) {
        // The lookup order is end, left, right, date, and id is reassigned before each search. For
        // example, if the end and left buttons exist but the right button does not, the break
        // leaves id equal to R.id.energy_button_right, and that is the name reported.
        int id;
        missingId:
        {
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

            id = R.id.energy_date;
            TextView energyDate = rootView.findViewById(id);
            if (energyDate == null) {
                break missingId;
            }

            // The root is cast only after all four children are found, so a missing child is
            // reported before a root that is not a RelativeLayout, which gives ClassCastException.
            return new ToolbarEnergyBinding((RelativeLayout) rootView, energyButtonEnd,
                    energyButtonLeft, energyButtonRight, energyDate, (RelativeLayout) rootView);
        }
        // getResourceName resolves the id left behind by the break, so the message identifies
        // exactly which required view was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
