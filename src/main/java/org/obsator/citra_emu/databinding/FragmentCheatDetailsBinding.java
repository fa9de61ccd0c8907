/*
 * Wraps the cheat details layout: a ConstraintLayout root with an app bar and toolbar, a scroll
 * view, an input column holding three text fields (code, name, notes), each as an outer
 * TextInputLayout plus an inner TextInputEditText, and a set of Cancel, Delete, Edit and OK
 * buttons inside container layouts. bind resolves sixteen children by ID in a fixed order and
 * passes them with the root to the private constructor. Any absent child stops the lookup at once
 * and raises an exception naming it.
 */
package org.obsator.citra_emu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import org.obsator.citra_emu.R;

public final class FragmentCheatDetailsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbarCheatDetails;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final LinearLayout buttonContainer;

  @NonNull
  public final Button buttonDelete;

  @NonNull
  public final Button buttonEdit;

  /**
   * A ConstraintLayout distinct from the root; bind finds it by ID, while the root is only cast.
   */
  @NonNull
  public final ConstraintLayout buttonLayout;

  @NonNull
  public final Button buttonOk;

  /**
   * Each of the three text fields is stored twice. The TextInputLayout is the outer box for hint
   * and error decoration, and the matching Input field is the editable view that holds the text.
   */
  @NonNull
  public final TextInputLayout editCode;

  @NonNull
  public final TextInputEditText editCodeInput;

  @NonNull
  public final TextInputLayout editName;

  @NonNull
  public final TextInputEditText editNameInput;

  @NonNull
  public final TextInputLayout editNotes;

  @NonNull
  public final TextInputEditText editNotesInput;

  @NonNull
  public final LinearLayout inputLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final MaterialToolbar toolbarCheatDetails;

  /**
   * Private, so bind is the only way to build an instance. The argument order must match bind's
   * call exactly, because many parameters share a type and a swap would not fail to compile.
   */
  private FragmentCheatDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbarCheatDetails, @NonNull Button buttonCancel,
      @NonNull LinearLayout buttonContainer, @NonNull Button buttonDelete, @NonNull Button buttonEdit,
      @NonNull ConstraintLayout buttonLayout, @NonNull Button buttonOk, @NonNull TextInputLayout editCode,
      @NonNull TextInputEditText editCodeInput, @NonNull TextInputLayout editName,
      @NonNull TextInputEditText editNameInput, @NonNull TextInputLayout editNotes,
      @NonNull TextInputEditText editNotesInput, @NonNull LinearLayout inputLayout,
      @NonNull NestedScrollView scrollView, @NonNull MaterialToolbar toolbarCheatDetails) {
    this.rootView = rootView;
    this.appbarCheatDetails = appbarCheatDetails;
    this.buttonCancel = buttonCancel;
    this.buttonContainer = buttonContainer;
    this.buttonDelete = buttonDelete;
    this.buttonEdit = buttonEdit;
    this.buttonLayout = buttonLayout;
    this.buttonOk = buttonOk;
    this.editCode = editCode;
    this.editCodeInput = editCodeInput;
    this.editName = editName;
    this.editNameInput = editNameInput;
    this.editNotes = editNotes;
    this.editNotesInput = editNotesInput;
    this.inputLayout = inputLayout;
    this.scrollView = scrollView;
    this.toolbarCheatDetails = toolbarCheatDetails;
  }

  @NonNull
  public static FragmentCheatDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public View getRootView() {
    return getRoot();
  }

  @NonNull
  public static FragmentCheatDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated view as the value given to bind, and the parent, when
    // present, supplies layout params. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_cheat_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCheatDetailsBinding bind(@NonNull View rootView) {
    int id;
    // The block exits on the first missing view, and id still holds that view's ID. For example,
    // if edit_notes_input is missing, the twelve lookups before it succeed and the message names
    // edit_notes_input. Lookups after a failure never run.
    missingId: {
      id = R.id.appbar_cheat_details;
      AppBarLayout appbarCheatDetails = ViewBindings.findChildViewById(rootView, id);
      if (appbarCheatDetails == null) {
        break missingId;
      }

      id = R.id.button_cancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_container;
      LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.button_delete;
      Button buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.button_edit;
      Button buttonEdit = ViewBindings.findChildViewById(rootView, id);
      if (buttonEdit == null) {
        break missingId;
      }

      id = R.id.button_layout;
      ConstraintLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.button_ok;
      Button buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.edit_code;
      // findChildViewById is generic, so a view of the wrong type under this ID raises
      // ClassCastException at this assignment, not the missing-ID error.
      TextInputLayout editCode = ViewBindings.findChildViewById(rootView, id);
      if (editCode == null) {
        break missingId;
      }

      id = R.id.edit_code_input;
      TextInputEditText editCodeInput = ViewBindings.findChildViewById(rootView, id);
      if (editCodeInput == null) {
        break missingId;
      }

      id = R.id.edit_name;
      TextInputLayout editName = ViewBindings.findChildViewById(rootView, id);
      if (editName == null) {
        break missingId;
      }

      id = R.id.edit_name_input;
      TextInputEditText editNameInput = ViewBindings.findChildViewById(rootView, id);
      if (editNameInput == null) {
        break missingId;
      }

      id = R.id.edit_notes;
      TextInputLayout editNotes = ViewBindings.findChildViewById(rootView, id);
      if (editNotes == null) {
        break missingId;
      }

      id = R.id.edit_notes_input;
      TextInputEditText editNotesInput = ViewBindings.findChildViewById(rootView, id);
      if (editNotesInput == null) {
        break missingId;
      }

      id = R.id.input_layout;
      LinearLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar_cheat_details;
      MaterialToolbar toolbarCheatDetails = ViewBindings.findChildViewById(rootView, id);
      if (toolbarCheatDetails == null) {
        break missingId;
      }

      // The root cast comes after all sixteen lookups, so a root that is not a ConstraintLayout
      // throws ClassCastException only once every child has been found.
      return new FragmentCheatDetailsBinding((ConstraintLayout) rootView, appbarCheatDetails,
          buttonCancel, buttonContainer, buttonDelete, buttonEdit, buttonLayout, buttonOk,
          editCode, editCodeInput, editName, editNameInput, editNotes, editNotesInput, inputLayout,
          scrollView, toolbarCheatDetails);
    }
    // Reached only through a break, so id is never left unset here. The message carries the
    // package:type/entry name from getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
