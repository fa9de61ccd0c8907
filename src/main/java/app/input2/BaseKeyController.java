/*
 * Turns on-screen buttons, rocker moves and key sequences into key presses for a subclass to send,
 * and watches a separate press/release signal for double taps. Subclasses fill four lookup tables
 * (key ids, direction combos, alternate keys, trigger keys), which initKeyMaps rebuilds from the
 * constructor and which pressKey, dispatchKey and the rocker callbacks read. Work leaves the
 * caller's thread through three kinds of executor. One shared single-thread executor keeps button,
 * rocker and dispatched-key events in order, a single-thread executor per player runs sequences,
 * and one scheduler thread drives held-key repeats. The executors and the repeat table are created
 * on first use.
 */
package app.input2;

import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.SparseArray;
import android.view.KeyEvent;

import com.norvinor.library.App;
import com.norvinor.library.OperateManager;
import com.norvinor.library.bean.Action;
import com.norvinor.library.bean.ClickOperateButtonBean;
import com.norvinor.library.bean.Direction;
import com.norvinor.library.bean.GenericMotionEnableType;
import com.norvinor.library.bean.Menu;
import com.norvinor.library.bean.OneKeyOperate;
import com.norvinor.library.bean.RockerOperateButtonBean;
import com.norvinor.library.EmulatorSettings;
import com.norvinor.library.GamePadKeyMapper;
import com.norvinor.StringResourceIds;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.util.ToastUtil;

import callback.InputListener;
import callback.MenuClickCallback;

import app.controls.RockerView;

public abstract class BaseKeyController implements InputListener, RockerView.DirectionListener {
    /**
     * Holds the two scheduled futures of one repeating key and whether its latest tick left the
     * key down, so stopping can cancel both and send a final release only when one is owed.
     */
    private static class RepeatTask {
        boolean pressed;
        ScheduledFuture downFuture;
        ScheduledFuture upFuture;

        public RepeatTask(ScheduledFuture downFuture, ScheduledFuture upFuture) {
            this.downFuture = downFuture;
            this.upFuture = upFuture;
        }
    }

    /**
     * Runs on the main looper. Message 3 arrives 300 ms after a press that was not a double tap:
     * if the press is already released it refreshes devices at once, otherwise it sets
     * releasePending so that onPressed refreshes at release instead.
     */
    protected class KeyHandler extends Handler {
        public KeyHandler(Handler mainHandler) {
            super(mainHandler.getLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 3) {
                if (!BaseKeyController.this.isPressing) {
                    EmulatorSettings.refreshDevices();
                } else {
                    BaseKeyController.this.releasePending = true;
                }
            }
        }
    }

    protected Handler handler;
    protected final HashMap<String, Integer> keyIdMap = new HashMap<>();
    protected final HashMap<String, Integer[]> directionKeyMap = new HashMap<>();
    protected final HashMap<Integer, Integer> alternateKeyMap = new HashMap<>();
    protected final HashSet<Integer> triggerKeys = new HashSet<>();
    /**
     * Per-player single-thread executors used by executeForKey, keyed by player; the raw
     * SparseArray means values are cast on read.
     */
    private SparseArray executorMap;
    private ExecutorService singleExecutor;
    private ScheduledExecutorService scheduler;
    private Vibrator vibrator;
    /**
     * Keyed by key id; an entry exists from the moment setRepeating starts a key until it stops
     * it, which is what isRepeating tests.
     */
    private SparseArray repeatTasks;
    /**
     * Wall-clock milliseconds of the last press and release seen by onPressed; 0 means none yet,
     * and both go back to 0 when a press is refused.
     */
    protected long lastDownTime = 0L;
    protected long lastUpTime = 0L;
    protected boolean wasPressed;
    protected boolean isPressing;
    protected boolean releasePending;

    /**
     * The fill methods run inside this constructor, before any subclass field initializers, so
     * they must not rely on subclass fields.
     */
    public BaseKeyController(GenericMotionEnableType motionType) {
        EmulatorSettings.setGenericMotionType(motionType);
        EmulatorSettings.setInputListener(this);
        this.initKeyMaps();
    }

