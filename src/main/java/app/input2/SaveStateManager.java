/*
 * Maps numbered save slots to files in a subclass-chosen directory and forwards save and load
 * requests to a StateListener set by attach. Subclasses supply the directory, the per-slot file
 * and screenshot names, and a filename regex whose first group is the slot number. getArchives
 * lists the matching files newest first and turns each into an ArchiveBean. Slot 0 is the fast
 * state used by the quick save and load methods, and minSlot to maxSlot is the range searched for
 * a free slot. Saves and loads do nothing while no listener is attached.
 */
package app.input2;

import android.text.TextUtils;
import android.text.format.DateFormat;

import com.norvinor.library.App;
import com.norvinor.library.bean.ArchiveBean;
import com.norvinor.library.EmulatorSettings;
import com.norvinor.StringResourceIds;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.ShareLauncher;
import app.util.ToastUtil;
import app.util.Strings;

import archive.ArchiveRepository;

import callback.ArchiveHandler;

public abstract class SaveStateManager implements ArchiveHandler {

    /**
     * The implementer does the actual saving and loading. Slot -1 marks a load from an arbitrary
     * path, and screenshotPath may be null.
     */
    public interface StateListener {
        void loadState(int slot, String stateFilePath);

        void saveState(int slot, String stateFilePath, String screenshotPath);
    }

    /**
     * Filled in by getArchives with a newest-first order when a subclass has not set one.
     */
    protected Comparator fileComparator;

    private StateListener stateListener;

    protected int minSlot = 1;
    protected int maxSlot = 9;

    protected abstract String getStateDir();

    protected abstract String getStateFileName(int slot);

    protected String getStateDescription(int slot, File file) {
        return SaveStateManager.describeState(slot, file);
    }

    protected abstract String getScreenshotName(int slot);

    /**
     * Slot 0 is FAST and 10 is AUTO; 10000 and above is NETWORK; everything else, including
     * negatives, is NORMAL. For example, 3 gives NORMAL and 10001 gives NETWORK.
     */
    protected int getStateType(int slot) {
        if (slot == 0) {
            return ArchiveBean.FAST;
        }
        if (slot == 10) {
            return ArchiveBean.AUTO;
        }
        return slot >= 10000 ? ArchiveBean.NETWORK : ArchiveBean.NORMAL;
    }

    public void attach(StateListener listener) {
        stateListener = listener;

        // The flag that isCheatEnabled reads also gates the state page's share and cloud buttons.
        EmulatorSettings.setCheatEnabled(true);
        EmulatorSettings.setKeyMapper(this);
    }

    public void loadFastState() {
        loadFastStateWithToast(true);
    }

    /**
     * The file is checked before loading, so a missing fast state never reaches the listener;
     * toasts appear only when showToast is true.
     */
    public void loadFastStateWithToast(boolean showToast) {
        if (stateListener == null) {
            return;
        }
        String fastStatePath = getStatePath(0);
        if (!new File(fastStatePath).exists()) {
            if (showToast) {
                ToastUtil.showToast(StringResourceIds.emu_lib_no_fast_state);
            }
            return;
        }
        stateListener.loadState(0, fastStatePath);
        if (showToast) {
            ToastUtil.showToast(StringResourceIds.emu_lib_load_fast_state);
        }
    }

    public void saveFastState() {
        saveFastStateWithToast(true);
    }

    public void saveFastStateWithToast(boolean showToast) {
        if (stateListener == null) {
            return;
        }
        stateListener.saveState(0, getStatePath(0), getScreenshotPath(0));
        if (showToast) {
            ToastUtil.showToast(StringResourceIds.emu_lib_save_fast_state);
        }
    }

    protected abstract String getFileRegex();

    /**
     * A slash is added only when the directory lacks one, so "dir" and "dir/" both give "dir/"
     * plus the slot's file name.
     */
    private String getStatePath(int slot) {
        String dir = getStateDir();
        if (!dir.endsWith("/")) {
            dir = dir + "/";
        }
        return dir + getStateFileName(slot);
    }

    /**
     * Null when the subclass gives no screenshot name; listeners receive that null, and
     * deleteState skips it.
     */
    private String getScreenshotPath(int slot) {
        if (TextUtils.isEmpty(getScreenshotName(slot))) {
            return null;
        }
        String dir = getStateDir();
        if (!dir.endsWith("/")) {
            dir = dir + "/";
        }
        return dir + getScreenshotName(slot);
    }

