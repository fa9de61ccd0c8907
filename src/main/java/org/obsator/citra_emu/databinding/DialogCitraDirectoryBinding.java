/*
 * Holds the `CheckBox` and `MaterialTextView` of the dialog_citra_directory layout under a
 * `LinearLayout` root. `inflate` builds the tree from the layout resource and defers to `bind`.
 * `bind` looks the two views up in a fixed order and throws, naming the first one that is absent.
 */
package org.obsator.citra_emu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import org.obsator.citra_emu.R;

public final class DialogCitraDirectoryBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final MaterialTextView path;

  private DialogCitraDirectoryBinding(@NonNull LinearLayout rootView, @NonNull CheckBox checkBox,
      @NonNull MaterialTextView path) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.path = path;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCitraDirectoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCitraDirectoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets `parent` size the root without adding it; it is
    // added only when `attachToParent` is true, which needs a non-null `parent`.
    View root = inflater.inflate(R.layout.dialog_citra_directory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCitraDirectoryBinding bind(@NonNull View rootView) {
    int id;
    // `id` is updated before each lookup, so the failure message names the view that was not
    // found. `checkBox` is checked first, so when both views are missing the error names
    // `checkBox`.
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.path;
      MaterialTextView path = ViewBindings.findChildViewById(rootView, id);
      if (path == null) {
        break missingId;
      }

      // The cast requires the root to be a `LinearLayout`; any other root type throws
      // `ClassCastException` even after both children are found.
      return new DialogCitraDirectoryBinding((LinearLayout) rootView, checkBox, path);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