    private boolean isRepeating(int keyId) {
        if (this.repeatTasks == null) {
            return false;
        } else {
            return this.repeatTasks.indexOfKey(keyId) >= 0;
        }
    }

    /**
     * Every button id must be present in keyIdMap, because the looked-up Integer is unboxed into
     * sendKey's int varargs.
     */
    private void sendButtonDown(ClickOperateButtonBean[] buttons, int player) {
        for(int i = 0; i < buttons.length; ++i) {
            sendKey(true, player, true, getKeyId(buttons[i].getId()));
        }
    }

    private void sendButtonUp(ClickOperateButtonBean[] buttons, int player) {
        for(int i = 0; i < buttons.length; ++i) {
            sendKey(true, player, false, getKeyId(buttons[i].getId()));
        }
    }

    /**
     * When fromOld is true, the previous direction's keys are released before the target's keys
     * are pressed, so moving from one direction to another does not leave the old combo held;
     * directions absent from directionKeyMap are skipped.
     */
    private void switchDirection(boolean fromOld, Direction dir, int player, Direction target) {
        if (fromOld) {
            Integer[] oldKeys = getDirectionKeys(dir.name());
            if (oldKeys != null) {
                sendKeys(true, player, false, oldKeys);
            }
        }
        Integer[] keys = getDirectionKeys(target.name());
        if (keys != null) {
            sendKeys(true, player, true, keys);
        }
    }

    private void releaseDirection(Direction dir, int player) {
        Integer[] keys = getDirectionKeys(dir.name());
        if (keys != null) {
            sendKeys(true, player, false, keys);
        }
    }

