/*
 * Binds the dialog_screen_layout_list layout: a `LinearLayout` root with a `RecyclerView` and two
 * `TextView`s, `tvTitle` and `tvInsert`. `inflate` produces the view tree and passes its root to
 * `bind`. `bind` resolves rv, tv_insert and tv_title in that order and builds the holder only when
 * all three exist.
 */
package org.obsator.citra_emu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import org.obsator.citra_emu.R;

public final class DialogScreenLayoutListBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvInsert;

  @NonNull
  public final TextView tvTitle;

  private DialogScreenLayoutListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rv,
      @NonNull TextView tvInsert, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rv = rv;
    this.tvInsert = tvInsert;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogScreenLayoutListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogScreenLayoutListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching so that `parent` supplies only layout params;
    // `addView` below attaches it when requested, and then `parent` must be non-null.
    View root = inflater.inflate(R.layout.dialog_screen_layout_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogScreenLayoutListBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with `id` naming that view. The constructor is reached only
    // when none of the views is null, so the public fields are never null once `bind` returns.
    missingId: {
      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tv_insert;
      TextView tvInsert = ViewBindings.findChildViewById(rootView, id);
      if (tvInsert == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogScreenLayoutListBinding((LinearLayout) rootView, rv, tvInsert, tvTitle);
    }
    // Only a break from the block above gets here, so `id` is the resource of the first missing
    // view, and its name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
