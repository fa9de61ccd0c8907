package listener;

import com.norvinor.library.bean.Menu;

/**
 * Told when a menu switch changes (also known as callback.TouchListener and
 * app.operate.TouchListener).
 */
public interface TouchListener {

    void onMenuStateChanged(Menu menu, boolean state);
}
