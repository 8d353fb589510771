/*
 * Binds the activity_tutorial layout, exposing the pager, its CirclePageIndicator, the next text,
 * and the previous and skip controls under a RelativeLayout root. Either inflate overload builds
 * the tree and hands it to bind. bind looks up the five children in the fixed order next_text,
 * pager, previous_button, skip_button, titles. The first lookup that returns null stops the search
 * and its id is reported, so a layout missing both pager and titles reports only pager.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.cyreza.dashboard.R;
import com.cyreza.lib.slideshow.indicators.CirclePageIndicator;

public final class ActivityTutorialBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView nextText;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final CardView previousButton;

  @NonNull
  public final TextView skipButton;

  @NonNull
  public final CirclePageIndicator titles;

  private ActivityTutorialBinding(@NonNull RelativeLayout rootView, @NonNull TextView nextText,
      @NonNull ViewPager pager, @NonNull CardView previousButton, @NonNull TextView skipButton,
      @NonNull CirclePageIndicator titles) {
    this.rootView = rootView;
    this.nextText = nextText;
    this.pager = pager;
    this.previousButton = previousButton;
    this.skipButton = skipButton;
    this.titles = titles;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the inflated view. Attaching to parent happens
    // afterwards only when requested, and then parent must not be null.
    View root = inflater.inflate(R.layout.activity_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTutorialBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup overwrites id before searching, so id always equals the view being checked when
    // break leaves the block.
    missingId: {
      id = R.id.next_text;
      TextView nextText = rootView.findViewById(id);
      if (nextText == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.previous_button;
      // previousButton is a CardView while skipButton is a TextView. A view with one of these ids
      // but a different class makes the findViewById cast throw ClassCastException.
      CardView previousButton = rootView.findViewById(id);
      if (previousButton == null) {
        break missingId;
      }

      id = R.id.skip_button;
      TextView skipButton = rootView.findViewById(id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.titles;
      CirclePageIndicator titles = rootView.findViewById(id);
      if (titles == null) {
        break missingId;
      }

      return new ActivityTutorialBinding((RelativeLayout) rootView, nextText, pager, previousButton,
          skipButton, titles);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
