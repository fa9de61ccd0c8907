/*
 * Wraps the titlebar_screen layout: two title FrameLayouts and five TextView buttons under a
 * FrameLayout root. Both inflate overloads produce the view and hand it to bind, which finds all
 * seven children by ID in declaration order and fails on the first missing one. A returned binding
 * therefore holds all seven references non-null, and each field is fixed for the binding's
 * lifetime.
 */
package org.obsator.citra_emu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import org.obsator.citra_emu.R;

public final class TitlebarScreenBinding {
  private final FrameLayout rootView;

  public final FrameLayout bigTitle;

  public final TextView btnBack;

  public final TextView btnFixedRatio;

  public final TextView btnFixedSize;

  public final TextView btnReset;

  public final TextView btnRevert;

  public final FrameLayout smallTitle;

  private TitlebarScreenBinding(FrameLayout rootView, FrameLayout bigTitle,
      TextView btnBack, TextView btnFixedRatio, TextView btnFixedSize,
      TextView btnReset, TextView btnRevert, FrameLayout smallTitle) {
    this.rootView = rootView;
    this.bigTitle = bigTitle;
    this.btnBack = btnBack;
    this.btnFixedRatio = btnFixedRatio;
    this.btnFixedSize = btnFixedSize;
    this.btnReset = btnReset;
    this.btnRevert = btnRevert;
    this.smallTitle = smallTitle;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static TitlebarScreenBinding inflate(LayoutInflater inflater) {
    // Without a parent the root is inflated detached and with no layout params taken from a
    // container.
    return inflate(inflater, null, false);
  }

  public static TitlebarScreenBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached and then added manually, so parent's layout params
    // apply even when attachToParent is false; passing true with a null parent throws in addView.
    View root = inflater.inflate(R.layout.titlebar_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TitlebarScreenBinding bind(View rootView) {
    int id;
    // id is overwritten before each lookup and a null result jumps past the constructor; for
    // example, if btn_fixed_size is missing, the four views before it are found, id holds
    // btn_fixed_size, and that name ends up in the exception.
    missingId: {
      id = R.id.bigTitle;
      FrameLayout bigTitle = ViewBindings.findChildViewById(rootView, id);
      if (bigTitle == null) {
        break missingId;
      }

      id = R.id.btn_back;
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_fixed_ratio;
      TextView btnFixedRatio = ViewBindings.findChildViewById(rootView, id);
      if (btnFixedRatio == null) {
        break missingId;
      }

      id = R.id.btn_fixed_size;
      TextView btnFixedSize = ViewBindings.findChildViewById(rootView, id);
      if (btnFixedSize == null) {
        break missingId;
      }

      id = R.id.btn_reset;
      TextView btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.btn_revert;
      TextView btnRevert = ViewBindings.findChildViewById(rootView, id);
      if (btnRevert == null) {
        break missingId;
      }

      id = R.id.smallTitle;
      FrameLayout smallTitle = ViewBindings.findChildViewById(rootView, id);
      if (smallTitle == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the root must be a FrameLayout or the cast
      // throws.
      return new TitlebarScreenBinding((FrameLayout) rootView, bigTitle, btnBack, btnFixedRatio,
          btnFixedSize, btnReset, btnRevert, smallTitle);
    }
    // Only the first missing ID is reported, even if later ones are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
