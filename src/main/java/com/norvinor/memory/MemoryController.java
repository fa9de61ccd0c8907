/*
 * Drives the emulator's memory search dialog. A single shared controller runs native memory
 * searches off the main thread, turns their results into MemoryBean lists, writes or freezes
 * chosen values, and moves the dialog between its pages through the MemoryDialogView callback. A
 * search starts from searchNext or compareSearch, and handleSearchResult or handleUnknownResult
 * splits its result array into address/value pairs, while the state field records which page
 * refreshView should redraw. A one-second timer rewrites the frozen addresses it shares with
 * writeBeanValue, addFrozen, removeFrozenEntry and reset, so those accesses synchronize on the
 * controller. The activity sets the callback on create and clears it on destroy, so UI calls first
 * check it for null.
 */
package com.norvinor.memory;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.norvinor.bean.MemoryBean;
import com.norvinor.library.EmulatorSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.util.ClipboardUtil;
import app.util.LogUtils;
import app.util.ToastUtil;

import app.scheduler.SchedulerProvider;
import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.schedulers.Schedulers;

import org.obsator.citra_emu.NativeLibrary;

public class MemoryController {
    private static final String TAG = "com.norvinor.memory.d";

    /**
     * Which page the dialog should show; refreshView maps it back to a show call when the activity
     * is created again.
     */
    private int state = FIRST_PAGE;

    /**
     * Normal or fuzzy search; setMode switches it, and refreshView uses it to choose between the
     * two finish pages.
     */
    private int mode = MODE_NORMAL; // 模式

    public static final int MODE_NORMAL = 0;
    public static final int MODE_FUZZY = 1;

    /**
     * Compare options for compareSearch; searchNext picks bigger, less or exact by relating the
     * new value to the previous one during a fine search.
     */
    public static final int OPTION_EXACT = 0;
    public static final int OPTION_BIGGER = 2;
    public static final int OPTION_LESS = 4;

    /**
     * Page states kept in state; RESULT_PAGE lists up to 50 hits as beans, while COMMON_PAGE only
     * records how many hits there were.
     */
    public static final int FIRST_PAGE = 0;
    public static final int SECOND_PAGE = 1;
    public static final int COMMON_PAGE = 2;
    public static final int RESULT_PAGE = 3;
    public static final int FINISH_PAGE = 4;

    /**
     * When on and a previous value exists, searchNext compares against lastInput instead of
     * searching for the typed value; toggling it resets the search.
     */
    private boolean depthSearch = false; // 精细搜索

    private MemoryDialogView callback;

    /**
     * Address-to-value pairs rewritten every second by restoreFrozen; null until the first
     * addFrozen and again after reset, and only touched under the controller's lock.
     */
    private Map<Long, Long> frozenValues;

    /**
     * Only set when a search returns more than 50 hits, in which case no bean list is built.
     */
    private int resultCount; // 结果数量
    private List<MemoryBean> results; // 结果列表

    /**
     * Created on the first addListener; told onReset when an editor takes the keyboard and
     * onResetDone when the keyboard is hidden.
     */
    private List<MemoryRefreshListener> listeners;

    private String lastInput = ""; // 上次输入的值

    /**
     * Last search subscription; reset unsubscribes it so a running search cannot deliver into a
     * cleared state.
     */
    private Subscription searchTask; // 搜索任务

    /**
     * Private so the only instance is the one SingletonHolder creates; the freeze timer starts
     * here once, and its subscription is never stored.
     */
    private MemoryController() {
        startFreezeTimer(); // 启动内存冻结的定时器
    }

    /**
     * Runs when a search is subscribed, before its result arrives: switches to the second page,
     * hides the keyboard and tells listeners onResetDone.
     */
    private void onSearchDone() {
        state = SECOND_PAGE;
        notifyDisplay();
        if (callback != null) {
            callback.showSecondPage();
        }
    }

    /**
     * An error ends the interval stream, so the timer is started again; otherwise frozen values
     * would stop being rewritten.
     */
    private void onFreezeTimerError(Throwable throwable) {
        throwable.printStackTrace();
        startFreezeTimer();
    }

    /**
     * Searches the whole address range with value size 1, the given option in the fifth argument
     * and search type 0. The bounds are parsed from hex and folded into int by toSignedInt.
     */
    private static int[] searchExactValue(int searchMode) {
        int start = toSignedInt(parseHex("00000000"));// 起始地址
        int end = toSignedInt(parseHex("FFFFFFFF"));// 结束地址
        int flags = 0;
        int valueSize = 1;
        int searchType = 0;
        return NativeLibrary.searchMemory(start, end, flags, valueSize, searchMode, searchType);
    }

