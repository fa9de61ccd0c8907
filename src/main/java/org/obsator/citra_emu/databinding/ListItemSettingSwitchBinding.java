/*
 * Binds a setting row with a toggle: a RelativeLayout root holding a MaterialSwitch and two
 * MaterialTextViews for the description and the name. inflate builds the view tree and hands it to
 * bind, which finds switch_widget, then text_setting_description, then text_setting_name, and
 * stops at the first absent id with a NullPointerException naming it. Only a tree with all three
 * reaches the private constructor, and every field is final, so callers can read the switch and
 * texts without null checks.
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

import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.textview.MaterialTextView;

import org.obsator.citra_emu.R;

public final class ListItemSettingSwitchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialSwitch switchWidget;

  @NonNull
  public final MaterialTextView textSettingDescription;

  @NonNull
  public final MaterialTextView textSettingName;

  /**
   * Private; the only caller is bind, after all lookups have succeeded.
   */
  private ListItemSettingSwitchBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialSwitch switchWidget, @NonNull MaterialTextView textSettingDescription,
      @NonNull MaterialTextView textSettingName) {
    this.rootView = rootView;
    this.switchWidget = switchWidget;
    this.textSettingDescription = textSettingDescription;
    this.textSettingName = textSettingName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSettingSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSettingSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false builds layout parameters for parent without adding the row;
    // the addView below does that when asked.
    View root = inflater.inflate(R.layout.list_item_setting_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSettingSwitchBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so it still names the failed view when the block is left.
    int id;
    missingId: {
      // Looked up first: a layout missing the switch reports switch_widget even if a text view is
      // also absent.
      id = R.id.switch_widget;
      MaterialSwitch switchWidget = ViewBindings.findChildViewById(rootView, id);
      if (switchWidget == null) {
        break missingId;
      }

      id = R.id.text_setting_description;
      MaterialTextView textSettingDescription = ViewBindings.findChildViewById(rootView, id);
      if (textSettingDescription == null) {
        break missingId;
      }

      id = R.id.text_setting_name;
      MaterialTextView textSettingName = ViewBindings.findChildViewById(rootView, id);
      if (textSettingName == null) {
        break missingId;
      }

      // The root is cast unchecked; any other root type throws ClassCastException.
      return new ListItemSettingSwitchBinding((RelativeLayout) rootView, switchWidget,
          textSettingDescription, textSettingName);
    }
    // Reached only through a break; the message carries the resource name of the id that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
