/*
 * Binds the view_floating layout's chat input row, send button, text field and two screen
 * ImageViews to fields. Its root is a plain View, so bind accepts any container without a cast.
 * inflate is the only inflate entry: it requires a parent, inflates the layout into it, then binds
 * against that parent, making the parent the binding's root.
 */
package org.obsator.citra_emu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import org.obsator.citra_emu.R;

public final class ViewFloatingBinding {
  private final View rootView;

  public final LinearLayout chatInput;

  public final ImageView chatSendButton;

  public final EditText chatTextInput;

  public final ImageView ivBottomScreen;

  public final ImageView ivScreenLayout;

  private ViewFloatingBinding(View rootView, LinearLayout chatInput,
      ImageView chatSendButton, EditText chatTextInput,
      ImageView ivBottomScreen, ImageView ivScreenLayout) {
    this.rootView = rootView;
    this.chatInput = chatInput;
    this.chatSendButton = chatSendButton;
    this.chatTextInput = chatTextInput;
    this.ivBottomScreen = ivBottomScreen;
    this.ivScreenLayout = ivScreenLayout;
  }

  public View getRoot() {
    return rootView;
  }

  /**
   * Lookups go in a fixed order, chat_input first, and the first one that returns null stops the
   * search.
   */
  public static ViewFloatingBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.chat_input;
      LinearLayout chatInput = ViewBindings.findChildViewById(rootView, id);
      if (chatInput == null) {
        break missingId;
      }

      id = R.id.chat_send_button;
      ImageView chatSendButton = ViewBindings.findChildViewById(rootView, id);
      if (chatSendButton == null) {
        break missingId;
      }

      id = R.id.chat_text_input;
      EditText chatTextInput = ViewBindings.findChildViewById(rootView, id);
      if (chatTextInput == null) {
        break missingId;
      }

      id = R.id.iv_bottom_screen;
      ImageView ivBottomScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivBottomScreen == null) {
        break missingId;
      }

      id = R.id.iv_screen_layout;
      ImageView ivScreenLayout = ViewBindings.findChildViewById(rootView, id);
      if (ivScreenLayout == null) {
        break missingId;
      }

      // No cast is applied, so any View that contains the five IDs can serve as the root.
      return new ViewFloatingBinding(rootView, chatInput, chatSendButton, chatTextInput,
          ivBottomScreen, ivScreenLayout);
    }
    // Only the first missing ID reaches the message, since the lookups stop there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ViewFloatingBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // A null parent is rejected up front with the message "parent", because both the inflation and
    // the following bind depend on it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The layout is inflated straight into parent, which then serves as the root.
    inflater.inflate(R.layout.view_floating, parent);
    // bind searches the children of parent, so the lookups can also match views that were already
    // in parent before this call.
    return bind(parent);
  }
}
