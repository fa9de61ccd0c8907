package listener;

import android.view.KeyEvent;

import com.norvinor.library.bean.Menu;
import com.norvinor.library.ui.pop.PauseDialog;

/**
 * The overlay that OperateManager drives (implemented by the emulator overlay helper): the pause
 * menu, the float and system-info windows, the on-screen controls and the translate controls.
 */
public interface OnLifecycleListener {

    void showMenu(Menu menu, PauseDialog.PageCallback callback);

    void hide();

    void setEnabled(boolean enabled);

    void show();

    void refresh();

    void reset();

    void dismiss();

    boolean setInteractive(boolean gamePadConnected);

    void setPaused(boolean visible);

    boolean dispatchKeyEvent(KeyEvent event);
}
