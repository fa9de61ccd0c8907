/*
 * Binds the card_game layout to typed fields. `inflate` builds the view tree from
 * `R.layout.card_game` and passes its root to `bind`, which looks up each required child by ID and
 * then builds the holder, or throws if one is missing. The root must be a `MaterialCardView`; it
 * is kept as `rootView` and also exposed as `cardGame`, so both refer to one view. Callers read
 * the public final fields, which are set once in the constructor and never rebound.
 */
package org.obsator.citra_emu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import org.obsator.citra_emu.R;

public final class CardGameBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ConstraintLayout cardContents;

  /**
   * This is the same object that `getRoot` returns, taken from the root itself rather than found
   * as a child by ID.
   */
  @NonNull
  public final MaterialCardView cardGame;

  @NonNull
  public final ImageView imageGameScreen;

  @NonNull
  public final TextView textCompany;

  @NonNull
  public final TextView textFilename;

  @NonNull
  public final TextView textGameTitle;

  private CardGameBinding(@NonNull MaterialCardView rootView,
      @NonNull ConstraintLayout cardContents, @NonNull MaterialCardView cardGame,
      @NonNull ImageView imageGameScreen, @NonNull TextView textCompany,
      @NonNull TextView textFilename, @NonNull TextView textGameTitle) {
    this.rootView = rootView;
    this.cardContents = cardContents;
    this.cardGame = cardGame;
    this.imageGameScreen = imageGameScreen;
    this.textCompany = textCompany;
    this.textFilename = textFilename;
    this.textGameTitle = textGameTitle;
  }

  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardGameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so `parent` only supplies layout params; the view is attached by
    // hand below. When `attachToParent` is true, `parent` must be non-null, since `addView` is
    // called on it.
    View root = inflater.inflate(R.layout.card_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardGameBinding bind(@NonNull View rootView) {
    int id;
    // `id` always holds the last ID tried, so when a lookup fails the exception after this block
    // names that view. For example, if text_company is absent, the message names it, and
    // text_filename and text_game_title are never looked up.
    missingId: {
      id = R.id.card_contents;
      ConstraintLayout cardContents = ViewBindings.findChildViewById(rootView, id);
      if (cardContents == null) {
        break missingId;
      }

      // The root is cast rather than looked up. A root that is not a `MaterialCardView` fails here
      // with a `ClassCastException` before the remaining lookups run.
      MaterialCardView cardGame = (MaterialCardView) rootView;

      id = R.id.image_game_screen;
      ImageView imageGameScreen = ViewBindings.findChildViewById(rootView, id);
      if (imageGameScreen == null) {
        break missingId;
      }

      id = R.id.text_company;
      TextView textCompany = ViewBindings.findChildViewById(rootView, id);
      if (textCompany == null) {
        break missingId;
      }

      id = R.id.text_filename;
      TextView textFilename = ViewBindings.findChildViewById(rootView, id);
      if (textFilename == null) {
        break missingId;
      }

      id = R.id.text_game_title;
      TextView textGameTitle = ViewBindings.findChildViewById(rootView, id);
      if (textGameTitle == null) {
        break missingId;
      }

      return new CardGameBinding((MaterialCardView) rootView, cardContents, cardGame,
          imageGameScreen, textCompany, textFilename, textGameTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