    /**
     * Same full-range search as searchExactValue, but with value size 0 and the typed value as the
     * last argument; the handlers read the returned ints as alternating address and value.
     */
    private static int[] searchUnknownValue(int searchValue) {
        int start = toSignedInt(parseHex("00000000"));// 起始地址
        int end = toSignedInt(parseHex("FFFFFFFF"));// 结束地址
        int flags = 0;
        int valueSize = 0;
        int searchRangeType = 0;
        return NativeLibrary.searchMemory(start, end, flags, valueSize, searchRangeType, searchValue);
    }

    /**
     * Remembers the typed text so a later fine search can compare against it, then switches to the
     * second page.
     */
    private void startSearchValue(String value) {
        lastInput = value;
        onSearchDone();
    }

    /**
     * Routes taps on a field to the in-dialog keyboard. The system soft keyboard is suppressed,
     * and the touch listener returns true for every event, so the field gets focus and the
     * keyboard through attachEditor.
     */
    public static void bindEditText(EditText editText, boolean isSearch, MarginAdjuster adjuster) {
        editText.setShowSoftInputOnFocus(false);
        editText.setOnTouchListener((v, event) -> {
            handleTouch(editText, isSearch, adjuster, v, event);
            return true;
        });
        editText.setOnClickListener(v -> {
            handleClick(editText, isSearch, adjuster, v);
        });
    }

    /**
     * Builds the base for a cheat block: the top two hex digits of the address followed by a fixed
     * six-digit tail. While that base is above the address, the digits shift right by two with
     * "00" prepended, stopping at 00000000. For address 0x08001234, 08252525 is above it, so the
     * base becomes 00082525, which is below and is returned.
     */
    private String formatAddressMask(MemoryBean memoryBean) {
        long addressValue = memoryBean.getAddress();
        String addressHex = formatHex(addressValue, false);
        String mask = addressHex.substring(0, 2);
        mask = mask + "252525";
        long curAddress = parseHex(mask);
        while (curAddress > addressValue) {
            mask = "00" + mask.substring(0, 6);
            curAddress = parseHex(mask);
            if (mask.equalsIgnoreCase("00000000")) {
                break;
            }
        }
        return mask;
    }

    /**
     * Returns the one instance created when SingletonHolder is first loaded.
     */
    public static MemoryController getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Marks the flow finished and closes the dialog if one is attached.
     */
    public void stop() {
        notifyFinished();
    }

    /**
     * Converts user text to the 32-bit pattern passed to native code. It tries an int first, then
     * a float taken as its IEEE bits; negative results are shifted by NEGATIVE_FLAG and folded
     * back through toSignedInt. For example, "1.5" fails as an int and becomes 0x3FC00000. Text
     * that parses as neither is logged and gives 0.
     */
    public static int parseValue(String value) {
        int intValue = 0;
        try {
            intValue = Integer.parseInt(value);
            if (intValue < 0) {
                intValue = toSignedInt(intValue + MemoryBean.NEGATIVE_FLAG);
            }
            return intValue;
        } catch (NumberFormatException e) {
            LogUtils.logDebugTag(TAG, "值不是整数型");
        }
        try {
            float v = Float.parseFloat(value);
            if (v < 0) {
                intValue = Float.floatToIntBits(v);
                intValue = toSignedInt(intValue + MemoryBean.NEGATIVE_FLAG);
            } else {
                intValue = Float.floatToIntBits(v);
            }
            return intValue;
        } catch (NumberFormatException e) {
            LogUtils.logDebugTag(TAG, "值不是浮点型");
        }
        return intValue;
    }

