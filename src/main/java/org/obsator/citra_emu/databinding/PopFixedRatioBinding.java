/*
 * Wraps the pop_fixed_ratio layout, whose root is a TransformersTipLinearLayout holding a
 * top-screen and a bottom-screen SwitchButton. Both inflate overloads end in bind, which looks up
 * each required child by ID and throws if one is absent, so every returned instance holds non-null
 * switches.
 */
package org.obsator.citra_emu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBindings;

import com.kyleduo.switchbutton.SwitchButton;
import com.norvinor.library.ui.widget.transformerstip.view.TransformersTipLinearLayout;

import org.obsator.citra_emu.R;

public final class PopFixedRatioBinding {
  private final TransformersTipLinearLayout rootView;

  public final SwitchButton switchBottomScreen;

  public final SwitchButton switchTopScreen;

  private PopFixedRatioBinding(TransformersTipLinearLayout rootView,
      SwitchButton switchBottomScreen, SwitchButton switchTopScreen) {
    this.rootView = rootView;
    this.switchBottomScreen = switchBottomScreen;
    this.switchTopScreen = switchTopScreen;
  }

  public TransformersTipLinearLayout getRoot() {
    return rootView;
  }

  public static PopFixedRatioBinding inflate(LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  public static PopFixedRatioBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; the view is added by hand below, so the root still
    // gets parent's layout params when parent is given but not attached, and attachToParent true
    // with a null parent throws in addView.
    View root = inflater.inflate(R.layout.pop_fixed_ratio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PopFixedRatioBinding bind(View rootView) {
    int id;
    // Each lookup stores its ID in id before the null check, so breaking out of the labelled block
    // leaves the failing ID for the error below; if switch_bottom_screen is found but
    // switch_top_screen is not, switch_top_screen is the one named.
    missingId: {
      id = R.id.switch_bottom_screen;
      SwitchButton switchBottomScreen = ViewBindings.findChildViewById(rootView, id);
      if (switchBottomScreen == null) {
        break missingId;
      }

      id = R.id.switch_top_screen;
      SwitchButton switchTopScreen = ViewBindings.findChildViewById(rootView, id);
      if (switchTopScreen == null) {
        break missingId;
      }

      // The cast assumes the root is a TransformersTipLinearLayout; binding any other view type
      // throws ClassCastException.
      return new PopFixedRatioBinding((TransformersTipLinearLayout) rootView, switchBottomScreen,
          switchTopScreen);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
