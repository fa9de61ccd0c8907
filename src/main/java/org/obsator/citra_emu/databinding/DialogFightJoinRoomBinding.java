/*
 * Binds the dialog_fight_join_room layout: a `FrameLayout` root holding `TextView` cancel and
 * confirm buttons, an `ImageView` close button, a title, a bottom `LinearLayout`, a
 * `RecyclerView`, and the loading views `layoutLoading` and `ivLoading`. `inflate` turns the
 * layout into views and passes the root to `bind`. `bind` resolves all eight children by ID in
 * declaration order and packs them into this immutable holder. A missing child stops the build
 * with a `NullPointerException` that names it, so a layout edit that drops or renames one of these
 * IDs fails when the dialog is bound, not when a field is first used.
 */
package org.obsator.citra_emu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import com.norvinor.widget.UseTouchEventFrameLayout;

import org.obsator.citra_emu.R;

public final class DialogFightJoinRoomBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView btnConfirm;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final LinearLayout layoutBottom;

  /**
   * Typed as `UseTouchEventFrameLayout`, so the view with this ID in the layout must be that
   * class; otherwise the typed assignment in `bind` fails with `ClassCastException`.
   */
  @NonNull
  public final UseTouchEventFrameLayout layoutLoading;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvTitle;

  private DialogFightJoinRoomBinding(@NonNull FrameLayout rootView, @NonNull TextView btnCancel,
      @NonNull ImageView btnClose, @NonNull TextView btnConfirm, @NonNull ImageView ivLoading,
      @NonNull LinearLayout layoutBottom, @NonNull UseTouchEventFrameLayout layoutLoading,
      @NonNull RecyclerView rv, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnClose = btnClose;
    this.btnConfirm = btnConfirm;
    this.ivLoading = ivLoading;
    this.layoutBottom = layoutBottom;
    this.layoutLoading = layoutLoading;
    this.rv = rv;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFightJoinRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFightJoinRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // `parent` is used only for layout params during inflation; attaching happens below, only when
    // `attachToParent` is true, and then `parent` must not be null.
    View root = inflater.inflate(R.layout.dialog_fight_join_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFightJoinRoomBinding bind(@NonNull View rootView) {
    int id;
    // `id` tracks the lookup in progress, and with eight required views the first null one decides
    // the message. For example, if layout_bottom is absent, the error names it, and
    // layout_loading, rv and tv_title are not checked.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_close;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.iv_loading;
      ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_loading;
      UseTouchEventFrameLayout layoutLoading =
          ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to `FrameLayout`, and the views are passed in the constructor's parameter
      // order, which matches the lookup order above.
      return new DialogFightJoinRoomBinding((FrameLayout) rootView, btnCancel, btnClose, btnConfirm,
          ivLoading, layoutBottom, layoutLoading, rv, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
