/*
 * Wraps the fragment_settings layout: a FrameLayout root containing the list_settings
 * RecyclerView. bind looks up only that list and throws a NullPointerException naming it if it is
 * absent. listSettingsRoot is not looked up; it is the root itself, so it and getRoot() are the
 * same object.
 */
package org.obsator.citra_emu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import org.obsator.citra_emu.R;

public final class FragmentSettingsBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView listSettings;

  /**
   * Alias of rootView; any change made through it applies to the root returned by getRoot().
   */
  @NonNull
  public final FrameLayout listSettingsRoot;

  private FragmentSettingsBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView listSettings, @NonNull FrameLayout listSettingsRoot) {
    this.rootView = rootView;
    this.listSettings = listSettings;
    this.listSettingsRoot = listSettingsRoot;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; a true attachToParent then needs a non-null parent for the
    // addView below.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only required lookup, so any missing-view error from this class names list_settings.
      id = R.id.list_settings;
      RecyclerView listSettings = ViewBindings.findChildViewById(rootView, id);
      if (listSettings == null) {
        break missingId;
      }

      // Cast rather than looked up, so a root that is not a FrameLayout throws ClassCastException
      // here, after list_settings has been found.
      FrameLayout listSettingsRoot = (FrameLayout) rootView;

      // Passes the same object twice, once as rootView and once as listSettingsRoot.
      return new FragmentSettingsBinding((FrameLayout) rootView, listSettings, listSettingsRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
