/*
 * Connects the voice_item layout to code by holding its RelativeLayout root and four children: an
 * image, a name and tag TextView, and a LinearLayout found under voice_item_remove. Callers get an
 * instance by inflating or by passing an existing root to bind; either way bind checks all four
 * IDs in order and refuses to build the object if any is missing, so the public fields are never
 * null.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;

/**
 * A view binding represents a connection between a variable, layout, and views within that layout.
 */
public final class VoiceItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView voiceItemImage;

  @NonNull
  public final TextView voiceItemName;

  @NonNull
  public final LinearLayout voiceItemRemove;

  @NonNull
  public final TextView voiceItemTag;

  private VoiceItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView voiceItemImage,
      @NonNull TextView voiceItemName, @NonNull LinearLayout voiceItemRemove,
      @NonNull TextView voiceItemTag) {
    this.rootView = rootView;
    this.voiceItemImage = voiceItemImage;
    this.voiceItemName = voiceItemName;
    this.voiceItemRemove = voiceItemRemove;
    this.voiceItemTag = voiceItemTag;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoiceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoiceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters here; attaching happens below, and a
    // true flag with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.voice_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoiceItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups run in field order; the first null breaks out with id still set to that view's
      // ID.
      id = R.id.voice_item_image;
      ImageView voiceItemImage = rootView.findViewById(id);
      if (voiceItemImage == null) {
        break missingId;
      }

      id = R.id.voice_item_name;
      TextView voiceItemName = rootView.findViewById(id);
      if (voiceItemName == null) {
        break missingId;
      }

      id = R.id.voice_item_remove;
      LinearLayout voiceItemRemove = rootView.findViewById(id);
      if (voiceItemRemove == null) {
        break missingId;
      }

      id = R.id.voice_item_tag;
      TextView voiceItemTag = rootView.findViewById(id);
      if (voiceItemTag == null) {
        break missingId;
      }

      // Reached only when every lookup found a view; the root cast throws ClassCastException if
      // the layout root is not a RelativeLayout.
      return new VoiceItemBinding((RelativeLayout) rootView, voiceItemImage, voiceItemName,
          voiceItemRemove, voiceItemTag);
    }
    // getResourceName turns the numeric ID into its full resource name, such as
    // <package>:id/voice_item_remove when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
