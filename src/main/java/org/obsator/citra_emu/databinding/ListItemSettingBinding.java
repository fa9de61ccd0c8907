/*
 * Binds a setting row: a RelativeLayout root with three MaterialTextViews for the description, the
 * name and the value. bind finds them by id in that order, and the first absent id stops it with a
 * NullPointerException naming that id; otherwise the three views and the root go to the private
 * constructor. Callers then set text through the public fields, while the root is exposed only
 * through getRoot.
 */
package org.obsator.citra_emu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import org.obsator.citra_emu.R;

public final class ListItemSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialTextView textSettingDescription;

  @NonNull
  public final MaterialTextView textSettingName;

  @NonNull
  public final MaterialTextView textSettingValue;

  /**
   * Private; reached only from bind once every lookup has returned a view.
   */
  private ListItemSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialTextView textSettingDescription, @NonNull MaterialTextView textSettingName,
      @NonNull MaterialTextView textSettingValue) {
    this.rootView = rootView;
    this.textSettingDescription = textSettingDescription;
    this.textSettingName = textSettingName;
    this.textSettingValue = textSettingValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false lets the root get layout parameters that suit
    // parent while still returning the row itself.
    View root = inflater.inflate(R.layout.list_item_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSettingBinding bind(@NonNull View rootView) {
    // Tracks the lookup in progress so the error path below can name it.
    int id;
    missingId: {
      id = R.id.text_setting_description;
      // The search covers the views beneath rootView; a null result means no view with this id was
      // found there, and the block ends.
      MaterialTextView textSettingDescription = ViewBindings.findChildViewById(rootView, id);
      if (textSettingDescription == null) {
        break missingId;
      }

      id = R.id.text_setting_name;
      MaterialTextView textSettingName = ViewBindings.findChildViewById(rootView, id);
      if (textSettingName == null) {
        break missingId;
      }

      id = R.id.text_setting_value;
      MaterialTextView textSettingValue = ViewBindings.findChildViewById(rootView, id);
      if (textSettingValue == null) {
        break missingId;
      }

      // The cast is unchecked: a root of another type throws ClassCastException rather than the
      // missing-view error.
      return new ListItemSettingBinding((RelativeLayout) rootView, textSettingDescription,
          textSettingName, textSettingValue);
    }
    // For example, if text_setting_description is present but text_setting_name is not, id holds
    // text_setting_name here and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
