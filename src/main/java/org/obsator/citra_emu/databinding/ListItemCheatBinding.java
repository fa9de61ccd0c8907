/*
 * Binds a list row made of a ConstraintLayout root, a switch and a name text view. bind takes the
 * root as the container without a lookup, then finds the switch and the name by id. The first one
 * that is absent stops the search with a NullPointerException naming its id. The fields are final,
 * so each binding describes one inflated row for as long as it exists.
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

import com.google.android.material.materialswitch.MaterialSwitch;

import org.obsator.citra_emu.R;

public final class ListItemCheatBinding implements ViewBinding {
  /**
   * Same object as the root: it is the root view cast, not a child found by id.
   */
  @NonNull
  public final ConstraintLayout cheatContainer;

  @NonNull
  public final MaterialSwitch cheatSwitch;

  @NonNull
  public final TextView textName;

  @NonNull
  private final ConstraintLayout rootView;

  private ListItemCheatBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cheatContainer, @NonNull MaterialSwitch cheatSwitch,
      @NonNull TextView textName) {
    this.rootView = rootView;
    this.cheatContainer = cheatContainer;
    this.cheatSwitch = cheatSwitch;
    this.textName = textName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCheatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCheatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater returns the row, not parent; attaching is left
    // to the next step.
    View root = inflater.inflate(R.layout.list_item_cheat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCheatBinding bind(@NonNull View rootView) {
    // Not set before the container cast, because that step does no lookup; it only ever holds the
    // switch id or the name id.
    int id;
    missingId: {
      // Unchecked cast: if the layout's root is not a ConstraintLayout, this throws
      // ClassCastException before any lookup runs.
      ConstraintLayout cheatContainer = (ConstraintLayout) rootView;

      id = R.id.cheat_switch;
      MaterialSwitch cheatSwitch = ViewBindings.findChildViewById(rootView, id);
      if (cheatSwitch == null) {
        break missingId;
      }

      id = R.id.text_name;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      return new ListItemCheatBinding((ConstraintLayout) rootView, cheatContainer, cheatSwitch,
          textName);
    }
    // Reached only through a break, with id naming the first view not found; the switch is checked
    // before the name, so if both are absent the message names cheat_switch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
