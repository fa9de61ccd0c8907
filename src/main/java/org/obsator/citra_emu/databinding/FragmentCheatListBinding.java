/*
 * Wraps the cheat list layout: a ConstraintLayout root with an app bar, a toolbar, a RecyclerView
 * list and a floating action button. Both inflate overloads end in bind, which looks up the four
 * children in declaration order. bind returns a binding only when every child exists and otherwise
 * throws naming the first missing ID.
 */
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

public final class FragmentCheatListBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbarCheatList;

  /**
   * Only the RecyclerView itself is bound here. Its adapter and layout manager must still be set
   * by the caller before rows show.
   */
  @NonNull
  public final RecyclerView cheatList;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final MaterialToolbar toolbarCheatList;

  private FragmentCheatListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbarCheatList, @NonNull RecyclerView cheatList,
      @NonNull FloatingActionButton fab, @NonNull MaterialToolbar toolbarCheatList) {
    this.rootView = rootView;
    this.appbarCheatList = appbarCheatList;
    this.cheatList = cheatList;
    this.fab = fab;
    this.toolbarCheatList = toolbarCheatList;
  }

  @NonNull
  public static FragmentCheatListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is detached and gets no parent layout params.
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

  @NonNull
  public static FragmentCheatListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens after inflation so that bind receives the list layout's own root. A null
    // parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.fragment_cheat_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheatListBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. For example, if fab is absent, appbar_cheat_list and
    // cheat_list pass, then the break carries R.id.fab to the message.
    missingId: {
      id = R.id.appbar_cheat_list;
      AppBarLayout appbarCheatList = ViewBindings.findChildViewById(rootView, id);
      if (appbarCheatList == null) {
        break missingId;
      }

      id = R.id.cheat_list;
      RecyclerView cheatList = ViewBindings.findChildViewById(rootView, id);
      if (cheatList == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.toolbar_cheat_list;
      MaterialToolbar toolbarCheatList = ViewBindings.findChildViewById(rootView, id);
      if (toolbarCheatList == null) {
        break missingId;
      }

      // The cast runs only after the four lookups succeed, so a root of another type gives
      // ClassCastException, not the missing-ID error.
      return new FragmentCheatListBinding((ConstraintLayout) rootView, appbarCheatList, cheatList,
          fab, toolbarCheatList);
    }
    // getResourceName turns the saved ID into a package:type/entry name. It throws if the ID is
    // unknown to the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
