/*
 * Builds and shows TipDialog prompts and sizes dialog windows to a share of the screen. The show
 * helpers form chains: message-only and resource-id variants fill in the default title and the
 * confirm and cancel labels from App's context. The chains end in buildAndShow or
 * createAndShowDialog, which construct the TipDialog, show it at once and return it so callers can
 * dismiss it later. Window sizing reads orientation from the dialog's own context and screen size
 * from ScreenUtils, and does nothing when the dialog has no window.
 */
package app.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.norvinor.StringResourceIds;
import com.norvinor.library.App;
import com.norvinor.library.ui.pop.TipDialog;

public abstract class DialogHelper {
    public static void setDialogSize(Dialog dialog, float landscapeWidthPercent, float landscapeHeightPercent, float portraitWidthPercent, float portraitHeightPercent) {
        // Passing -1 as the dim amount falls outside 0..1, so the window's dim setting is left as
        // it is.
        applyWindowLayout(dialog, landscapeWidthPercent, landscapeHeightPercent, portraitWidthPercent, portraitHeightPercent, -1.0f);
    }

    /**
     * Percent arguments are fractions of a screen side, not 0-100. In landscape on a 2400 px wide
     * screen, 0.6 gives a width of 1440 px, while 0 or a negative value gives -2, which is
     * WindowManager.LayoutParams.WRAP_CONTENT. Only the pair that matches the current orientation
     * of the dialog's context is used; the other pair is ignored.
     */
    public static void applyWindowLayout(Dialog dialog, float landscapeWidthPercent, float landscapeHeightPercent, float portraitWidthPercent, float portraitHeightPercent, float dimAmount) {
        Window window = dialog.getWindow();
        // Without a window there are no layout params to change, so the call silently returns.
        if (window == null) {
            return;
        }
        if (dimAmount >= 0.0f && dimAmount <= 1.0f) {
            window.setDimAmount(dimAmount);
        }
        // Color 0 is fully transparent, so the window's default background does not show around
        // the dialog's own content.
        window.setBackgroundDrawable(new ColorDrawable(0));
        // With this flag set, the window's interaction with the input method is inverted relative
        // to its focusability; clearing it restores the default behaviour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (ScreenUtils.isLandscapeOf(dialog.getContext())) {
            attributes.width = (int) (landscapeWidthPercent > 0.0f ? ScreenUtils.getScreenWidth() * landscapeWidthPercent : -2.0f);
            attributes.height = (int) (landscapeHeightPercent > 0.0f ? ScreenUtils.getScreenHeight() * landscapeHeightPercent : -2.0f);
        } else {
            attributes.width = (int) (portraitWidthPercent > 0.0f ? ScreenUtils.getScreenWidth() * portraitWidthPercent : -2.0f);
            attributes.height = (int) (portraitHeightPercent > 0.0f ? ScreenUtils.getScreenHeight() * portraitHeightPercent : -2.0f);
        }
        // The attributes object is edited in place but only takes effect once it is handed back
        // through setAttributes.
        window.setAttributes(attributes);
    }

    /**
     * Unlike the other two-button helpers, this one uses the constructor that also takes a
     * NoPromptCallback. Title and button labels come from App's context; the passed context is
     * only used to build the dialog.
     */
    public static TipDialog showConfirmDialog(Context context, CharSequence message, View.OnClickListener confirmListener, View.OnClickListener cancelListener, TipDialog.NoPromptCallback noPromptCallback) {
        return createAndShowDialog(context, App.getContext().getString(StringResourceIds.emu_lib_tip_title), message, App.getContext().getString(StringResourceIds.emu_lib_confirm), confirmListener, App.getContext().getString(StringResourceIds.emu_lib_cancel), cancelListener, noPromptCallback, true);
    }

    /**
     * Passes null cancel text and listener, so only a confirm button is supplied; cancelable is
     * forwarded unchanged.
     */
    public static TipDialog showConfirmWithFlag(Context context, CharSequence message, View.OnClickListener confirmListener, boolean cancelable) {
        return buildAndShow(context, App.getContext().getString(StringResourceIds.emu_lib_tip_title), message, App.getContext().getString(StringResourceIds.emu_lib_confirm), confirmListener, null, null, cancelable);
    }

    /**
     * Shows the dialog before returning it, so the caller receives a dialog that is already on
     * screen.
     */
    public static TipDialog createAndShowDialog(Context context, CharSequence title, CharSequence message, CharSequence confirmText, View.OnClickListener confirmListener, CharSequence cancelText, View.OnClickListener cancelListener, TipDialog.NoPromptCallback noPromptCallback, boolean cancelable) {
        TipDialog dialog = new TipDialog(context, title, message, confirmText, confirmListener, cancelText, cancelListener, noPromptCallback, cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * Resolves to showTipWithListener with no confirm listener.
     */
    public static TipDialog showTipResId(Context context, int messageRes) {
        return showTipResIdWithListener(context, messageRes, null);
    }

    /**
     * Both ids are looked up through App's context; the result has a single confirm button and is
     * cancelable.
     */
    public static TipDialog showTwoTextDialog(Context context, int titleRes, int messageRes) {
        return showMessageWithButton(context, App.getContext().getString(titleRes), App.getContext().getString(messageRes), null);
    }

    public static TipDialog showTipResIdWithListener(Context context, int messageRes, View.OnClickListener confirmListener) {
        return showTipWithListener(context, App.getContext().getString(messageRes), confirmListener);
    }

    public static TipDialog showTip(Context context, CharSequence message) {
        return showTipWithListener(context, message, null);
    }

    /**
     * Fixes the title to the default tip title and leaves the cancel side empty via
     * showMessageWithButton.
     */
    public static TipDialog showTipWithListener(Context context, CharSequence message, View.OnClickListener confirmListener) {
        return showMessageWithButton(context, App.getContext().getString(StringResourceIds.emu_lib_tip_title), message, confirmListener);
    }

    /**
     * Null cancel text and listener give a single-button dialog, and cancelable is always true on
     * this path.
     */
    public static TipDialog showMessageWithButton(Context context, CharSequence title, CharSequence message, View.OnClickListener confirmListener) {
        return showCustomDialog(context, title, message, App.getContext().getString(StringResourceIds.emu_lib_confirm), confirmListener, null, null);
    }

    public static TipDialog showResIdWithTwoButtons(Context context, int messageRes, View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        return showTwoButtons(context, App.getContext().getString(messageRes), confirmListener, cancelListener);
    }

    /**
     * Same as showResIdWithTwoButtons, but the caller chooses cancelable instead of getting the
     * fixed true.
     */
    public static TipDialog showResIdWithTwoButtonsFlag(Context context, int messageRes, View.OnClickListener confirmListener, View.OnClickListener cancelListener, boolean cancelable) {
        return buildAndShow(context, App.getContext().getString(StringResourceIds.emu_lib_tip_title), App.getContext().getString(messageRes), App.getContext().getString(StringResourceIds.emu_lib_confirm), confirmListener, App.getContext().getString(StringResourceIds.emu_lib_cancel), cancelListener, cancelable);
    }

    public static TipDialog showTwoButtons(Context context, CharSequence message, View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        return showTwoButtonsWithTexts(context, message, App.getContext().getString(StringResourceIds.emu_lib_confirm), confirmListener, App.getContext().getString(StringResourceIds.emu_lib_cancel), cancelListener);
    }

    /**
     * Every dialog reached through here is cancelable.
     */
    public static TipDialog showTwoButtonsWithTexts(Context context, CharSequence message, CharSequence confirmText, View.OnClickListener confirmListener, CharSequence cancelText, View.OnClickListener cancelListener) {
        return buildAndShow(context, App.getContext().getString(StringResourceIds.emu_lib_tip_title), message, confirmText, confirmListener, cancelText, cancelListener, true);
    }

    public static TipDialog showCustomDialog(Context context, CharSequence title, CharSequence message, CharSequence confirmText, View.OnClickListener confirmListener, CharSequence cancelText, View.OnClickListener cancelListener) {
        return buildAndShow(context, title, message, confirmText, confirmListener, cancelText, cancelListener, true);
    }

    /**
     * Common end point of most helpers; it uses the eight-argument TipDialog constructor, without
     * a NoPromptCallback.
     */
    public static TipDialog buildAndShow(Context context, CharSequence title, CharSequence message, CharSequence confirmText, View.OnClickListener confirmListener, CharSequence cancelText, View.OnClickListener cancelListener, boolean cancelable) {
        TipDialog dialog = new TipDialog(context, title, message, confirmText, confirmListener, cancelText, cancelListener, cancelable);
        dialog.show();
        return dialog;
    }
}
