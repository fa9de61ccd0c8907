package listener;

import com.norvinor.library.bean.KeyThemeGroupBean;

/**
 * Told when the key theme changes (also known as callback.StateListener).
 */
public interface KeyThemeListener {

    void onKeyThemeChanged(KeyThemeGroupBean group, boolean isDefault);
}
