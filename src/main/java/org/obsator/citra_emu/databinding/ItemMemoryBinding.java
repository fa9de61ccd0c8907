/*
 * Binds a row layout whose LinearLayout root holds a checkbox and two image views. inflate creates
 * the row, and bind finds the three children by id in the order cb_selected, iv_delete, iv_lock
 * before building the holder, whose fields are all final. If an id is absent, bind throws a
 * NullPointerException naming the first one not found, so the fields are never null.
 */
package org.obsator.citra_emu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.obsator.citra_emu.R;

public final class ItemMemoryBinding implements ViewBinding {
  @NonNull
  public final CheckBox cbSelected;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  private final LinearLayout rootView;

  /**
   * Private; reached only from bind after all three lookups have succeeded.
   */
  private ItemMemoryBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbSelected,
      @NonNull ImageView ivDelete, @NonNull ImageView ivLock) {
    this.rootView = rootView;
    this.cbSelected = cbSelected;
    this.ivDelete = ivDelete;
    this.ivLock = ivLock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMemoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMemoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false; the row is added to parent below only when asked, so root
    // stays the row itself and not parent.
    View root = inflater.inflate(R.layout.item_memory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMemoryBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; if that lookup fails, the code after the block
    // reports it.
    int id;
    missingId: {
      id = R.id.cb_selected;
      CheckBox cbSelected = ViewBindings.findChildViewById(rootView, id);
      if (cbSelected == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_lock;
      ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      // The cast to LinearLayout is unchecked; a root of another type throws ClassCastException
      // instead of the missing-view error.
      return new ItemMemoryBinding((LinearLayout) rootView, cbSelected, ivDelete, ivLock);
    }
    // Reached only through a break; turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
