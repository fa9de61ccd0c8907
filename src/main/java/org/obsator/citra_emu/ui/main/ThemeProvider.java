/*
 * Declares a setter and getter pair for an integer theme id.
 */
package org.obsator.citra_emu.ui.main;

public interface ThemeProvider {
    void setThemeId(int id);

    int getThemeId();
}
