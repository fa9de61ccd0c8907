/*
 * Wraps a layout whose whole tree is one MaterialTextView. bind casts the root and stores it
 * twice, as the private root and as the public textGameTitle field, so both names refer to the
 * same view and setting the title text changes the root.
 */
package org.obsator.citra_emu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;

import org.obsator.citra_emu.R;

public final class HeaderInGameBinding implements ViewBinding {
  @NonNull
  private final MaterialTextView rootView;

  @NonNull
  public final MaterialTextView textGameTitle;

  private HeaderInGameBinding(@NonNull MaterialTextView rootView,
      @NonNull MaterialTextView textGameTitle) {
    this.rootView = rootView;
    this.textGameTitle = textGameTitle;
  }

  @Override
  @NonNull
  public MaterialTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderInGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderInGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.header_in_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderInGameBinding bind(@NonNull View rootView) {
    // bind does no child lookup here, so without this check a null root would cast to null and
    // produce a binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Unchecked cast: a root of any other view type throws ClassCastException.
    MaterialTextView textGameTitle = (MaterialTextView) rootView;

    return new HeaderInGameBinding((MaterialTextView) rootView, textGameTitle);
  }
}
