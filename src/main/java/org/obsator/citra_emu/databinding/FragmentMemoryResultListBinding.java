/*
 * Binds the fragment_memory_result_list layout: a select-all checkbox, a number field, a
 * RecyclerView, four labels and a TouchLinearLayout container. bind checks the required children
 * in declaration order and aborts with a NullPointerException naming the first absent one.
 * layout_content is fetched without that check and may be null. Callers must null-check
 * layoutContent before use, while every other public field is non-null once bind returns.
 */
package org.obsator.citra_emu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;

import com.norvinor.widget.TouchLinearLayout;

import org.obsator.citra_emu.R;

public final class FragmentMemoryResultListBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbSelectAll;

  @NonNull
  public final EditText etNum;

  // Optional: not present in every layout variant
  @Nullable
  public final TouchLinearLayout layoutContent;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvContinueSearch;

  @NonNull
  public final TextView tvCreateCheat;

  @NonNull
  public final TextView tvModify;

  @NonNull
  public final TextView tvTip;

  private FragmentMemoryResultListBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbSelectAll, @NonNull EditText etNum,
      @Nullable TouchLinearLayout layoutContent, @NonNull RecyclerView rv,
      @NonNull TextView tvContinueSearch, @NonNull TextView tvCreateCheat,
      @NonNull TextView tvModify, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.cbSelectAll = cbSelectAll;
    this.etNum = etNum;
    this.layoutContent = layoutContent;
    this.rv = rv;
    this.tvContinueSearch = tvContinueSearch;
    this.tvCreateCheat = tvCreateCheat;
    this.tvModify = tvModify;
    this.tvTip = tvTip;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMemoryResultListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMemoryResultListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater itself never attaches, which keeps the parent's layout params without adding
    // the view twice. attachToParent true with a null parent fails at parent.addView.
    View root = inflater.inflate(R.layout.fragment_memory_result_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMemoryResultListBinding bind(@NonNull View rootView) {
    // Tracks the ID being resolved so that after a break it identifies the missing view. For
    // example, if rv is absent the checks stop there and the message names rv, even though
    // cb_select_all and et_num were found.
    int id;
    missingId: {
      id = R.id.cb_select_all;
      CheckBox cbSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (cbSelectAll == null) {
        break missingId;
      }

      id = R.id.et_num;
      EditText etNum = ViewBindings.findChildViewById(rootView, id);
      if (etNum == null) {
        break missingId;
      }

      // This lookup neither assigns id nor breaks out, so a missing layout_content leaves the
      // field null instead of failing the bind. id is left untouched because this view can never
      // be the one reported.
      TouchLinearLayout layoutContent =
          ViewBindings.findChildViewById(rootView, R.id.layout_content);

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tv_continue_search;
      TextView tvContinueSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvContinueSearch == null) {
        break missingId;
      }

      id = R.id.tv_create_cheat;
      TextView tvCreateCheat = ViewBindings.findChildViewById(rootView, id);
      if (tvCreateCheat == null) {
        break missingId;
      }

      id = R.id.tv_modify;
      TextView tvModify = ViewBindings.findChildViewById(rootView, id);
      if (tvModify == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // Reached only with all seven required views present. layoutContent may still be null here,
      // and the root must be a LinearLayout or the cast throws.
      return new FragmentMemoryResultListBinding((LinearLayout) rootView, cbSelectAll, etNum,
          layoutContent, rv, tvContinueSearch, tvCreateCheat, tvModify, tvTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
