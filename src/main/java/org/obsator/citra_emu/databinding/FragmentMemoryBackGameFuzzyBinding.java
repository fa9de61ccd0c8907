/*
 * Wraps the fragment_memory_back_game_fuzzy layout: a ConstraintLayout root, exposed both through
 * getRoot and as layoutContainer, and the TextViews tvBigger, tvChanged, tvNoChange and tvSmaller
 * found by ID. bind looks up these four in order, throws a NullPointerException naming the first
 * missing ID, and otherwise builds the binding.
 */
package org.obsator.citra_emu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.obsator.citra_emu.R;

public final class FragmentMemoryBackGameFuzzyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Always the same object as rootView, because bind takes it from the root by a cast.
   */
  @NonNull
  public final ConstraintLayout layoutContainer;

  @NonNull
  public final TextView tvBigger;

  @NonNull
  public final TextView tvChanged;

  @NonNull
  public final TextView tvNoChange;

  @NonNull
  public final TextView tvSmaller;

  private FragmentMemoryBackGameFuzzyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutContainer, @NonNull TextView tvBigger,
      @NonNull TextView tvChanged, @NonNull TextView tvNoChange, @NonNull TextView tvSmaller) {
    this.rootView = rootView;
    this.layoutContainer = layoutContainer;
    this.tvBigger = tvBigger;
    this.tvChanged = tvChanged;
    this.tvNoChange = tvNoChange;
    this.tvSmaller = tvSmaller;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMemoryBackGameFuzzyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMemoryBackGameFuzzyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params here; the view is added to it below only when
    // attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_memory_back_game_fuzzy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMemoryBackGameFuzzyBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // The root cannot be found with findChildViewById, which searches only descendants, so it is
      // cast directly. A root of another type throws a ClassCastException here, before any ID is
      // set.
      ConstraintLayout layoutContainer = (ConstraintLayout) rootView;

      // Lookups run tv_bigger, tv_changed, tv_no_change, tv_smaller; with tv_changed and
      // tv_smaller both missing, only tv_changed is reported.
      id = R.id.tv_bigger;
      TextView tvBigger = ViewBindings.findChildViewById(rootView, id);
      if (tvBigger == null) {
        break missingId;
      }

      id = R.id.tv_changed;
      TextView tvChanged = ViewBindings.findChildViewById(rootView, id);
      if (tvChanged == null) {
        break missingId;
      }

      id = R.id.tv_no_change;
      TextView tvNoChange = ViewBindings.findChildViewById(rootView, id);
      if (tvNoChange == null) {
        break missingId;
      }

      id = R.id.tv_smaller;
      TextView tvSmaller = ViewBindings.findChildViewById(rootView, id);
      if (tvSmaller == null) {
        break missingId;
      }

      return new FragmentMemoryBackGameFuzzyBinding((ConstraintLayout) rootView, layoutContainer,
          tvBigger, tvChanged, tvNoChange, tvSmaller);
    }
    // id holds the last ID tried, which is the one whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
