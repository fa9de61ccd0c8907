/*
 * Page-switching contract the controller uses to drive the dialog: one show method per page state,
 * plus keyboard access and closing.
 */
package com.norvinor.memory;

import app.ui.KeyboardFragment;

public interface MemoryDialogView {

    KeyboardFragment getKeyboardFragment();

    void showOptionsPage();

    void showFirstPage();

    void hideKeyboardFragment();

    void closeDialog();

    void showSecondPage();

    void showFinishPage();

    void showResultsPage();

    void showKeyboard(boolean isSearch, MemoryController.MarginAdjuster adjuster);

    void showFuzzyFinishPage();

}
