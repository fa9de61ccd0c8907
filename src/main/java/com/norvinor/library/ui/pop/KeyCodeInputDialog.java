/*
 * Captures one gamepad input to bind to a target key and reports it as a code string through
 * OnInputResultListener. Key presses arrive through dispatchKeyEvent and handleKeyEvent. Joystick
 * axis motion arrives through dispatchGenericMotionEvent and handleMotionEvent, which is skipped
 * in combo mode. In single mode the first accepted input is submitted at once and the dialog
 * closes; in combo mode keys accumulate and the confirm button submits them. deviceId is shared by
 * both paths, so switching devices resets the collected keys or the axis baseline.
 */
package com.norvinor.library.ui.pop;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.norvinor.library.EmulatorSettings;
import com.norvinor.library.OperateManager;
import com.norvinor.library.bean.GenericMotionEnableType;
import com.norvinor.library.GamePadKeyMapper;
import com.norvinor.EmuLibLayoutIds;
import com.norvinor.ViewResourceIds;
import com.norvinor.StringResourceIds;
import com.norvinor.EmuLibStyleIds;
import app.util.DialogHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public class KeyCodeInputDialog extends AlertDialog implements View.OnClickListener {
    public interface OnInputResultListener {
        /**
         * resultCode is empty when the binding is removed; targetKey and requestCode come back
         * unchanged from the constructor.
         */
        void onResult(Integer targetKey, String resultCode, int requestCode);
    }

    private final OnInputResultListener resultListener;
    private final boolean showDescriptor;
    private final String label;
    private final Integer targetKey;
    private String currentCode;
    private final int requestCode;
    private final boolean supportCombo;
    /**
     * Insertion-ordered, so combo codes list keys in the order first pressed, and a repeated key
     * keeps its first position.
     */
    private LinkedHashSet pressedKeys;

    /**
     * Last normalized reading per axis, indexed in the same order as the device's motion ranges;
     * when empty, the next event only records a baseline.
     */
    private final ArrayList axisValues = new ArrayList<Float>();
    /**
     * Cleared once an axis is accepted, so later motion events are consumed but ignored.
     */
    private boolean awaitingFirstAxis = true;
    private TextView codeView;
    /**
     * Stays -1 until the first event; a different id resets axisValues or pressedKeys.
     */
    private int deviceId = -1;

    public KeyCodeInputDialog(
            Context context,
            OnInputResultListener resultListener,
            boolean supportCombo,
            boolean showDescriptor,
            String label,
            Integer targetKey,
            String originalCode,
            int requestCode) {
        super(context, EmuLibStyleIds.AiWuDialog);
        this.resultListener = resultListener;
        this.showDescriptor = showDescriptor;
        this.label = label;
        this.targetKey = targetKey;
        this.currentCode = originalCode;
        this.requestCode = requestCode;
        this.supportCombo = supportCombo;
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        // Axis binding is not offered for combos, so motion passes through. Otherwise the setting
        // decides, and for any other setting motion is captured only with several players or a
        // registered rocker listener.
        if (supportCombo) {
            return false;
        }
        if(EmulatorSettings.getGenericMotionType() == GenericMotionEnableType.DISABLE){
            return false;
        }
        if (EmulatorSettings.getGenericMotionType() == GenericMotionEnableType.ENABLE) {
            return handleMotionEvent(event);
        }
        GamePadKeyMapper keyMapper = GamePadKeyMapper.getInstance();
        boolean handleRocker = keyMapper.getPlayerCount() > 1 || OperateManager.getInstance().getRockerKeyListener() != null;
        if (!handleRocker) {
            return false;
        }
        return handleMotionEvent(event);
    }

    private boolean handleMotionEvent(MotionEvent event) {
        // Only joystick movement is captured; other sources and actions are left to the default
        // dispatch.
        if ((event.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) == 0) {
            return false;
        }
        if (event.getAction() != MotionEvent.ACTION_MOVE) {
            return false;
        }
        InputDevice device = event.getDevice();
        List<InputDevice.MotionRange> ranges = device.getMotionRanges();
        if (device.getId() != deviceId) {
            axisValues.clear();
        }
        deviceId = device.getId();
        // The first event from a device only fills the baseline and never yields a binding.
        boolean recordBaseline = axisValues.isEmpty();
        if (awaitingFirstAxis) {
            float lastValue = 0;
            InputDevice.MotionRange target = null;
            String sign = "?";
            int count = 0;
            // An axis is taken only when exactly one axis moved past the threshold or returned from an extreme
            for (int i = 0; i < ranges.size(); i++) {
                InputDevice.MotionRange range;
                range = ranges.get(i);
                int axis = range.getAxis();
                float value = GamePadKeyMapper.normalizeAxis(device,axis, event.getAxisValue(axis));
                if (recordBaseline) {
                    axisValues.add(value);
                    continue;
                }
                float originValue = (float) axisValues.get(i);
                // Counts an axis pushed past half deflection that changed since the previous
                // event; a reading equal to the last counted one is not counted again. Example: a
                // reading of 0.1 followed by -0.8 gives sign "-".
                if (Math.abs(value) > 0.5f && value != originValue) {
                    if (value != lastValue) {
                        count += 1;
                        sign = value < 0 ? "-" : "+";
                        target = range;
                        lastValue = value;
                    }
                } else if (Math.abs(value) < 0.25f && Math.abs(originValue) > 0.75f) {
                    count += 1;
                    sign = originValue < 0 ? "-" : "+";
                    target = range;
                }
                // Stores the current reading, so each event is compared with the previous one
                // rather than the first.
                axisValues.set(i, value);
            }
            // Several axes moving at once, such as a diagonal, give no binding. With an empty
            // prefix and axis 1 going from 0 to 0.9, count is 1 and the code is "1:+".
            if (count == 1) {
                awaitingFirstAxis = false;
                int axis = target.getAxis();
                String descriptor = buildLabelPrefix(device.getDescriptor());
                String code = descriptor + axis + ":" + sign;
                submitResult(code);
            }

        }
        // Returns true for every joystick move, consuming events even after a binding is chosen.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        initViews();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        if (handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Only key-down is handled; key-up falls through to the default dispatch.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        // Keys the mapper reports as mappable are consumed here without being recorded.
        if (GamePadKeyMapper.isMappableKey(event.getDevice(),keyCode)) {
            return true;
        }
        if (supportCombo) {
            if (pressedKeys == null) {
                pressedKeys = new LinkedHashSet();
            }
            InputDevice device = event.getDevice();
            if (device.getId() != deviceId) {
                pressedKeys.clear();
            }
            deviceId = device.getId();
            pressedKeys.add(keyCode);
            String descriptor = device.getDescriptor();
            StringBuilder builder = new StringBuilder(buildLabelPrefix(descriptor));
            int size = 0;
            // Joins keys with "&" after the optional prefix; pressing 96 then 97 with no prefix
            // gives "96&97". The code is only displayed here, not submitted.
            for (Iterator iterator = pressedKeys.iterator(); iterator.hasNext(); ) {
                Integer key = (Integer) iterator.next();
                if (size > 0) {
                    builder.append("&");
                }
                builder.append(key);
                size++;
            }
            currentCode = builder.toString();
            showCode(GamePadKeyMapper.describeMapping(currentCode));
        } else {
            InputDevice device = event.getDevice();
            String descriptor = buildLabelPrefix(device.getDescriptor());
            // Single mode submits at once, for example "abc:96" when the descriptor "abc" is
            // prefixed.
            String code = descriptor + keyCode;
            submitResult(code);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewResourceIds.btn_remove) {
            // In combo mode removal only clears the pending keys, and confirm still has to submit
            // the now empty code; in single mode the empty code is submitted straight away.
            if (supportCombo) {
                currentCode = "";
                if (pressedKeys != null) {
                    pressedKeys.clear();
                }
                showCode(currentCode);
            } else {
                submitResult("");
            }
        } else if (v.getId() == ViewResourceIds.btn_cancel) {
            dismiss();
        } else if (v.getId() == ViewResourceIds.btn_confirm) {
            // A null code from the constructor is sent as an empty string.
            submitResult(TextUtils.isEmpty(currentCode) ? "" : currentCode);
        }
    }

    private void setupWindow() {
        setContentView(EmuLibLayoutIds.emu_lib_dialog_input_keycode);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void initViews() {
        ((TextView) findViewById(ViewResourceIds.tv_tip)).setText(getContext().getString(StringResourceIds.emu_lib_input_handle_map_tip, label));
        codeView = findViewById(ViewResourceIds.tv_code);
        showCode(GamePadKeyMapper.describeMapping(currentCode));
        // The combo tip and confirm button are shown only in combo mode, since single mode submits
        // on the first input.
        findViewById(ViewResourceIds.tv_support_combo_tip).setVisibility(supportCombo ? View.VISIBLE : View.GONE);
        TextView confirmBtn = findViewById(ViewResourceIds.btn_confirm);
        confirmBtn.setVisibility(supportCombo ? View.VISIBLE : View.GONE);
        confirmBtn.setOnClickListener(this);
        findViewById(ViewResourceIds.btn_remove).setOnClickListener(this);
        findViewById(ViewResourceIds.btn_cancel).setOnClickListener(this);
    }

    /**
     * Every result passes through here, so the dialog closes after reporting whether or not a
     * listener is set.
     */
    private void submitResult(String resultCode) {
        if (resultListener != null) {
            resultListener.onResult(targetKey, resultCode, requestCode);
        }
        dismiss();
    }

    private void showCode(String text) {
        codeView.setText(text);
    }

    /**
     * Empty when descriptors are hidden or the target is a shortcut key; otherwise codes are
     * scoped to the device as "descriptor:".
     */
    private String buildLabelPrefix(String descriptor) {
        if (!showDescriptor) {
            return "";
        }
        if (GamePadKeyMapper.isShortcutKey(targetKey)) {
            return "";
        }
        return descriptor + ":";
    }

    @Override
    public void show() {
        // The size is set after super.show(), once the window has been created.
        super.show();
        DialogHelper.setDialogSize(this, 0.5f, 0.0f, 0.85f, 0.0f);
    }
}
