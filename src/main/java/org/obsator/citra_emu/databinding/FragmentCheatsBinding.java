/*
 * Wraps the cheats screen layout, whose SlidingPaneLayout root holds two FragmentContainerViews,
 * one for the list and one for the details. bind finds both containers by ID and exposes the root
 * a second time as slidingPaneLayout. Both inflate overloads end in bind, which throws naming the
 * first container it cannot find.
 */
package org.obsator.citra_emu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import androidx.viewbinding.ViewBindings;

import org.obsator.citra_emu.R;

public final class FragmentCheatsBinding {
  @NonNull
  private final SlidingPaneLayout rootView;

  @NonNull
  public final FragmentContainerView cheatDetailsContainer;

  @NonNull
  public final FragmentContainerView cheatListContainer;

  /**
   * Same object as rootView and getRoot(), taken by a cast in bind rather than by a lookup.
   */
  @NonNull
  public final SlidingPaneLayout slidingPaneLayout;

  private FragmentCheatsBinding(@NonNull SlidingPaneLayout rootView,
      @NonNull FragmentContainerView cheatDetailsContainer,
      @NonNull FragmentContainerView cheatListContainer, @NonNull SlidingPaneLayout slidingPaneLayout) {
    this.rootView = rootView;
    this.cheatDetailsContainer = cheatDetailsContainer;
    this.cheatListContainer = cheatListContainer;
    this.slidingPaneLayout = slidingPaneLayout;
  }

  @NonNull
  public static FragmentCheatsBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent is given, so no parent layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public SlidingPaneLayout getRoot() {
    return rootView;
  }

  @NonNull
  public View getRootView() {
    return getRoot();
  }

  @NonNull
  public static FragmentCheatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps bind's argument as the sliding pane root, and the parent is added
    // to by hand afterwards. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_cheats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheatsBinding bind(@NonNull View rootView) {
    int id;
    // A missing container breaks out with id still set. If cheat_list_container is absent, the
    // details lookup has already passed and the message names the list container.
    missingId: {
      id = R.id.cheat_details_container;
      FragmentContainerView cheatDetailsContainer =
          ViewBindings.findChildViewById(rootView, id);
      if (cheatDetailsContainer == null) {
        break missingId;
      }

      id = R.id.cheat_list_container;
      FragmentContainerView cheatListContainer =
          ViewBindings.findChildViewById(rootView, id);
      if (cheatListContainer == null) {
        break missingId;
      }

      // The root cast comes after both containers are found. A root that is not a
      // SlidingPaneLayout throws ClassCastException here rather than the missing-ID error.
      SlidingPaneLayout slidingPaneLayout = (SlidingPaneLayout) rootView;

      return new FragmentCheatsBinding((SlidingPaneLayout) rootView, cheatDetailsContainer,
          cheatListContainer, slidingPaneLayout);
    }
    // Reached only by a break, so id is one of the two container IDs, resolved to its
    // package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