    @Override
    public void saveSlot(int slot) {
        if (stateListener != null) {
            stateListener.saveState(slot, getStatePath(slot), getScreenshotPath(slot));
        }
    }

    @Override
    public void loadSlot(int slot) {
        if (stateListener != null) {
            stateListener.loadState(slot, getStatePath(slot));
        }
    }

    @Override
    public void saveToFreeSlot() {
        // Takes the first slot from minSlot upward with no file. With the defaults 1 to 9, if
        // slots 1 and 2 exist and 3 does not, it saves to 3. If every slot exists, the full toast
        // is shown.
        int emptySlot = -1;
        for (int i = minSlot; i <= maxSlot; i++) {
            if (!new File(getStatePath(i)).exists()) {
                emptySlot = i;
                break;
            }
        }
        if (emptySlot == -1) {
            ToastUtil.showToast(StringResourceIds.emu_lib_insert_state_error_full);
            return;
        }
        if (stateListener != null) {
            stateListener.saveState(emptySlot, getStatePath(emptySlot), getScreenshotPath(emptySlot));
        }
    }

    @Override
    public void loadState(String path) {
        if (stateListener != null) {
            stateListener.loadState(-1, path);
        }
    }

    @Override
    public void setDirectory(String path) {

    }

    /**
     * Newer files sort first. The long difference is reduced to its sign rather than cast to int,
     * so large timestamp gaps cannot flip the order.
     */
    private static int compareByModified(File first, File second) {
        long diff = second.lastModified() - first.lastModified();
        if (diff == 0L) {
            return 0;
        }
        return diff > 0L ? 1 : -1;
    }

    private static boolean matchesPattern(Pattern pattern, File file) {
        return pattern.matcher(file.getName()).matches();
    }

    @Override
    public List getArchives() {
        File dir = new File(getStateDir());
        Pattern pattern = Pattern.compile(getFileRegex());
        if (fileComparator == null) {
            fileComparator = (first, second) -> compareByModified((File) first, (File) second);
        }
        // The pattern must match the whole file name, because matches() is used.
        List files = Strings.listFiles(dir, candidate -> matchesPattern(pattern, candidate), fileComparator);
        ArrayList<ArchiveBean> beans = new ArrayList<>();
        for (Object fileObj : files) {
            ArchiveBean bean = parseArchive((File) fileObj);
            if (bean != null) {
                beans.add(bean);
            }
        }
        return beans;
    }

    @Override
    public void shareArchive(ArchiveBean bean) {
        if (stateListener != null) {
            ShareLauncher.shareArchive(bean);
        }
    }

    /**
     * Delete results are ignored, and the repository is told to remove the state even if the file
     * was already gone.
     */
    @Override
    public void deleteState(int slot) {
        File stateFile = new File(getStatePath(slot));
        stateFile.delete();
        String screenshotPath = getScreenshotPath(slot);
        if (!TextUtils.isEmpty(screenshotPath)) {
            new File(screenshotPath).delete();
        }
        ArchiveRepository.getInstance().removeState(slot, stateFile);
    }

    /**
     * The regex's first group must capture the slot as decimal digits, or parseInt throws. The
     * date is formatted in the device's local time.
     */
    private ArchiveBean parseArchive(File file) {
        if (!file.exists()) {
            return null;
        }

        String regex = getFileRegex();
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(file.getName());
        if (!matcher.matches()) {
            return null;
        }
        int slot = Integer.parseInt(matcher.group(1));
        String description = getStateDescription(slot, file);
        int type = getStateType(slot);
        String createdAt = DateFormat.format("yyyy/MM/dd HH:mm", file.lastModified()).toString();
        String imagePath = getScreenshotPath(slot);
        return new ArchiveBean(type, slot, description, imagePath, file.getAbsolutePath(), createdAt);
    }

    /**
     * Fast and auto slots always get fixed labels. Other slots use the repository's stored name
     * when it is not empty, and otherwise a network or normal label holding the slot number.
     */
    public static String describeState(int slot, File file) {
        if (slot == 0) {
            return App.getContext().getString(StringResourceIds.emu_lib_fast_state);
        }
        if (slot == 10) {
            return App.getContext().getString(StringResourceIds.emu_lib_auto_state);
        }
        String name = ArchiveRepository.getInstance().getStateName(slot, file);
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        return slot >= 10000 ? App.getContext().getString(StringResourceIds.emu_lib_net_state, slot) : App.getContext().getString(StringResourceIds.emu_lib_normal_state, slot);
    }
}
