/*
 * Gives typed access to the message text and the linear progress indicator of the dialog_copy_dir
 * layout. `inflate` creates the views and routes the root to `bind`. `bind` can also be used on a
 * tree inflated elsewhere, as long as its root is a `LinearLayout` that contains both IDs.
 */
package org.obsator.citra_emu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textview.MaterialTextView;

import org.obsator.citra_emu.R;

public final class DialogCopyDirBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialTextView messageText;

  @NonNull
  public final LinearProgressIndicator progressBar;

  private DialogCopyDirBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialTextView messageText, @NonNull LinearProgressIndicator progressBar) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.progressBar = progressBar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCopyDirBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCopyDirBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so `parent` only provides layout params. The manual
    // `addView` below runs only for `attachToParent` true and needs `parent` to be non-null.
    View root = inflater.inflate(R.layout.dialog_copy_dir, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCopyDirBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run message_text, then progress_bar. The first null result breaks out with `id`
    // still set to its ID, which `getResourceName` turns into the readable name used in the
    // `NullPointerException` message.
    missingId: {
      id = R.id.message_text;
      MaterialTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      // The typed local forces a cast of the lookup result, so the view with this ID must be a
      // `LinearProgressIndicator`.
      LinearProgressIndicator progressBar =
          ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new DialogCopyDirBinding((LinearLayout) rootView, messageText, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
