/*
 * Wraps the software keyboard dialog layout, whose root is itself the TextInputLayout exposed as
 * editText and which holds one TextInputEditText child. The inflate overloads end in bind, which
 * checks that single child. bind then either returns the binding or throws naming the missing ID.
 */
package org.obsator.citra_emu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import org.obsator.citra_emu.R;

public final class DialogSoftwareKeyboardBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final TextInputLayout editText;

  @NonNull
  public final TextInputEditText editTextInput;

  private DialogSoftwareKeyboardBinding(@NonNull TextInputLayout rootView,
      @NonNull TextInputLayout editText, @NonNull TextInputEditText editTextInput) {
    this.rootView = rootView;
    this.editText = editText;
    this.editTextInput = editTextInput;
  }

  @NonNull
  public static DialogSoftwareKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public View getRootView() {
    return getRoot();
  }

  @NonNull
  public static DialogSoftwareKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding by hand afterwards means bind always receives the inflated
    // root, even when the caller asked for attachment.
    View root = inflater.inflate(R.layout.dialog_software_keyboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSoftwareKeyboardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // editText and the root are the same object, so this cast runs before any lookup. A root
      // that is not a TextInputLayout throws ClassCastException here, not the missing-ID error.
      TextInputLayout editText = (TextInputLayout) rootView;

      id = R.id.edit_text_input;
      TextInputEditText editTextInput = ViewBindings.findChildViewById(rootView, id);
      if (editTextInput == null) {
        break missingId;
      }

      return new DialogSoftwareKeyboardBinding((TextInputLayout) rootView, editText, editTextInput);
    }
    // Only the break above reaches this point, so id is always R.id.edit_text_input.
    // getResourceName turns it into a package:type/entry name for the message, and it throws if
    // the ID is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
