/*
 * Dialog for typing an exact x and y position within inclusive bounds. showWithValues shows it,
 * stores the bounds and callback, and prefills both fields. Confirm runs submitInput, which on
 * valid input passes the numbers to the callback and closes. Any failure shows a toast and leaves
 * the dialog open.
 */
package com.norvinor.library.ui.pop;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.norvinor.EmuLibLayoutIds;
import com.norvinor.EmuLibStyleIds;
import com.norvinor.StringResourceIds;
import com.norvinor.ViewResourceIds;
import com.norvinor.library.App;

import app.util.DialogHelper;
import app.util.ToastUtil;

import listener.OnPositionSetListener;

public class EditPositionDialog extends AlertDialog implements View.OnClickListener {

    private EditText xEdit;
    private EditText yEdit;
    //起始x坐标值
    private int minX;
    //终点x坐标值
    private int maxX;
    //起始y坐标值
    private int minY;
    //终点y坐标值
    private int maxY;
    /**
     * Receives the accepted x and y. It may be null, in which case confirm only closes the dialog.
     */
    private OnPositionSetListener callback;


    public EditPositionDialog(@NonNull Context context) {
        super(context, EmuLibStyleIds.AiWuDialog);
    }

    /**
     * Checks run in order: empty field, x range, then y range. Bounds are inclusive, so with minX
     * 0 and maxX 1920, an x of 1920 passes and 1921 shows the x error.
     */
    private void submitInput() {
        try {
            String inputX = xEdit.getText().toString();
            String inputY = yEdit.getText().toString();
            if (TextUtils.isEmpty(inputX) || TextUtils.isEmpty(inputY)) {
                ToastUtil.showText(App.getContext().getResources().getString(StringResourceIds.emu_lib_input_position_value_error, "不能为空"));
                return;
            }
            // Non-numeric input, or a number outside int range, throws NumberFormatException here;
            // the catch turns it into the generic error toast.
            int x = Integer.parseInt(inputX);
            int y = Integer.parseInt(inputY);
            if (x < minX || x > maxX) {
                ToastUtil.showText(App.getContext().getResources().getString(StringResourceIds.emu_lib_input_position_value_error, "X轴不在" + minX + "到" + maxX + "范围内"));
                return;
            }
            if (y < minY || y > maxY) {
                ToastUtil.showText(App.getContext().getResources().getString(StringResourceIds.emu_lib_input_position_value_error, "Y轴不在" + minY + "到" + maxY + "范围内"));
                return;
            }
            if (callback != null) {
                callback.setBeanPosition(x, y);
            }
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showText(App.getContext().getResources().getString(StringResourceIds.emu_lib_input_position_value_error, "其他错误"));
        }
    }

    private void initWindow() {
        setContentView(EmuLibLayoutIds.emu_lib_dialog_edit_position);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void initViews() {
        xEdit = findViewById(ViewResourceIds.et_x);
        yEdit = findViewById(ViewResourceIds.et_y);
        findViewById(ViewResourceIds.btn_cancel).setOnClickListener(this);
        findViewById(ViewResourceIds.btn_confirm).setOnClickListener(this);
    }

    public void showWithValues(int x, int y, int minX, int maxX, int minY, int maxY, OnPositionSetListener callback) {
        // Shown first so that onCreate has created xEdit and yEdit before they are filled.
        super.show();
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
        this.callback = callback;

        xEdit.setText(String.valueOf(x));
        // Places the cursor after the prefilled value.
        xEdit.setSelection(xEdit.getText().length());
        // Each hint shows that axis's allowed range.
        xEdit.setHint(App.getContext().getResources().getString(StringResourceIds.emu_lib_input_position_value_range, minX, maxX));
        yEdit.setText(String.valueOf(y));
        yEdit.setSelection(yEdit.getText().length());
        yEdit.setHint(App.getContext().getResources().getString(StringResourceIds.emu_lib_input_position_value_range, minY, maxY));

        DialogHelper.setDialogSize(this, 0.5f, 0, 0.8f, 0);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == ViewResourceIds.btn_cancel) {
            // Cancel closes without calling the callback.
            dismiss();
        } else if (v.getId() == ViewResourceIds.btn_confirm) {
            submitInput();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        initViews();
    }
}
