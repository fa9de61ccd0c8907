/*
 * Wraps the premium_item_setting layout, exposing its name and description TextViews under a
 * RelativeLayout root. Both inflate overloads go through bind, which resolves each child by ID and
 * throws a NullPointerException naming the first absent one.
 */
package org.obsator.citra_emu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import org.obsator.citra_emu.R;

public final class PremiumItemSettingBinding {
  private final RelativeLayout rootView;

  public final TextView textSettingDescription;

  public final TextView textSettingName;

  private PremiumItemSettingBinding(RelativeLayout rootView,
      TextView textSettingDescription, TextView textSettingName) {
    this.rootView = rootView;
    this.textSettingDescription = textSettingDescription;
    this.textSettingName = textSettingName;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static PremiumItemSettingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PremiumItemSettingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView call below rather than to the inflater, so parent only
    // supplies layout params unless attachToParent is true, and then it must be non-null.
    View root = inflater.inflate(R.layout.premium_item_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PremiumItemSettingBinding bind(View rootView) {
    int id;
    // Lookups run in a fixed order, description first, so when both views are absent the error
    // names text_setting_description.
    missingId: {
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

      // Casting to RelativeLayout means a root of any other type fails with ClassCastException.
      return new PremiumItemSettingBinding((RelativeLayout) rootView, textSettingDescription,
          textSettingName);
    }
    // getResourceName turns the numeric ID back into its resource name so the message points at
    // the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
