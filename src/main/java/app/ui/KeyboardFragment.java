/*
 * Acts as an on-screen numeric keypad that edits an EditText held by weak reference. Digit keys
 * insert at the caret, the point key inserts only if the text still parses as a float, delete
 * removes the character before the caret, and the sign key adds or strips minus signs. The action
 * key either submits a search or writes a value through MemoryController, depending on searchMode.
 * searchMode is read from the "extra_search" argument in loadData, which also sets padding,
 * background and the icon by mode and orientation. Because the fragment is reloadable, that setup
 * runs again each time it is shown.
 */
package app.ui;

import android.os.BaseBundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvinor.citra_emu.R;
import com.norvinor.memory.MemoryController;
import com.norvinor.widget.FocusConstraintLayout;

import java.lang.ref.WeakReference;

import app.util.ScreenUtils;
import app.util.ToastUtil;

public class KeyboardFragment extends LazyFragment implements View.OnClickListener {

    /**
     * Decides both which submit path the action key takes and how loadData lays out the keypad;
     * loadData may overwrite it.
     */
    private boolean searchMode = true;
    /**
     * Weak reference, so the keypad does not keep the input view alive. Every edit does nothing
     * until setTargetInput is called, and once the input view is gone.
     */
    private WeakReference inputRef;
    private ViewGroup rootLayout;
    private ImageView searchIcon;
    private View closeButton;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_keyboard;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.num_0:
            case R.id.num_1:
            case R.id.num_2:
            case R.id.num_3:
            case R.id.num_4:
            case R.id.num_5:
            case R.id.num_6:
            case R.id.num_7:
            case R.id.num_8:
            case R.id.num_9:
                // The key's visible label is the text inserted, so each digit button's text must
                // be its digit.
                if (v instanceof TextView) {
                    insertText(((TextView) v).getText().toString());
                }
                break;
            case R.id.num_point:
                insertPoint();
                break;
            case R.id.num_delete:
                deleteChar();
                break;
            case R.id.num_negative:
                toggleSign();
                break;
            case R.id.num_search:
                // The same key searches in search mode and writes a value otherwise; its icon is
                // switched to match in loadData.
                if (searchMode) {
                    submitSearch();
                } else {
                    submitModify();
                }
                break;
            case R.id.num_close:
                closeKeyboard();
                break;
            default:
                break;
        }
    }

    @Override
    protected void bindViews(View rootView) {
        rootView.findViewById(R.id.num_1).setOnClickListener(this);
        rootView.findViewById(R.id.num_2).setOnClickListener(this);
        rootView.findViewById(R.id.num_3).setOnClickListener(this);

        rootView.findViewById(R.id.num_4).setOnClickListener(this);
        rootView.findViewById(R.id.num_5).setOnClickListener(this);
        rootView.findViewById(R.id.num_6).setOnClickListener(this);

        rootView.findViewById(R.id.num_7).setOnClickListener(this);
        rootView.findViewById(R.id.num_8).setOnClickListener(this);
        rootView.findViewById(R.id.num_9).setOnClickListener(this);

        rootView.findViewById(R.id.num_0).setOnClickListener(this);
        rootView.findViewById(R.id.num_delete).setOnClickListener(this);

        rootView.findViewById(R.id.num_point).setOnClickListener(this);
        rootView.findViewById(R.id.num_negative).setOnClickListener(this);
        // Kept as a field so loadData can give it the initial focus.
        closeButton = rootView.findViewById(R.id.num_close);
        closeButton.setOnClickListener(this);

        rootView.findViewById(R.id.num_search).setOnClickListener(this);

        searchIcon = rootView.findViewById(R.id.iv_search);
        rootLayout = (ViewGroup) rootView;
        // The listener always returns true, so touches that no key handles stop at the keypad
        // background.
        rootLayout.setOnTouchListener((v, event) -> consumeTouch(v, event));
    }

    @Override
    protected void loadData() {
        // Without arguments the current searchMode, true by default, is kept.
        BaseBundle args = getArguments();
        if (args != null) {
            searchMode = args.getBoolean("extra_search", true);
        }
        int leftPadding;
        int rightPadding;
        int verticalPadding = getResources().getDimensionPixelOffset(R.dimen.qb_px_30);
        if (searchMode) {
            if (ScreenUtils.isPortrait()) {
                leftPadding = rightPadding = getResources().getDimensionPixelOffset(R.dimen.qb_px_45);
            } else {
                leftPadding = getResources().getDimensionPixelOffset(R.dimen.qb_px_15);
                rightPadding = getResources().getDimensionPixelOffset(R.dimen.qb_px_45);
            }
            rootLayout.setBackground(null);
        } else {
            leftPadding = rightPadding = getResources().getDimensionPixelOffset(R.dimen.qb_px_30);
            verticalPadding = getResources().getDimensionPixelOffset(R.dimen.qb_px_45);
            if (ScreenUtils.isPortrait()) {
                rootLayout.setBackgroundResource(R.drawable.emu_lib_shape_corners_8_09101d);
            } else {
                rootLayout.setBackground(null);
            }
        }
        // Focus-out interception is enabled only in modify mode.
        if (rootLayout instanceof FocusConstraintLayout) {
            ((FocusConstraintLayout) rootLayout).setInterceptFocusOut(!searchMode);
        }
        rootLayout.setPadding(leftPadding, verticalPadding, rightPadding, verticalPadding);
        searchIcon.setImageResource(searchMode ? R.drawable.ic_keyboard_search : R.drawable.ic_keyboard_modify);
        // In non-touch (key navigation) mode the close key receives the first focus.
        if (!rootLayout.isInTouchMode()) {
            closeButton.requestFocus();
        }
    }

    @Override
    protected Boolean isReloadable() {
        return Boolean.TRUE;
    }

    /**
     * Must be called before key presses take effect; a new call replaces the previous target.
     */
    public void setTargetInput(EditText editText) {
        this.inputRef = new WeakReference<>(editText);
    }

    private void toggleSign() {
        if (inputRef != null && inputRef.get() != null) {
            EditText editText = (EditText) inputRef.get();
            String inputStr = editText.getText().toString();
            // Any minus sign present means all of them are removed, otherwise one is prefixed.
            // Example: "-12" becomes "12" and "12" becomes "-12"; the caret then moves to the end.
            inputStr = inputStr.contains("-") ? inputStr.replace("-", "") : "-" + inputStr;
            editText.setText(inputStr);
            editText.setSelection(editText.getText().length());
        }
    }


    private void insertText(String text) {
        //利用文本框getText().insert(int where, String text)，其中参数一为插入位置，参数二为插入内容
        if (inputRef != null && inputRef.get() != null) {
            EditText editText = (EditText) inputRef.get();
            // Text is inserted at the selection start without replacing a selected range; for
            // example, "12" with caret 1 and "5" gives "152".
            int index = editText.getSelectionStart();
            Editable editable = editText.getText();
            // 采用Editable.insert(int where, String text)方法插入字符串
            editable.insert(index, text);
        }
    }

    private void insertPoint() {
        if (inputRef != null && inputRef.get() != null) {
            EditText editText = (EditText) inputRef.get();

            try {
                // Builds the text as it would look after the insertion. Example: "12" with the
                // caret at the end gives "12.", which parses; "1.2" gives "1.2.", which throws, so
                // nothing is inserted.
                StringBuilder stringBuilder = new StringBuilder(editText.getText());
                stringBuilder.insert(editText.getSelectionStart(), ".");

                // 插入小数点后仍须是合法数字
                Float.parseFloat(stringBuilder.toString());
                // Inserts through insertText at the same selection start that was just validated.
                insertText(".");
            } catch (Exception e) {
                // A rejected point is only logged; the field stays unchanged.
                e.printStackTrace();
            }
        }
    }

    private void deleteChar() {
        if (inputRef != null && inputRef.get() != null) {
            EditText editText = (EditText) inputRef.get();

            //需要处理光标不同位置的删除
            Editable editable = editText.getText();
            int len = editable.length();

            if (len == 0) {
                return;
            }

            // Deletes the one character before the caret. Example: "123" with caret 2 becomes
            // "13"; at caret 0 nothing is deleted.
            int start = editText.getSelectionStart();
            if (start == 0) {
                return;
            }
            editable.delete(start - 1, start);
        }
    }

    private void closeKeyboard() {
        // The controller is notified even when no input view is set.
        MemoryController.getInstance().notifyDisplay();

        if (inputRef != null) {
            EditText editText = (EditText) inputRef.get();
            if (editText != null) {
                editText.requestFocus();
            }
        }
    }

    private void submitSearch() {
        if (inputRef != null && inputRef.get() != null) {
            EditText editText = (EditText) inputRef.get();
            String input = editText.getText().toString();
            // A valid value starts the next search and an invalid one shows an error toast; in
            // both cases the field is then cleared.
            if (MemoryController.isNumeric(input)) {
                MemoryController.getInstance().searchNext(input);
            } else {
                ToastUtil.showText("输入的值有误，请重新输入");
            }
            clearInput();
        }
    }

    private void submitModify() {
        if (inputRef != null && inputRef.get() != null) {
            EditText editText = (EditText) inputRef.get();
            String input = editText.getText().toString();
            // An empty value shows a prompt and returns, leaving the field as it is.
            if (TextUtils.isEmpty(input)) {
                ToastUtil.showText("请输入修改的值");
                return;
            }
            // A valid value is written and kept in the field, while an invalid one shows an error
            // and clears the field.
            if (MemoryController.isNumeric(input)) {
                MemoryController.getInstance().writeSelected(input);
            } else {
                ToastUtil.showText("输入的值有误，请重新输入");
                editText.setText("");
            }
        }
    }

    /**
     * Public so other code can empty the target field; it does nothing without a live target.
     */
    public void clearInput() {
        if (inputRef != null && inputRef.get() != null) {
            EditText editText = (EditText) inputRef.get();
            editText.setText("");
        }
    }

    private static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

}
