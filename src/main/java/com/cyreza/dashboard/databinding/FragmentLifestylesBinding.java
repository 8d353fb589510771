/*
 * Gives typed access to the fragment_lifestyles layout under a RelativeLayout root. That includes
 * an empty-state group, a scroll view, a swipe-refresh layout, a grid and a header. bind resolves
 * each child in order and wraps the header view in FragmentLifestylesHeaderBinding, whose root is
 * a TextView. Any missing child stops the build with a NullPointerException naming the first
 * absent id. The inflate overloads build the tree and defer to bind.
 */
package com.cyreza.dashboard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyreza.dashboard.R;
import com.cyreza.general.views.BaseSwipeRefreshLayout;
import com.cyreza.lib.core.views.ExpandableHeightGridView;

public final class FragmentLifestylesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found by id only. Showing or hiding it against the grid is left to callers.
   */
  @NonNull
  public final LinearLayout emptyScenes;

  @NonNull
  public final ScrollView gridLayout;

  /**
   * Unlike EnergyWebviewLayoutBinding, this swipe layout is looked up by id, not taken from the
   * root. It must still be of class BaseSwipeRefreshLayout, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final BaseSwipeRefreshLayout lifestyleFragmentLayout;

  @NonNull
  public final ExpandableHeightGridView scenesGrid;

  /**
   * A nested holder whose getRoot returns the header's TextView.
   */
  @NonNull
  public final FragmentLifestylesHeaderBinding titleScenes;

  private FragmentLifestylesBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout emptyScenes, @NonNull ScrollView gridLayout,
      @NonNull BaseSwipeRefreshLayout lifestyleFragmentLayout,
      @NonNull ExpandableHeightGridView scenesGrid,
      @NonNull FragmentLifestylesHeaderBinding titleScenes) {
    this.rootView = rootView;
    this.emptyScenes = emptyScenes;
    this.gridLayout = gridLayout;
    this.lifestyleFragmentLayout = lifestyleFragmentLayout;
    this.scenesGrid = scenesGrid;
    this.titleScenes = titleScenes;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLifestylesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays unattached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLifestylesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false the layout's root comes back rather than the parent, as bind
    // requires.
    View root = inflater.inflate(R.layout.fragment_lifestyles, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLifestylesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.empty_scenes;
      // The lookups run in field order, and the order decides the reported id when several views
      // are absent.
      LinearLayout emptyScenes = rootView.findViewById(id);
      if (emptyScenes == null) {
        break missingId;
      }

      id = R.id.grid_layout;
      ScrollView gridLayout = rootView.findViewById(id);
      if (gridLayout == null) {
        break missingId;
      }

      id = R.id.lifestyle_fragment_layout;
      BaseSwipeRefreshLayout lifestyleFragmentLayout = rootView.findViewById(id);
      if (lifestyleFragmentLayout == null) {
        break missingId;
      }

      id = R.id.scenes_grid;
      ExpandableHeightGridView scenesGrid = rootView.findViewById(id);
      if (scenesGrid == null) {
        break missingId;
      }

      id = R.id.title_scenes;
      // Fetched as a plain View because the nested bind does its own cast.
      View titleScenes = rootView.findViewById(id);
      if (titleScenes == null) {
        break missingId;
      }
      // titleScenes is non-null here, so the nested null check cannot fire. The nested bind throws
      // ClassCastException if the header view is not a TextView.
      FragmentLifestylesHeaderBinding binding_titleScenes = FragmentLifestylesHeaderBinding.bind(titleScenes);

      // Throws ClassCastException if the root is not a RelativeLayout.
      return new FragmentLifestylesBinding((RelativeLayout) rootView, emptyScenes, gridLayout,
          lifestyleFragmentLayout, scenesGrid, binding_titleScenes);
    }
    // Example: empty_scenes, grid_layout and lifestyle_fragment_layout resolve but scenes_grid is
    // absent. id holds R.id.scenes_grid and title_scenes is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
