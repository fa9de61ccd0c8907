/*
 * Wraps the fragment_keyboard layout: the TextViews num0 to num9, numNegative and numPoint, the
 * FrameLayouts numClose, numDelete and numSearch, and the ImageView ivSearch, all looked up by ID
 * under a root kept as a plain View. Both inflate overloads feed bind, which checks the sixteen
 * IDs in a fixed order. It throws a NullPointerException naming the first absent one, and
 * otherwise passes every found view to the private constructor. Callers get either a complete
 * binding or an exception, never a partly filled one.
 */
package org.obsator.citra_emu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.obsator.citra_emu.R;

public final class FragmentKeyboardBinding implements ViewBinding {
  /**
   * Typed as plain View, so bind never casts the root and a root of any view type is accepted.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivSearch;

  /**
   * num0 to num9 are separate fields, each found through its own ID from num_0 to num_9; nothing
   * here groups them, so code that handles all digits must name each one.
   */
  @NonNull
  public final TextView num0;

  @NonNull
  public final TextView num1;

  @NonNull
  public final TextView num2;

  @NonNull
  public final TextView num3;

  @NonNull
  public final TextView num4;

  @NonNull
  public final TextView num5;

  @NonNull
  public final TextView num6;

  @NonNull
  public final TextView num7;

  @NonNull
  public final TextView num8;

  @NonNull
  public final TextView num9;

  /**
   * These three keys are FrameLayouts rather than TextViews, so a view of another class at their
   * IDs fails in bind with a ClassCastException when it is assigned.
   */
  @NonNull
  public final FrameLayout numClose;

  @NonNull
  public final FrameLayout numDelete;

  @NonNull
  public final TextView numNegative;

  @NonNull
  public final TextView numPoint;

  @NonNull
  public final FrameLayout numSearch;

  /**
   * Private; only bind calls it, once all sixteen views are non-null, and it copies the references
   * in without checks.
   */
  private FragmentKeyboardBinding(@NonNull View rootView, @NonNull ImageView ivSearch,
      @NonNull TextView num0, @NonNull TextView num1, @NonNull TextView num2,
      @NonNull TextView num3, @NonNull TextView num4, @NonNull TextView num5,
      @NonNull TextView num6, @NonNull TextView num7, @NonNull TextView num8,
      @NonNull TextView num9, @NonNull FrameLayout numClose, @NonNull FrameLayout numDelete,
      @NonNull TextView numNegative, @NonNull TextView numPoint, @NonNull FrameLayout numSearch) {
    this.rootView = rootView;
    this.ivSearch = ivSearch;
    this.num0 = num0;
    this.num1 = num1;
    this.num2 = num2;
    this.num3 = num3;
    this.num4 = num4;
    this.num5 = num5;
    this.num6 = num6;
    this.num7 = num7;
    this.num8 = num8;
    this.num9 = num9;
    this.numClose = numClose;
    this.numDelete = numDelete;
    this.numNegative = numNegative;
    this.numPoint = numPoint;
    this.numSearch = numSearch;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the root get params suited to that parent,
    // while the branch below decides whether to attach.
    View root = inflater.inflate(R.layout.fragment_keyboard, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since parent is dereferenced
    // here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKeyboardBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // iv_search is checked first, so if it and any num_ key are both absent the message names
      // iv_search.
      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      // Digits are checked from num_0 upward; if num_3 and num_7 are both absent, the break
      // happens at num_3 and num_7 is never looked up.
      id = R.id.num_0;
      // The generic result takes this variable's type, so a view of another class at num_0 fails
      // with a ClassCastException instead of reaching the null check.
      TextView num0 = ViewBindings.findChildViewById(rootView, id);
      if (num0 == null) {
        break missingId;
      }

      id = R.id.num_1;
      TextView num1 = ViewBindings.findChildViewById(rootView, id);
      if (num1 == null) {
        break missingId;
      }

      id = R.id.num_2;
      TextView num2 = ViewBindings.findChildViewById(rootView, id);
      if (num2 == null) {
        break missingId;
      }

      id = R.id.num_3;
      TextView num3 = ViewBindings.findChildViewById(rootView, id);
      if (num3 == null) {
        break missingId;
      }

      id = R.id.num_4;
      TextView num4 = ViewBindings.findChildViewById(rootView, id);
      if (num4 == null) {
        break missingId;
      }

      id = R.id.num_5;
      TextView num5 = ViewBindings.findChildViewById(rootView, id);
      if (num5 == null) {
        break missingId;
      }

      id = R.id.num_6;
      TextView num6 = ViewBindings.findChildViewById(rootView, id);
      if (num6 == null) {
        break missingId;
      }

      id = R.id.num_7;
      TextView num7 = ViewBindings.findChildViewById(rootView, id);
      if (num7 == null) {
        break missingId;
      }

      id = R.id.num_8;
      TextView num8 = ViewBindings.findChildViewById(rootView, id);
      if (num8 == null) {
        break missingId;
      }

      id = R.id.num_9;
      TextView num9 = ViewBindings.findChildViewById(rootView, id);
      if (num9 == null) {
        break missingId;
      }

      id = R.id.num_close;
      FrameLayout numClose = ViewBindings.findChildViewById(rootView, id);
      if (numClose == null) {
        break missingId;
      }

      id = R.id.num_delete;
      FrameLayout numDelete = ViewBindings.findChildViewById(rootView, id);
      if (numDelete == null) {
        break missingId;
      }

      id = R.id.num_negative;
      TextView numNegative = ViewBindings.findChildViewById(rootView, id);
      if (numNegative == null) {
        break missingId;
      }

      id = R.id.num_point;
      TextView numPoint = ViewBindings.findChildViewById(rootView, id);
      if (numPoint == null) {
        break missingId;
      }

      id = R.id.num_search;
      FrameLayout numSearch = ViewBindings.findChildViewById(rootView, id);
      if (numSearch == null) {
        break missingId;
      }

      // The root goes in without a cast because the field is a plain View, so no type mismatch can
      // be raised at this step.
      return new FragmentKeyboardBinding(rootView, ivSearch, num0, num1, num2, num3, num4, num5,
          num6, num7, num8, num9, numClose, numDelete, numNegative, numPoint, numSearch);
    }
    // getResourceName gives the ID's full package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
