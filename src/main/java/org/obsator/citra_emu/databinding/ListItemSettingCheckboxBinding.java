/*
 * Binds a setting row with a checkbox: a RelativeLayout root holding the CheckBox and two text
 * views for the name and the description. inflate creates the tree and passes it to bind, which
 * finds checkbox, then description, then name by id and stops at the first absent one with a
 * NullPointerException naming it. The text ids match those of the plain setting row, but here they
 * are typed as plain TextView, so each layout binds only its own views.
 */
package org.obsator.citra_emu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.obsator.citra_emu.R;

public final class ListItemSettingCheckboxBinding implements ViewBinding {
  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView textSettingDescription;

  @NonNull
  public final TextView textSettingName;

  @NonNull
  private final RelativeLayout rootView;

  /**
   * Private; reached only from bind after all three views were found.
   */
  private ListItemSettingCheckboxBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox checkbox, @NonNull TextView textSettingDescription,
      @NonNull TextView textSettingName) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.textSettingDescription = textSettingDescription;
    this.textSettingName = textSettingName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSettingCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSettingCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false; attachToParent is handled by the addView call below, so
    // bind gets the row and not parent.
    View root = inflater.inflate(R.layout.list_item_setting_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSettingCheckboxBinding bind(@NonNull View rootView) {
    // Set before each lookup so the throw after the block names the lookup that failed.
    int id;
    missingId: {
      // Checked first, so a layout missing both the checkbox and a text view reports checkbox.
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.text_setting_description;
      TextView textSettingDescription = ViewBindings.findChildViewById(rootView, id);
      if (textSettingDescription == null) {
        break missingId;
      }

      id = R.id.text_setting_name;
      TextView textSettingName = ViewBindings.findChildViewById(rootView, id);
      if (textSettingName == null) {
        break missingId;
      }

      // Unchecked cast: a root that is not a RelativeLayout throws ClassCastException.
      return new ListItemSettingCheckboxBinding((RelativeLayout) rootView, checkbox,
          textSettingDescription, textSettingName);
    }
    // Reached only through a break; turns the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
