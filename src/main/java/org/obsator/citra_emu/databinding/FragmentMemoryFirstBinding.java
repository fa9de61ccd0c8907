/*
 * Inflates or wraps the fragment_memory_first layout and exposes its checkbox, number field, tip
 * icon, bottom RelativeLayout and type label as typed fields. Both inflate overloads end in bind.
 * bind resolves each required child by ID in a fixed order. It either builds the holder or throws
 * a NullPointerException naming the first ID it could not find. The holder only keeps references
 * and never changes the views.
 */
package org.obsator.citra_emu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;

import org.obsator.citra_emu.R;

public final class FragmentMemoryFirstBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbDepthSearch;

  @NonNull
  public final EditText etNum;

  @NonNull
  public final ImageView ivTip;

  @NonNull
  public final RelativeLayout layoutBottom;

  @NonNull
  public final TextView tvSelectType;

  private FragmentMemoryFirstBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbDepthSearch, @NonNull EditText etNum, @NonNull ImageView ivTip,
      @NonNull RelativeLayout layoutBottom, @NonNull TextView tvSelectType) {
    this.rootView = rootView;
    this.cbDepthSearch = cbDepthSearch;
    this.etNum = etNum;
    this.ivTip = ivTip;
    this.layoutBottom = layoutBottom;
    this.tvSelectType = tvSelectType;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMemoryFirstBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMemoryFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the parent can still supply layout params, then added
    // by hand below. A true flag therefore needs a non-null parent, because parent.addView is
    // called on it.
    View root = inflater.inflate(R.layout.fragment_memory_first, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMemoryFirstBinding bind(@NonNull View rootView) {
    // id always holds the ID last tried, so when a lookup fails and control breaks out of the
    // labelled block, the message below names exactly that view.
    int id;
    missingId: {
      id = R.id.cb_depth_search;
      CheckBox cbDepthSearch = ViewBindings.findChildViewById(rootView, id);
      if (cbDepthSearch == null) {
        break missingId;
      }

      id = R.id.et_num;
      EditText etNum = ViewBindings.findChildViewById(rootView, id);
      if (etNum == null) {
        break missingId;
      }

      id = R.id.iv_tip;
      ImageView ivTip = ViewBindings.findChildViewById(rootView, id);
      if (ivTip == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      RelativeLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.tv_select_type;
      TextView tvSelectType = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectType == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The cast requires the view passed to bind to
      // be a LinearLayout, otherwise it throws ClassCastException.
      return new FragmentMemoryFirstBinding((LinearLayout) rootView, cbDepthSearch, etNum, ivTip,
          layoutBottom, tvSelectType);
    }
    // getResourceName gives the full package:type/entry name, so a missing et_num produces a
    // message ending in id/et_num.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
