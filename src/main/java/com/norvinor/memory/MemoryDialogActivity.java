/*
 * Hosts the memory search dialog as a window-sized activity. On create it registers itself as the
 * controller's MemoryDialogView and asks the controller to show the page for its current state; on
 * destroy it unregisters. Each show call swaps one fragment, created on first use, into the center
 * container, so one page is visible at a time. The keyboard fragment lives in its own container
 * and is replaced or hidden separately. The reset button calls the controller's reset, and the
 * close button finishes the activity.
 */
package com.norvinor.memory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.norvinor.citra_emu.R;

import app.ui.KeyboardFragment;
import app.ui.MemoryBackGameFuzzyFragment;
import app.ui.MemoryResultManyFragment;
import app.ui.SecondPageFragment;

public final class MemoryDialogActivity extends FragmentActivity implements View.OnClickListener, MemoryDialogView {


    /**
     * Page fragments are created on first show and reused afterwards, so a page keeps the same
     * instance across visits while the activity lives.
     */
    private MemoryFirstFragment firstFragment;

    private SecondPageFragment secondFragment;

    private MemoryResultManyFragment optionsFragment;

    private MemoryResultFragment resultsFragment;

    private MemoryBackGameFragment finishFragment;

    private MemoryBackGameFuzzyFragment fuzzyFinishFragment;

    private KeyboardFragment keyboardFragment;

    private void findClickView() {
        findViewById(R.id.btn_reset).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MemoryDialogActivity.class);
        context.startActivity(intent);
    }

    private void init() {
        MemoryController.getInstance().refreshView();
    }

    /**
     * Shrinks the window to its content and centers it, giving the activity a dialog look.
     */
    private void initView() {
        getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }

    public MemoryBackGameFuzzyFragment getFuzzyFinishFragment() {
        if (fuzzyFinishFragment == null) {
            fuzzyFinishFragment = new MemoryBackGameFuzzyFragment();
        }
        return fuzzyFinishFragment;
    }

    public MemoryFirstFragment getFirstFragment() {
        if (firstFragment == null) {
            firstFragment = new MemoryFirstFragment();
        }
        return firstFragment;
    }

    public SecondPageFragment getSecondFragment() {
        if (secondFragment == null) {
            secondFragment = new SecondPageFragment();
        }
        return secondFragment;
    }

    public MemoryResultFragment getResultsFragment() {
        if (resultsFragment == null) {
            resultsFragment = new MemoryResultFragment();
        }
        return resultsFragment;
    }

    public MemoryResultManyFragment getOptionsFragment() {
        if (optionsFragment == null) {
            optionsFragment = new MemoryResultManyFragment();
        }
        return optionsFragment;
    }

    public MemoryBackGameFragment getFinishFragment() {
        if (finishFragment == null) {
            finishFragment = new MemoryBackGameFragment();
        }
        return finishFragment;
    }

    /**
     * Also handed to the controller, which clears its input on reset and sets its target field in
     * attachEditor.
     */
    @Override
    public KeyboardFragment getKeyboardFragment() {
        if (keyboardFragment == null) {
            keyboardFragment = new KeyboardFragment();
        }
        return keyboardFragment;
    }

    /**
     * Replacing the center container removes whichever page was there before.
     */
    @Override
    public void showOptionsPage() {
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragment_center, getOptionsFragment()).show(getOptionsFragment()).commit();
    }

    @Override
    public void showFirstPage() {
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragment_center, getFirstFragment()).show(getFirstFragment()).commit();
    }

    /**
     * Hides the keyboard without removing it, so the fragment stays attached for the next
     * showKeyboard.
     */
    @Override
    public void hideKeyboardFragment() {
        getSupportFragmentManager().beginTransaction().hide(getKeyboardFragment()).commit();
    }

    @Override
    public void closeDialog() {
        finish();
    }

    @Override
    public void showSecondPage() {
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragment_center, getSecondFragment()).show(getSecondFragment()).commit();
    }

    @Override
    public void showFinishPage() {
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragment_center, getFinishFragment()).show(getFinishFragment()).commit();
    }

    @Override
    public void showResultsPage() {
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragment_center, getResultsFragment()).show(getResultsFragment()).commit();
    }

    /**
     * Passes the search flag as the extra_search argument, lets the caller's adjuster move the
     * keyboard container, then swaps the keyboard in. Layout params are written back only when the
     * adjuster reports a change; the first page uses this in portrait.
     */
    @Override
    public void showKeyboard(boolean search, MemoryController.MarginAdjuster adjuster) {
        Bundle arguments = new Bundle();
        arguments.putBoolean("extra_search", search);
        getKeyboardFragment().setArguments(arguments);
        FrameLayout keyboardContainer   = findViewById(R.id.layout_fragment_keyboard);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) keyboardContainer.getLayoutParams();
        boolean adjusted = adjuster.adjustMargins(layoutParams);
        if (adjusted) {
            keyboardContainer.setLayoutParams(layoutParams);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragment_keyboard, getKeyboardFragment()).show(getKeyboardFragment()).commit();
    }


    @Override
    public void showFuzzyFinishPage() {
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_fragment_center, getFuzzyFinishFragment()).show(getFuzzyFinishFragment()).commit();
    }

    /**
     * Reset returns the controller to the first page and clears search state. Close finishes
     * without resetting, so the singleton keeps its state for the next open.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_reset) {
            MemoryController.getInstance().reset();
        } else if (view.getId() == R.id.btn_close) {//关闭
            finish();
        }
    }

    /**
     * The callback must be set before init, because refreshView returns early while no callback is
     * attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_memory_dialog);
        findClickView();
        initView();
        MemoryController.getInstance().setCallback(this);
        init();
    }

    /**
     * Clears the callback first so later search results do not reach a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        MemoryController.getInstance().clearCallback();
        super.onDestroy();
    }
}
