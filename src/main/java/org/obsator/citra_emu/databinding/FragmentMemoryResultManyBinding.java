/*
 * Holds typed references into the fragment_memory_result_many layout: a RelativeLayout root with
 * three labels, tv_num, tv_ok and tv_tip. inflate builds the tree and may add it to a parent
 * before handing it to bind. bind requires all three labels and stops at the first one that is
 * absent.
 */
package org.obsator.citra_emu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;

import org.obsator.citra_emu.R;

public final class FragmentMemoryResultManyBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvTip;

  private FragmentMemoryResultManyBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvNum, @NonNull TextView tvOk, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.tvNum = tvNum;
    this.tvOk = tvOk;
    this.tvTip = tvTip;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMemoryResultManyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMemoryResultManyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is done separately. The binding is
    // therefore built the same way whether or not it is attached. A true flag requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_memory_result_many, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMemoryResultManyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked in the order tv_num, tv_ok, tv_tip; with several missing, only the first in this
      // order is reported.
      id = R.id.tv_num;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // Reached only if all three labels exist. The cast requires a RelativeLayout root, otherwise
      // it throws ClassCastException.
      return new FragmentMemoryResultManyBinding((RelativeLayout) rootView, tvNum, tvOk, tvTip);
    }
    // Turns the int ID of the failed lookup into its resource name so the NullPointerException is
    // readable. For example, a missing tv_ok ends the message with id/tv_ok.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
