package callback;

import android.view.View;

import com.norvinor.library.bean.Menu;

/**
 * The emulation screen as the menus see it: it carries out a picked menu entry, follows the
 * screen orientation, and pauses or resumes the game.
 */
public interface MenuClickCallback {
    /**
     * @param view     the view that was clicked, or null
     * @param menu     the entry
     * @param value    the entry's new value (speed level, switch state, option), or null
     * @param fromMenu true when picked in the pause menu, false from the float window or a key
     * @param dismiss  true when the source closes after this entry
     * @param listener the source, told to close when the entry needs the game screen; may be null
     */
    void onMenuClick(View view, Menu menu, Object value, boolean fromMenu, boolean dismiss, OnMenuClickListener listener);

    void setActOrientation(int orientation);

    void pause();

    void resume();

    interface OnMenuClickListener {
        /**
         * Close the menu this entry was picked in.
         */
        void onDismiss();
    }
}
