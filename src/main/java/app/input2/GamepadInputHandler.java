/*
 * Routes physical key and joystick events, plus on-screen rocker callbacks, to per-player key
 * codes. Key events and each joystick axis are resolved through EmulatorSettings mappings into a
 * player and a key code. dispatchValue first offers that pair to the base class's dispatchKey. If
 * dispatchKey does not handle it and the key code has an entry in axisValues, the value goes
 * through executeSerially to onValueChanged. Rocker moves and releases also pass through
 * executeSerially to abstract hooks, and direction callbacks reach the base class only when
 * isRockerEnabled allows. initKeyMaps must create axisValues before any event is dispatched.
 */
package app.input2;

import android.util.SparseArray;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.norvinor.library.bean.Direction;
import com.norvinor.library.bean.GenericMotionEnableType;
import com.norvinor.library.bean.RockerOperateButtonBean;
import com.norvinor.library.EmulatorSettings;
import com.norvinor.library.GamePadKeyMapper;

import app.controls.RockerView.MoveListener;

/**
 * Maps key, axis and rocker input to key codes and values per player, which subclasses receive
 * through onValueChanged.
 */
public abstract class GamepadInputHandler extends BaseKeyController implements MoveListener {
    /**
     * A normalised axis magnitude below this sends 0. The value is also passed to
     * resolveAxisMapping.
     */
    protected float deadZone = 0.1f;

    /**
     * Passed only to resolveAxisMapping, together with clampToRange.
     */
    protected boolean centerOnRelease = true;

    protected boolean clampToRange = true;

    /**
     * Null until initKeyMaps runs, and dispatchValue reads it, so nothing may be dispatched before
     * then.
     */
    protected SparseArray<Float> axisValues;

    public GamepadInputHandler() {
        this(GenericMotionEnableType.ENABLE);
    }

    public GamepadInputHandler(GenericMotionEnableType type) {
        super(type);
    }

    @Override
    protected void initKeyMaps() {
        super.initKeyMaps();
        // Handed to the subclass, which fills it. dispatchValue only forwards values for key codes
        // stored here.
        axisValues = new SparseArray<>();
        setValueStore(axisValues);
    }

    protected abstract void setValueStore(SparseArray<Float> store);

    @Override
    protected boolean handleKeyEvent(@NonNull KeyEvent event) {
        // Auto-repeats are refused, so a held key produces one down and one up.
        if (event.getRepeatCount() != 0) {
            return false;
        }

        int action = event.getAction();
        if (action != KeyEvent.ACTION_DOWN && action != KeyEvent.ACTION_UP) {
            return false;
        }
        InputDevice device = event.getDevice();
        if (device == null) {
            return false;
        }

        // A null result means the key is not mapped for this device. Otherwise index 0 is the
        // player and index 1 the key code.
        int[] positions = EmulatorSettings.resolveKeyMapping(device.getDescriptor(), event.getKeyCode(), event.getAction());
        if (positions == null) {
            return false;
        }
        // The action itself is passed as the value. ACTION_DOWN is 0 and ACTION_UP is 1, which
        // dispatchValue reads as press and release because keyListening is true.
        return dispatchValue(positions[0], positions[1], event.getAction(), true);
    }

    public boolean handleMotionEvent(@NonNull MotionEvent event) {
        if (!isJoystickEvent(event)) {
            return false;
        }
        // A cancelled gesture is consumed without dispatching anything.
        if (isCancelEvent(event)) {
            return true;
        }
        int count = 0;
        InputDevice device = event.getDevice();
        if (device == null) {
            return false;
        }
        String descriptor = device.getDescriptor();
        // Every motion range of the device is checked. The event counts as handled if at least one
        // axis resolved to a mapping.
        for (InputDevice.MotionRange range : device.getMotionRanges()) {
            int axis = range.getAxis();
            float axisValue = event.getAxisValue(axis);
            int[] positions = EmulatorSettings.resolveAxisMapping(descriptor, axis, axisValue, deadZone, centerOnRelease, clampToRange);
            if (positions == null) {
                continue;
            }
            count++;

            dispatchAxisValue(positions[0], device, range.getFlat(), positions[1], axis, axisValue);

            // A third entry means the axis also drives a second key code for the same player.
            if (positions.length > 2) {
                dispatchAxisValue(positions[0], device, range.getFlat(), positions[2], axis, axisValue);
            }
        }
        return count > 0;
    }

    private boolean isJoystickEvent(@NonNull MotionEvent event) {
        return (event.getSource() & InputDevice.SOURCE_CLASS_JOYSTICK) != 0;
    }

