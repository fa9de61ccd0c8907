/*
 * Builds a PopupWindow from a layout when show() runs, using the settings collected by the chained
 * setters. Subclasses fill in the content in onViewCreated and react in onShow. The window is kept
 * so that dismiss() can close it.
 */
package app.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup inflated from a layout and shown against an anchor view (also known as
 * app.popup.PopupDialog, popup.LayoutPop and popup.AnchoredPopup). Gravity bit 0x10 centres it
 * horizontally on the anchor; it always opens below the anchor, offset by the dimen given.
 */
public class BasePopup {

    protected final View anchor;
    private final int layoutId;
    private int gravity;
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int offsetRes;
    private boolean dimEnabled = true;
    private boolean touchOutside;
    private boolean focusable = true;
    /**
     * Null until show() runs; each later show() replaces it with a new window.
     */
    private PopupWindow window;

    public BasePopup(View anchor, int layoutId) {
        this.anchor = anchor;
        this.layoutId = layoutId;
    }

    /** Called once the content view is inflated, before the popup shows. */
    protected void onViewCreated(View contentView) {
    }

    /** Called right after the popup is shown. */
    protected void onShow() {
    }

    public BasePopup setPopupGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public BasePopup setWidth(int width) {
        this.width = width;
        return this;
    }

    public BasePopup setOffsetRes(int offsetRes) {
        this.offsetRes = offsetRes;
        return this;
    }

    public BasePopup setDimEnabled(boolean dimEnabled) {
        this.dimEnabled = dimEnabled;
        return this;
    }

    public BasePopup setTouchOutside(boolean touchOutside) {
        this.touchOutside = touchOutside;
        return this;
    }

    public BasePopup setFocusable(boolean focusable) {
        this.focusable = focusable;
        return this;
    }

    public void show() {
        Context context = anchor.getContext();
        // Inflated with no parent, so the window's width and wrap height set its size, not the
        // layout root's own params.
        View contentView = LayoutInflater.from(context).inflate(layoutId, null, false);
        onViewCreated(contentView);
        window = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
        // A transparent background, so only the layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(touchOutside);
        // A resource id of 0 means no vertical offset.
        int offset = offsetRes == 0 ? 0 : context.getResources().getDimensionPixelOffset(offsetRes);
        int xOffset = 0;
        if ((gravity & 0x10) != 0) {
            contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // WRAP_CONTENT and MATCH_PARENT are both negative, so either falls back to the
            // measured width. Example: a 300 px anchor and a 200 px popup give an x offset of 50;
            // a 400 px popup gives -50 and overhangs both sides.
            int popupWidth = width > 0 ? width : contentView.getMeasuredWidth();
            xOffset = (anchor.getWidth() - popupWidth) / 2;
        }
        window.showAsDropDown(anchor, xOffset, offset);
        if (dimEnabled) {
            // The dim flag is set after showing, because only then does the popup's root carry
            // WindowManager params. A dimAmount of 0.5 darkens what lies behind by half.
            View root = window.getContentView().getRootView();
            if (root.getLayoutParams() instanceof WindowManager.LayoutParams) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
                params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                params.dimAmount = 0.5f;
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(root, params);
            }
        }
        onShow();
    }

    public void dismiss() {
        // Does nothing before the first show().
        if (window != null) {
            window.dismiss();
        }
    }
}
