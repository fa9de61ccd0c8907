/*
 * Binds a page layout whose ConstraintLayout root holds an action button, an icon and three text
 * views for the title, the description and the confirmation. inflate creates the tree and hands it
 * to bind, which finds the five children by id in the order button_action, icon,
 * text_confirmation, text_description, text_title. The first absent one ends the search with a
 * NullPointerException naming its id. Only when all five are found does the private constructor
 * run, so no field is ever null.
 */
package org.obsator.citra_emu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import org.obsator.citra_emu.R;

public final class PageSetupBinding implements ViewBinding {
  @NonNull
  public final MaterialButton buttonAction;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final MaterialTextView textConfirmation;

  @NonNull
  public final MaterialTextView textDescription;

  @NonNull
  public final MaterialTextView textTitle;

  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Private; reached only from bind, which passes the root and five views it has already checked.
   */
  private PageSetupBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonAction, @NonNull ImageView icon,
      @NonNull MaterialTextView textConfirmation, @NonNull MaterialTextView textDescription,
      @NonNull MaterialTextView textTitle) {
    this.rootView = rootView;
    this.buttonAction = buttonAction;
    this.icon = icon;
    this.textConfirmation = textConfirmation;
    this.textDescription = textDescription;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageSetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false, so the inflater returns the page root; the addView below attaches it
    // when attachToParent is set.
    View root = inflater.inflate(R.layout.page_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageSetupBinding bind(@NonNull View rootView) {
    // Set before each lookup so the error path can name the lookup that failed.
    int id;
    missingId: {
      // First in the order: if the button and any later view are both absent, the message names
      // button_action.
      id = R.id.button_action;
      MaterialButton buttonAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonAction == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.text_confirmation;
      MaterialTextView textConfirmation = ViewBindings.findChildViewById(rootView, id);
      if (textConfirmation == null) {
        break missingId;
      }

      id = R.id.text_description;
      MaterialTextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.text_title;
      MaterialTextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Every local is non-null here; the root cast is unchecked and throws ClassCastException for
      // a root that is not a ConstraintLayout.
      return new PageSetupBinding((ConstraintLayout) rootView, buttonAction, icon,
          textConfirmation, textDescription, textTitle);
    }
    // Reached only through a break. For example, with the icon present but text_confirmation
    // absent, id holds text_confirmation and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