    private boolean isCancelEvent(@NonNull MotionEvent event) {
        return event.getActionMasked() == MotionEvent.ACTION_CANCEL;
    }

    protected void dispatchAxisValue(
            int player,
            InputDevice device,
            float flat,
            int keyCode,
            int axis,
            float axisValue
    ) {
        float normalizeAxis = GamePadKeyMapper.normalizeAxis(device, axis, axisValue);
        float abs = Math.abs(normalizeAxis);
        // The value is forwarded only when its magnitude exceeds the range's flat value and
        // reaches deadZone. With flat 0.05 and deadZone 0.1, -0.08 sends 0 (a release) and -0.4 is
        // sent as is.
        dispatchValue(player, keyCode, abs > flat && abs >= deadZone ? normalizeAxis : 0, false);
    }

    protected boolean dispatchValue(int player, int keyCode, float value, boolean keyListening) {
        // For keys, 0 means pressed; for axes, any nonzero value means pressed.
        boolean isPress = keyListening ? value == 0 : value != 0;
        // A key code that the base class's dispatchKey handles stops here. Otherwise only key
        // codes with an entry in axisValues reach onValueChanged.
        if (dispatchKey(player, keyCode, isPress)) {
            return true;
        }
        if (axisValues.indexOfKey(keyCode) >= 0) {
            dispatchValueAsync(player, keyCode, value, keyListening);
            return true;
        }
        return false;
    }

    protected void dispatchValueAsync(
            int player,
            int keyCode,
            float value,
            boolean keyListening
    ) {
        executeSerially(() -> dispatchKeyValue(keyListening, keyCode, value, player));
    }

    private void dispatchKeyValue(boolean keyListening, int keyCode, float value, int player) {
        if (keyListening) {
            // A key down sends the value stored for this key code, or 0 if there is none; a key up
            // sends 0.
            value = getStoredValue(keyCode, value == 0);
        }
        // Axis values arrive unchanged, already set to 0 by dispatchAxisValue when inside the dead
        // zone.
        onValueChanged(player, keyCode, value);
    }

    protected float getStoredValue(int keyCode, boolean pressed) {
        Object state;
        if (pressed) {
            state = axisValues.get(keyCode, 0f);
        } else {
            state = 0f;
        }
        return (float) state;
    }

    protected abstract boolean isRockerEnabled(RockerOperateButtonBean rockerConfig);

    @Override
    public void onDirectionChanged(
            int player,
            @NonNull Direction to,
            Direction from,
            boolean changed,
            @NonNull RockerOperateButtonBean config
    ) {
        // Direction changes reach the base class only when the subclass enables this rocker
        // configuration; otherwise they are dropped.
        if (isRockerEnabled(config)) {
            super.onDirectionChanged(
                    player,
                    to,
                    from,
                    changed,
                    config
            );
        }
    }

    @Override
    public void onDirectionRelease(
            int player,
            @NonNull Direction direction,
            @NonNull RockerOperateButtonBean config
    ) {
        if (isRockerEnabled(config)) {
            super.onDirectionRelease(player, direction, config);
        }
    }

    @Override
    public void onMove(
            int player,
            float x,
            float y,
            @NonNull RockerOperateButtonBean config
    ) {
        // Positions go through executeSerially, like value dispatches, rather than calling
        // onRockerPosition directly.
        executeSerially(() -> dispatchRockerPosition(player, x, y, config));

    }

    private void dispatchRockerPosition(
            int player,
            float x,
            float y,
            @NonNull RockerOperateButtonBean config
    ) {
        onRockerPosition(player, x, y, config);
    }

    protected abstract void onRockerPosition(
            int player,
            float x,
            float y,
            @NonNull RockerOperateButtonBean config
    );

    /**
     * Press does nothing here; the first move follows at once.
     */
    @Override
    public void onPressed(
            int player,
            @NonNull RockerOperateButtonBean config
    ) {
    }

    /**
     * Release recentres the stick.
     */
    @Override
    public void onReleased(
            int player,
            @NonNull RockerOperateButtonBean config
    ) {
        executeSerially(() -> dispatchRockerButton(player, config));
    }

    private void dispatchRockerButton(
            int player,
            @NonNull RockerOperateButtonBean config
    ) {
        onRockerButtonAction(player, config);
    }

    /**
     * Receives the rocker releases that onReleased hands to executeSerially.
     */
    protected abstract void onRockerButtonAction(int player, @NonNull RockerOperateButtonBean config);

    protected abstract void onValueChanged(int player, int keyCode, float value);
}
