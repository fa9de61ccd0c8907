package org.obsator.citra_emu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.obsator.citra_emu.R;

/**
 * Binding for fragment_cheat_list. The app bar, cheat RecyclerView, floating action button and
 * toolbar are all required.
 */
public final class FragmentPelroRelBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbarPelroRel;

  @NonNull
  public final RecyclerView pelroRel;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final MaterialToolbar toolbarPelroRel;

  private FragmentPelroRelBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbarPelroRel, @NonNull RecyclerView pelroRel,
      @NonNull FloatingActionButton fab, @NonNull MaterialToolbar toolbarPelroRel) {
    this.rootView = rootView;
    this.appbarPelroRel = appbarPelroRel;
    this.pelroRel = pelroRel;
    this.fab = fab;
    this.toolbarPelroRel = toolbarPelroRel;
  }

  @NonNull
  public static FragmentPelroRelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public View getRootView() {
    return getRoot();
  }

  /**
   * The root is never attached by the inflater. When attachToParent is true, it is added to parent
   * afterwards, which needs a non-null parent.
   */
  @NonNull
  public static FragmentPelroRelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_cheat_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the four children in order. The root must be a ConstraintLayout, or the final cast
   * throws a ClassCastException.
   */
  @NonNull
  public static FragmentPelroRelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appbar_cheat_list;
      AppBarLayout appbarPelroRel = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appbarPelroRel == null) {
        break missingId;
      }

      id = R.id.cheat_list;
      RecyclerView pelroRel = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (pelroRel == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = (FloatingActionButton) ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.toolbar_cheat_list;
      MaterialToolbar toolbarPelroRel = (MaterialToolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbarPelroRel == null) {
        break missingId;
      }

      // The root is cast here only after every child lookup has succeeded, so a missing child is
      // reported before any type mismatch of the root.
      return new FragmentPelroRelBinding((ConstraintLayout) rootView, appbarPelroRel, pelroRel,
          fab, toolbarPelroRel);
    }
    // id is the last ID tried, so the message names the first child that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