    /**
     * Same two-step check as parseValue, without converting: true when the text parses as an int
     * or as a float.
     */
    public static boolean isNumeric(String str) {
        try {
            Integer.parseInt(str);
        } catch (NumberFormatException e) {
            try {
                Float.parseFloat(str);
            } catch (NumberFormatException e1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Turns the selected results into cheat text. Whenever the base from formatAddressMask
     * changes, a D3000000 line carrying that base is emitted, then each selected bean adds its
     * offset from the base and its value. Address 0x08001234 with base 00082525 gives the lines
     * "D3000000 00082525" and "07F7ED0F <value>". Callers run this only after finding a selected
     * bean, and the final deleteCharAt drops the trailing newline.
     */
    private String buildWriteScript() {
        StringBuilder contentText = new StringBuilder();
        String addressMask = "";
        for (MemoryBean memoryBean : results) {
            if (memoryBean.isSelected()) {
                String mask = formatAddressMask(memoryBean);// 掩码
                long maskValue = parseHex(mask);// 掩码值
                LogUtils.logDebugTag(TAG, "地址偏移：" + mask);
                if (!mask.equalsIgnoreCase(addressMask)) {
                    addressMask = mask;
                    contentText.append("D3000000");
                    contentText.append(" ");
                    contentText.append(mask);
                    contentText.append("\n");
                }
                long address = memoryBean.getAddress();// 地址
                contentText.append(formatHex(address - maskValue, false));
                contentText.append(" ");
                contentText.append(memoryBean.getValueStr(false));
                contentText.append("\n");
            }
        }
        contentText.deleteCharAt(contentText.length() - 1);
        return contentText.toString();
    }

    /**
     * Closes the dialog once the text is built; the text itself is consumed later by freezeValue.
     */
    private void onModified(String contentText) {
        if (callback != null) {
            callback.closeDialog();
        }
    }

    /**
     * Copies the cheat text to the clipboard and asks the settings to update the cheat menu.
     */
    private static void freezeValue(String contentText) {
        LogUtils.logDebugTag(TAG, "金手指：" + contentText);
        ClipboardUtil.copyText(contentText, true);
        EmulatorSettings.updateCheatMenu(true);
    }

    private static void onFreezeError(Throwable throwable) {
        throwable.printStackTrace();
        ToastUtil.showText("生成金手指出错");
    }

    /**
     * Acts only on ACTION_DOWN, focusing the field and handing it to the keyboard; bindEditText
     * ignores the return value.
     */
    private static boolean handleTouch(EditText editText, boolean isSearch, MarginAdjuster adjuster, View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            editText.requestFocus();
            MemoryController.getInstance().attachEditor(editText, isSearch, adjuster);
        }
        return true;
    }

    private static void handleClick(EditText editText, boolean isSearch, MarginAdjuster adjuster, View v) {
        editText.requestFocus();
        MemoryController.getInstance().attachEditor(editText, isSearch, adjuster);
    }

    /**
     * Runs once on the UI scheduler after every selected bean has been written.
     */
    private void onWriteSuccess() {
        ToastUtil.showText("修改成功，请继续游戏");
        if (callback != null) {
            callback.closeDialog();
        }
    }

    /**
     * Writes one bean on an io thread. The text is parsed to its 32-bit pattern, written at the
     * signed address and stored on the bean. If that address is already frozen, its frozen value
     * is replaced under the lock, so the timer does not restore the old value.
     */
    private void writeBeanValue(String value, MemoryBean memoryBean) {
        int address = MemoryController.toSignedInt(memoryBean.getAddress());
        int realValue = MemoryController.parseValue(value);
        NativeLibrary.writeMemory(address, 0, realValue); // 写入内存
        memoryBean.setValue(realValue);
        synchronized (this) {
            if (frozenValues != null && frozenValues.containsKey(memoryBean.getAddress())) {
                frozenValues.put(memoryBean.getAddress(), memoryBean.getValue());
            }
        }
    }

    /**
     * Each written bean needs no UI action; success is reported once, on completion.
     */
    private static void ignoreBean(MemoryBean memoryBean) {

    }

    private static void onWriteError(Throwable throwable) {
        throwable.printStackTrace();
        ToastUtil.showText("修改出错");
    }

    /**
     * Returns quietly without results. The loop only checks that some bean is selected, then
     * starts one stream over all selected beans and returns; if none is selected, the user is
     * asked to pick a value.
     */
    public void writeSelected(String value) {
        if (results == null || results.isEmpty()) {
            return;
        }
        for (MemoryBean memoryBean : results) {
            if (memoryBean.isSelected()) {
                Observable.from(results)
                        .filter(MemoryBean::isSelected)
                        .subscribeOn(Schedulers.io())
                        .doOnNext(selected -> writeBeanValue(value, selected))
                        .observeOn(SchedulerProvider.getScheduler())
                        .subscribe(MemoryController::ignoreBean, MemoryController::onWriteError, () -> onWriteSuccess());
                return;
            }
        }
        ToastUtil.showText("请选择要修改的值");
    }

    /**
     * Stops rewriting this bean's address; the map may already be null after reset.
     */
    public synchronized void removeFrozenEntry(MemoryBean memoryBean) {
        if (frozenValues != null) {
            frozenValues.remove(memoryBean.getAddress());
        }
    }

    public void removeListener(MemoryRefreshListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public void clearCallback() {
        callback = null;
    }

    /**
     * Reads hex digits from left to right and stops at the first non-hex character, so "1AzF"
     * gives 0x1A and "0x10" gives 0 because the prefix is not skipped.
     */
    public static long parseHex(String originHex) {
        long result = 0L;
        for (int i = 0; i < originHex.length(); i += 1) {
            int digit = Character.digit(originHex.charAt(i), 16);
            if (digit == -1) {
                break;
            }
            result = (result << 4) | (long) digit;
        }
        return result;
    }

    /**
     * Always prints the low 32 bits as exactly eight uppercase digits, zero-padded, with any
     * higher bits dropped; 0x1A gives 0000001A, or 0x0000001A with the prefix.
     */
    public static String formatHex(long hex, boolean prefix) {
        final char[] digits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        StringBuilder hexString = new StringBuilder();
        long value = hex;
        for (int i = 0; i < 8; i += 1) {//对于int4个字节，转化为8个字符，故需要8次循环
            hexString.insert(0, digits[(int) (value & 0x0F)]);
            value >>= 4;
        }
        if (prefix) {
            hexString.insert(0, "0x");
        }
        return hexString.toString();
    }

    /**
     * Returns to the first page. It cancels a running search and clears the typed value, the
     * native search results, the frozen map, the results and, if a dialog is open, the keyboard
     * input. Mode goes back to normal, which is why setMode assigns the new mode only after
     * calling this; fine search is left as it was.
     */
    public void reset() {
        if (searchTask != null && !searchTask.isUnsubscribed()) {//中断任务
            searchTask.unsubscribe();
        }
        mode = MODE_NORMAL;
        lastInput = "";
        NativeLibrary.resetSearchResults();
        notifyFirstPage();
        if (callback != null) {
            callback.getKeyboardFragment().clearInput();
        }
        notifyDisplay();
        synchronized (this) {
            frozenValues = null;
        }
        results = null;
    }

    /**
     * Ticks every second on RxJava's default interval scheduler and restores frozen values;
     * because the subscription is not kept, only an error ends it.
     */
    private void startFreezeTimer() {//冻结内存计时
        Observable.interval(1L, TimeUnit.SECONDS)
                .subscribe(this::restoreFrozen, MemoryController.this::onFreezeTimerError);
    }

    /**
     * Maps a negative int back to its unsigned form by adding NEGATIVE_FLAG; toSignedInt reverses
     * this for values above Integer.MAX_VALUE.
     */
    public static long toUnsignedLong(int x) {
        return x < 0 ? ((long) x) + MemoryBean.NEGATIVE_FLAG : x;
    }

    public static int toSignedInt(long value) {
        return (int) (value > Integer.MAX_VALUE ? value - MemoryBean.NEGATIVE_FLAG : value);
    }

    /**
     * More than 50 hits: only the count is kept, and the options page is shown.
     */
    private void onLargeResult(int resultSize) {
        state = COMMON_PAGE;
        resultCount = resultSize;
        if (callback != null) {
            callback.showOptionsPage();
        }
    }

    /**
     * Handles a compare result on the UI scheduler. The array holds address/value pairs, so half
     * its length is the hit count. Zero hits resets; more than 50 shows the options page;
     * otherwise every int is widened to unsigned and paired up, so 6 ints give 3 results.
     */
    private void handleSearchResult(int[] result) {
        int resultSize = result.length / 2;
        if (resultSize == 0) {
            ToastUtil.showText("未搜索到数据,请重新搜索!");
            reset();
        } else if (resultSize > 50) {
            onLargeResult(resultSize);
        } else {
            List<Long> values = new ArrayList<>();
            for (int item : result) {
                values.add(toUnsignedLong(item));
            }
            onValuesReady(values);
        }
    }

    /**
     * Reports a failed compare search with a toast.
     */
    private static void onSearchError(Throwable throwable) {
        throwable.printStackTrace();
        ToastUtil.showText("搜索内存出错");
    }

    /**
     * Runs the native compare on an io thread and shows the second page on subscribe; the result
     * arrives on SchedulerProvider's scheduler. setMode calls this with -1 right after a reset
     * when entering fuzzy mode.
     */
    public void compareSearch(int option) {
        searchTask = Single.fromCallable(() -> MemoryController.searchExactValue(option))
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.getScheduler())
                .doOnSubscribe(() -> MemoryController.this.onSearchDone())
                .subscribe(MemoryController.this::handleSearchResult, MemoryController::onSearchError);

    }

    public void setCallback(MemoryDialogView callback) {
        this.callback = callback;
    }

    private void notifyFinished() {
        state = FINISH_PAGE;
        if (callback != null) {
            callback.closeDialog();
        }
    }

    /**
     * Gives an edit field to the dialog's keyboard. The keyboard is shown with the field's margin
     * adjuster, its target is set, and each listener is told onReset; nothing happens while no
     * dialog is attached.
     */
    public void attachEditor(EditText editText, boolean isSearch, MarginAdjuster adjuster) {
        if (callback == null) {
            return;
        }
        callback.showKeyboard(isSearch, adjuster);
        callback.getKeyboardFragment().setTargetInput(editText);
        if (listeners != null) {
            for (MemoryRefreshListener listener : listeners) {
                listener.onReset();
            }
        }
    }

    private void notifyFirstPage() {
        state = FIRST_PAGE;
        if (callback != null) {
            callback.showFirstPage();
        }
    }

    /**
     * Timer body that writes every frozen value back to its address. It holds the lock so the
     * other synchronized paths cannot change the map during the loop.
     */
    private synchronized void restoreFrozen(Long ignored) {
        if (frozenValues == null || frozenValues.isEmpty()) {
            return;
        }

        for (Map.Entry<Long, Long> entry : frozenValues.entrySet()) {
            int address = MemoryController.toSignedInt(entry.getKey());
            int value = MemoryController.toSignedInt(entry.getValue());
            NativeLibrary.writeMemory(address, 0, value);
        }
    }

    /**
     * Freezes the bean's current value; adding the same address again replaces the stored value.
     */
    public synchronized void addFrozen(MemoryBean memoryBean) {
        if (frozenValues == null) {
            frozenValues = new HashMap<>();
        }
        frozenValues.put(memoryBean.getAddress(), memoryBean.getValue());
    }

    public int getResultCount() {
        return resultCount;
    }

    /**
     * Redraws the page for the current state when the activity is created. The finish page depends
     * on mode, and any unknown state falls back to the first page.
     */
    public void refreshView() {
        if (callback == null) {
            return;
        }
        switch (state) {
            case SECOND_PAGE:
                callback.showSecondPage();
                break;
            case COMMON_PAGE:
                callback.showOptionsPage();
                break;
            case RESULT_PAGE:
                callback.showResultsPage();
                break;
            case FINISH_PAGE:
                if (mode != MODE_FUZZY) {
                    callback.showFinishPage();
                } else {
                    callback.showFuzzyFinishPage();
                }
                break;
            case FIRST_PAGE:
            default:
                callback.showFirstPage();
                break;
        }
    }

    public int getMode() {
        return mode;
    }

    /**
     * Ignores a repeat of the current mode. Both branches reset, and entering fuzzy mode also
     * starts a compare search with -1 at once. mode is assigned last because reset puts it back to
     * normal.
     */
    public void setMode(int mode) {
        if (this.mode == mode) {
            return;
        }
        if (mode != MODE_FUZZY) {
            reset();
        } else {
            reset();
            compareSearch(-1);
        }
        this.mode = mode;
    }

    /**
     * Builds the result list from flat pairs, where entry i is an address and entry i+1 its value.
     * Each bean starts selected, so write and freeze act on all hits by default; [0x08001234, 100]
     * gives one bean at 08001234 holding 100.
     */
    private void onValuesReady(List<Long> values) {
        state = RESULT_PAGE;
        results = new ArrayList<>();
        for (int i = 0; i < values.size(); i += 2) {
            long address = values.get(i);
            long value = values.get(i + 1);
            MemoryBean memoryBean = new MemoryBean();
            memoryBean.setAddress(address);
            memoryBean.setValue(value);
            memoryBean.setSelected(true);
            results.add(memoryBean);
        }
        if (callback != null) {
            callback.showResultsPage();
        }
    }


    /**
     * Hides the keyboard and tells listeners onResetDone, but only when a dialog is attached.
     */
    public void notifyDisplay() {
        if (callback == null) {
            return;
        }
        callback.hideKeyboardFragment();
        if (listeners != null) {
            for (MemoryRefreshListener listener : listeners) {
                listener.onResetDone();
            }
        }
    }


    /**
     * Flips fine search and resets the whole search.
     */
    public void toggleDepthSearch() {
        depthSearch = !depthSearch;
        reset();
    }

    /**
     * Like writeSelected, it returns without results and acts only once a selected bean is found.
     * It builds the cheat text on a computation thread, closes the dialog on the UI scheduler,
     * waits 500 ms, then copies the text and updates the cheat menu.
     */
    public void freezeSelected() {
        if (results == null || results.isEmpty()) {
            return;
        }
        for (MemoryBean memoryBean : results) {
            if (memoryBean.isSelected()) {
                Single.fromCallable(this::buildWriteScript)
                        .subscribeOn(Schedulers.computation())
                        .observeOn(SchedulerProvider.getScheduler())
                        .doOnSuccess(MemoryController.this::onModified)
                        .delay(500L, TimeUnit.MILLISECONDS)
                        .observeOn(SchedulerProvider.getScheduler())
                        .subscribe(MemoryController::freezeValue, MemoryController::onFreezeError);
                return;
            }
        }
        ToastUtil.showText("请选择要生成的值");
    }

    /**
     * Creates the list on first use; the same listener can be added twice.
     */
    public void addListener(MemoryRefreshListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    public String getLastInput() {
        return lastInput;
    }

    public boolean isDepthSearch() {
        return depthSearch;
    }

    /**
     * With fine search on and a previous value, the new value is compared with lastInput as parsed
     * ints to run compareSearch with bigger, less or exact, and the new text is stored; last 100
     * and new 80 gives OPTION_LESS. Otherwise the whole range is searched for the value itself,
     * which is stored as lastInput when the search subscribes.
     */
    public void searchNext(String value) {
        int intValue = parseValue(value);
        int lastIntValue = parseValue(lastInput);
        if (!TextUtils.isEmpty(lastInput) && depthSearch) { // 精细搜索，前一个值作为参考
            if (intValue > lastIntValue) {
                compareSearch(OPTION_BIGGER);
            } else if (intValue < lastIntValue) {
                compareSearch(OPTION_LESS);
            } else {
                compareSearch(OPTION_EXACT);
            }
            lastInput = value;
            return;
        }
        searchTask = Single.fromCallable(() -> searchUnknownValue(intValue))
                .subscribeOn(Schedulers.io())
                .observeOn(SchedulerProvider.getScheduler())
                .doOnSubscribe(() -> MemoryController.this.startSearchValue(value))
                .subscribe(MemoryController.this::handleUnknownResult, MemoryController::onUnknownSearchError);
    }

    /**
     * Same handling as handleSearchResult, for searches started directly by searchNext.
     */
    private void handleUnknownResult(int[] result) {
        int resultSize = result.length / 2;
        if (resultSize == 0) {
            ToastUtil.showText("未搜索到数据,请重新搜索!");
            reset();
        } else if (resultSize > 50) {
            onLargeResult(resultSize);
        } else {
            List<Long> values = new ArrayList<>();
            for (int item : result) {
                values.add(toUnsignedLong(item));
            }
            onValuesReady(values);
        }
    }

    /**
     * Shows the error toast; fillInStackTrace records the trace but prints nothing.
     */
    private static void onUnknownSearchError(Throwable throwable) {
        throwable.fillInStackTrace();
        ToastUtil.showText("搜索内存出错");
    }

    /**
     * Never returns null; before any listed search it returns a new empty list, so changes to that
     * list are not kept.
     */
    public List<MemoryBean> getResults() {
        return results == null ? new ArrayList<>() : results;
    }

    /**
     * The static field creates the controller when this class is first used by getInstance, under
     * the JVM's class-initialization guarantee.
     */
    private abstract static class SingletonHolder {
        private static MemoryController instance = new MemoryController();

        static MemoryController getInstance() {
            return instance;
        }
    }

    /**
     * Implemented by views that react to the keyboard: onReset when an editor takes it,
     * onResetDone when it is hidden.
     */
    public interface MemoryRefreshListener {

        void onResetDone();

        void onReset();
    }

    /**
     * Lets the fragment that owns an edit field move the keyboard container; returning true makes
     * showKeyboard apply the changed params.
     */
    public interface MarginAdjuster {
        boolean adjustMargins(ViewGroup.MarginLayoutParams lp);
    }
}
