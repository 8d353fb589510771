/*
 * Binds a settings layout whose LinearLayout root holds a FrameLayout found by the id container.
 * inflate creates the tree and passes it to bind. bind returns a binding if the container is
 * found, and otherwise throws with the container id's resource name. The root is reachable only
 * through getRoot.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

import org.jetbrains.annotations.NotNull;

/**
 * View binding for layout
 * {@code voice_appwidget_settings_layout}.
 */
public final class VoiceAppwidgetSettingsLayoutBinding implements ViewBinding {
    @NonNull
    private final @NotNull LinearLayout rootView;

    /**
     * Found by id rather than taken from the root, so it is a separate view inside the
     * LinearLayout, unless the root itself carries this id, because findViewById also checks the
     * view it is called on.
     */
    @NonNull
    public final @NotNull FrameLayout container;

    private VoiceAppwidgetSettingsLayoutBinding(@NonNull @NotNull LinearLayout rootView,
                                                @NonNull @NotNull FrameLayout container) {
        this.rootView = rootView;
        this.container = container;
    }

    @Override
    @NonNull
    public @NotNull LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static @NotNull VoiceAppwidgetSettingsLayoutBinding
    inflate(@NonNull @NotNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static @NotNull VoiceAppwidgetSettingsLayoutBinding
    inflate(@NonNull @NotNull LayoutInflater inflater,
            @Nullable @org.jetbrains.annotations.Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is given only for layout params, and attachment is done by addView if requested.
        // That call needs a non-null parent.
        View view = inflater.inflate(R.layout.voice_appwidget_settings_layout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static @NotNull VoiceAppwidgetSettingsLayoutBinding
    bind(@NonNull @NotNull View rootView) {
        int id;
        // With a single lookup, a break always leaves id as R.id.container, so that is the only
        // name this method can report.
        missingId:
        {
            id = R.id.container;
            FrameLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            // The root is cast only after the container is found. A non-LinearLayout root throws
            // ClassCastException here rather than the missing-view exception.
            return new VoiceAppwidgetSettingsLayoutBinding((LinearLayout) rootView, container);
        }
        // Converts the container id into its resource name for the NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