    /**
     * With repeat true the list is replayed literally: DOWN presses, UP releases, and SEND waits
     * the delay unless it is the last entry. With repeat false only DOWN entries count, and each
     * is tapped: pressed, held for the repeat interval, released, then followed by the delay
     * unless it is last. For example, [DOWN a, DOWN b] gives press a, wait, release a, delay,
     * press b, wait, release b. An interrupt is printed and the sequence goes on.
     */
    private void runSequence(boolean repeat, List list, int delayIndex, int player) {
        if (repeat) {
            for(int i = 0; i < list.size(); ++i) {
                OneKeyOperate op = (OneKeyOperate)list.get(i);
                switch (op.getAction()) {
                    case SEND:
                        if (i != list.size() - 1) {
                            try {
                                Thread.sleep(EmulatorSettings.getDelayMillis(delayIndex));
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case DOWN:
                        pressKey(player, true, op.getKeyId());
                        break;
                    case UP:
                        pressKey(player, false, op.getKeyId());
                }
            }
        } else {
            for(int i = 0; i < list.size(); ++i) {
                OneKeyOperate op = (OneKeyOperate)list.get(i);
                if (op.getAction() == Action.DOWN) {
                    pressKey(player, true, op.getKeyId());
                    try {
                        Thread.sleep(EmulatorSettings.getRepeatInterval(delayIndex));
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    pressKey(player, false, op.getKeyId());
                    if (i != list.size() - 1) {
                        try {
                            Thread.sleep(EmulatorSettings.getDelayMillis(delayIndex));
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Scheduler-thread half of a repeat cycle: sends the key down and marks the task pressed,
     * which setRepeating reads when stopping; releaseRepeat below is the matching up half.
     */
    private void repeatPress(int player, int keyId) {
        sendKey(false, player, true, keyId);
        if (this.repeatTasks != null) {
            RepeatTask task = (RepeatTask)this.repeatTasks.get(keyId);
            if (task != null) {
                task.pressed = true;
            }
        }
    }

    private void releaseRepeat(int player, int keyId) {
        sendKey(false, player, false, keyId);
        if (this.repeatTasks != null) {
            RepeatTask task = (RepeatTask)this.repeatTasks.get(keyId);
            if (task != null) {
                task.pressed = false;
            }
        }
    }

    private void applyRepeat(int player, Integer keyId, boolean pressed) {
        setRepeating(player, keyId, pressed);
    }

    /**
     * Picks how a trigger key goes out. A getMappedKey result is sent in place of the code;
     * otherwise a code with an alternate starts or stops repeating that alternate on the scheduler
     * thread; otherwise the raw code is sent. With the base getMappedKey returning null, only the
     * last two paths apply unless a subclass overrides it.
     */
    private void handleMappedKey(int keyCode, int player, boolean pressed) {
        Integer mapped = getMappedKey(keyCode);
        if (mapped != null) {
            sendKey(false, player, pressed, mapped);
        } else {
            Integer repeat = getAlternateKey(keyCode);
            if (repeat == null) {
                sendKey(false, player, pressed, keyCode);
            } else {
                this.executeOnScheduler(() -> {
            applyRepeat(player, repeat, pressed);
        });
            }
        }
    }

    protected Integer getAlternateKey(Integer keyCode) {
        return this.alternateKeyMap.get(keyCode);
    }

    protected Integer[] getDirectionKeys(String dirName) {
        return this.directionKeyMap.get(dirName);
    }

    protected Integer getKeyId(String id) {
        return this.keyIdMap.get(id);
    }

    /**
     * One single-thread scheduled pool serves both executeOnScheduler and scheduleRepeat. Repeat
     * start, stop and every tick reached through handleMappedKey therefore run on one thread, in
     * order.
     */
    protected ScheduledExecutorService getScheduler() {
        if (this.scheduler == null) {
            this.scheduler = Executors.newScheduledThreadPool(1);
        }
        return this.scheduler;
    }

    protected abstract void fillKeyIds(HashMap<String, Integer> map);

    protected abstract void fillAlternateKeys(HashMap<Integer, Integer> map);

    protected abstract void fillDirectionKeys(HashMap<String, Integer[]> map);

    protected abstract void fillTriggerKeys(HashSet<Integer> set);

    /**
     * Each table is cleared right before its fill method, so calling this again rebuilds the
     * tables instead of merging into them.
     */
    protected void initKeyMaps() {
        this.keyIdMap.clear();
        this.fillKeyIds(this.keyIdMap);
        this.directionKeyMap.clear();
        this.fillDirectionKeys(this.directionKeyMap);
        this.alternateKeyMap.clear();
        this.fillAlternateKeys(this.alternateKeyMap);
        this.triggerKeys.clear();
        this.fillTriggerKeys(this.triggerKeys);
    }

    /**
     * The gap from release to the next press must be between 40 and 300 ms inclusive. Release at
     * 1000 and press at 1250 gives 250, which is true; a press at 1020 gives 20 and a press at
     * 1400 gives 400, both false.
     */
    protected boolean isDoubleTap(long lastUp, long nowDown) {
        long diff = nowDown - lastUp;
        return diff <= 300L && diff >= 40L;
    }

    /**
     * The key presses are queued on the serial executor, but vibrate runs at once on the caller's
     * thread, so it may come before the keys are sent.
     */
    public void pressButtons(int player, ClickOperateButtonBean... buttons) {
        this.executeSerially(() -> {
            sendButtonDown(buttons, player);
        });
        this.vibrate();
    }

    public void releaseButtons(int player, ClickOperateButtonBean[] sequence) {
        this.executeSerially(() -> {
            sendButtonUp(sequence, player);
        });
    }

    /**
     * A per-player executor lets one player's sleeping sequence hold up only that player's later
     * sequences, not other players or the serial button queue.
     */
    public void playSequence(int player, boolean repeat, int delayIndex, List sequence) {
        this.executeForKey(player, () -> {
            runSequence(repeat, sequence, delayIndex, player);
        });
        this.vibrate();
    }

    // While held, the key is pressed every 200 ms and released 100 ms later.
    protected void setRepeating(int player, int keyId, boolean pressed) {
        // Starting is idempotent: a key already in repeatTasks keeps its existing futures and no
        // second pair is scheduled.
        if (pressed) {
            if (!this.isRepeating(keyId)) {
                if (this.repeatTasks == null) {
                    this.repeatTasks = new SparseArray();
                }
                ScheduledFuture downFuture = this.scheduleRepeat(() -> {
                    repeatPress(player, keyId);
                }, 0L, 200L);
                ScheduledFuture upFuture = this.scheduleRepeat(() -> {
                    releaseRepeat(player, keyId);
                }, 100L, 200L);
                this.repeatTasks.put(keyId, new RepeatTask(downFuture, upFuture));
            }
        } else if (this.repeatTasks != null) {
            RepeatTask task = (RepeatTask)this.repeatTasks.get(keyId);
            if (task != null) {
                if (task.downFuture != null) {
                    task.downFuture.cancel(false);
                }
                if (task.upFuture != null) {
                    task.upFuture.cancel(false);
                }
                if (task.pressed) {
                    sendKey(false, player, false, keyId);
                }
            }
            this.repeatTasks.remove(keyId);
        }
    }

    /**
     * Only codes in triggerKeys are consumed; false lets the caller handle the event. True is
     * returned before the queued work has run.
     */
    protected boolean dispatchKey(int player, int keyCode, boolean pressed) {
        if (!this.triggerKeys.contains(keyCode)) {
            return false;
        } else {
            this.executeSerially(() -> {
            handleMappedKey(keyCode, player, pressed);
        });
            return true;
        }
    }

    protected abstract boolean handleKeyEvent(KeyEvent event);

    /**
     * A string id is tried first as a single key, then as a direction combo; an id found in
     * neither table sends nothing.
     */
    protected void pressKey(int player, boolean pressed, String keyId) {
        Integer directKey = this.getKeyId(keyId);
        if (directKey != null) {
            sendKey(true, player, pressed, directKey);
        } else {
            Integer[] combo = this.getDirectionKeys(keyId);
            if (combo != null) {
                sendKeys(true, player, pressed, combo);
            }
        }
    }

    /**
     * changed is passed through as fromOld, so the previous direction is released only when
     * changed is true, and vibration follows the same flag.
     */
    @Override
    public void onDirectionChanged(int player, Direction to, Direction from, boolean changed, RockerOperateButtonBean rocker) {
        this.executeSerially(() -> {
            switchDirection(changed, from, player, to);
        });
        if (changed) {
            this.vibrate();
        }
    }

    protected abstract void sendKey(boolean fromKeyboard, int player, boolean pressed, int... keyIds);

    protected abstract void sendKeys(boolean fromKeyboard, int player, boolean pressed, Integer[] keyIds);

    // A second press shortly after a release while message 3 is still pending counts as a double tap.
    @Override
    public void onPressed(boolean pressed) {
        // A press while translation is off is either refused with a toast, clearing both
        // timestamps so the next press cannot pair as a double tap, or turns translation on and
        // carries on, depending on whether the account is ready.
        if (!EmulatorSettings.isTranslateReady() && pressed) {
            if (!EmulatorSettings.isAccountReady()) {
                ToastUtil.showToast(StringResourceIds.emu_lib_enable_translate_first_tip);
                this.lastUpTime = 0L;
                this.lastDownTime = 0L;
                return;
            }
            EmulatorSettings.setTranslateEnabled(true);
        }

        long now = System.currentTimeMillis();
        if (pressed) {
            if (this.handler == null) {
                this.handler = new KeyHandler(App.getMainHandler());
            }
            // A pending message 3 means the previous press is still within its 300 ms window.
            // Removing it drops that refresh. On a double tap, releaseDevice is posted and no new
            // timer starts; otherwise a fresh 300 ms timer does. For example, a press at 0, a
            // release at 100 and a press at 200 give a gap of 100 with a message pending, so it
            // counts as a double tap.
            boolean hasPending = this.handler.hasMessages(3);
            if (hasPending) {
                this.handler.removeMessages(3);
            }
            if (this.lastDownTime != 0L && this.lastUpTime != 0L && hasPending && this.isDoubleTap(this.lastUpTime, now)) {
                App.getMainHandler().post(EmulatorSettings::releaseDevice);
            } else {
                this.handler.sendEmptyMessageDelayed(3, 300L);
            }

            this.lastDownTime = now;
            this.wasPressed = true;
            this.isPressing = true;
        } else {
            // A release consumes any releasePending left by message 3 firing during the press,
            // moving the device refresh to this moment.
            this.isPressing = false;
            if (this.wasPressed && this.releasePending) {
                App.getMainHandler().post(EmulatorSettings::refreshDevices);
            }
            this.lastUpTime = now;
        }
        // Cleared after every call, so a flag set while one press was held cannot carry over to a
        // later release.
        this.releasePending = false;
    }

    protected void vibrate() {
        // Vibration happens only while haptic feedback is on. The Vibrator is looked up once and
        // cached.
        if (!OperateManager.getInstance().isHapticFeedbackEnabled()) return;
        if (this.vibrator == null) {
            this.vibrator = (Vibrator)App.getContext().getSystemService("vibrator");
        }
        if (this.vibrator != null) {
            this.vibrator.vibrate(50L);
        }
    }

    @Override
    public void onDirectionCancel(int player, RockerOperateButtonBean rocker) {
    }

    @Override
    public void onDirectionRelease(int player, Direction dir, RockerOperateButtonBean rocker) {
        this.executeSerially(() -> {
            releaseDirection(dir, player);
        });
    }

    @Override
    public void onSpeedChange() {
        // Cycles the display mode and reports the new mode to the host as a SPEED menu click;
        // without a host, only the mode changes.
        int mode = EmulatorSettings.cycleDisplayMode();
        MenuClickCallback callback = EmulatorSettings.getActivityHost();
        if (callback != null) {
            callback.onMenuClick(null, Menu.SPEED, mode, false, false, null);
        }
    }

    @Override
    public void onScreenshot() {
        MenuClickCallback callback = EmulatorSettings.getActivityHost();
        if (callback != null) {
            callback.onMenuClick(null, Menu.SCREENSHOT, null, false, false, null);
        }
    }

    protected Integer getMappedKey(int keyCode) {
        return null;
    }

    /**
     * EmulatorSettings gets the first chance at every event; handleKeyEvent runs only when it
     * declines.
     */
    public final boolean dispatchKeyEvent(KeyEvent event) {
        return EmulatorSettings.dispatchKeyEvent(event) ? true : this.handleKeyEvent(event);
    }

    /**
     * The map's initial capacity comes from the player count; each player key gets its own
     * executor the first time it is used, and that executor is then reused.
     */
    public void executeForKey(int playerKey, Runnable task) {
        if (this.executorMap == null) {
            this.executorMap = new SparseArray(GamePadKeyMapper.getInstance().getPlayerCount());
        }

        ExecutorService executor = (ExecutorService)this.executorMap.get(playerKey);
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
            this.executorMap.put(playerKey, executor);
        }

        executor.execute(task);
    }

    public void executeSerially(Runnable task) {
        if (this.singleExecutor == null) {
            this.singleExecutor = Executors.newSingleThreadExecutor();
        }
        this.singleExecutor.execute(task);
    }

    public void executeOnScheduler(Runnable task) {
        this.getScheduler().execute(task);
    }

    /**
     * Fixed delay is measured from the end of each run, so the period is the minimum spacing
     * between ticks. Both futures of a key share the one scheduler thread.
     */
    public ScheduledFuture scheduleRepeat(Runnable task, long initialDelay, long period) {
        ScheduledExecutorService scheduler = this.getScheduler();
        return scheduler.scheduleWithFixedDelay(task, initialDelay, period, TimeUnit.MILLISECONDS);
    }

}
