/*
 * Stand-in for the Java face of the native 3DS emulator core (org.obsator.citra_emu.NativeLibrary),
 * which cannot be loaded here. It holds just the members the app calls and computes from its input:
 * the game memory is a byte buffer filled from the ROM file (memory search/read/write work on it),
 * the title id is read from the ROM's NCCH header, input, cheats and settings reloads are recorded,
 * and net-play rooms are kept in this process. It calls back into the app as the core does: the
 * emulation screen while a game boots, the entry screen while a CIA installs, NetPlayManager on
 * net-play events.
 */
package org.obsator.citra_emu;

import android.net.Uri;
import android.os.Environment;

import android.view.Surface;

import com.norvinor.EntryActivity;
import com.norvinor.NetPlayManager;

import org.obsator.citra_emu.activities.EmulationActivity;
import org.obsator.citra_emu.features.settings.utils.SettingsFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.lang.ref.WeakReference;

public final class NativeLibrary {

    private NativeLibrary() {
    }

    public enum InstallStatus {
        Success,
        ErrorFailedToOpenFile,
        ErrorFileNotFound,
        ErrorAborted,
        ErrorInvalid,
        ErrorEncrypted,
    }

    /** The emulation screen now showing; the core calls it back while a game boots. */
    public static WeakReference<EmulationActivity> sEmulationActivity = new WeakReference<>(null);

    // ---- the game: ROM file, title id, memory ----

    /** Largest part of a ROM file that is mapped as game memory. */
    private static final int MAX_MEMORY_BYTES = 32 * 1024 * 1024;
    private static final int NCCH_MAGIC_OFFSET = 0x100;
    private static final int NCCH_PROGRAM_ID_OFFSET = 0x118;
    private static final int NCSD_PARTITION_TABLE_OFFSET = 0x120;
    private static final int MEDIA_UNIT = 0x200;

    private static String runningPath;
    private static long runningTitleId;
    private static long runStartedAt;
    private static ByteBuffer memory = ByteBuffer.allocate(0).order(ByteOrder.LITTLE_ENDIAN);
    /** Address -> value of the last memory search; null when no search has run. */
    private static LinkedHashMap<Integer, Integer> searchResults;

    /**
     * Resolves a path, a file:// URI or an external-storage document URI
     * (content://com.android.externalstorage.documents/tree/.../document/primary%3Adir%2Fgame.3ds)
     * to the file it names.
     */
    static File resolveFile(String pathOrUri) {
        if (pathOrUri.startsWith("file://")) {
            return new File(Uri.parse(pathOrUri).getPath());
        }
        if (pathOrUri.startsWith("content://")) {
            String documentId = Uri.parse(pathOrUri).getLastPathSegment();
            int colon = documentId.indexOf(':');
            String volume = colon < 0 ? "primary" : documentId.substring(0, colon);
            String relative = documentId.substring(colon + 1);
            File root = "primary".equals(volume) ? Environment.getExternalStorageDirectory()
                    : new File("/storage", volume);
            return new File(root, relative);
        }
        return new File(pathOrUri);
    }

    /**
     * The program id of the ROM's NCCH: read at 0x118 of an NCCH (.cxi/.app) or of the first NCSD
     * partition (.3ds/.cci). Returns 0 when the file is missing or holds no NCCH header.
     */
    public static long getTitleId(String path) {
        try (RandomAccessFile file = new RandomAccessFile(resolveFile(path), "r")) {
            long ncch = 0;
            String magic = readMagic(file, NCCH_MAGIC_OFFSET);
            if ("NCSD".equals(magic)) {
                file.seek(NCSD_PARTITION_TABLE_OFFSET);
                ncch = (Integer.reverseBytes(file.readInt()) & 0xFFFFFFFFL) * MEDIA_UNIT;
                magic = readMagic(file, ncch + NCCH_MAGIC_OFFSET);
            }
            if (!"NCCH".equals(magic)) {
                ncch = findNcch(file);
                if (ncch < 0) {
                    return 0;
                }
            }
            file.seek(ncch + NCCH_PROGRAM_ID_OFFSET);
            return Long.reverseBytes(file.readLong());
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * The offset of the first NCCH in a container such as a CIA, whose parts are 64-byte aligned;
     * -1 when there is none.
     */
    private static long findNcch(RandomAccessFile file) throws IOException {
        for (long offset = 0; offset + NCCH_PROGRAM_ID_OFFSET + 8 <= file.length(); offset += 64) {
            if ("NCCH".equals(readMagic(file, offset + NCCH_MAGIC_OFFSET))) {
                return offset;
            }
        }
        return -1;
    }

    private static String readMagic(RandomAccessFile file, long offset) throws IOException {
        if (file.length() < offset + 4) {
            return "";
        }
        byte[] magic = new byte[4];
        file.seek(offset);
        file.readFully(magic);
        return new String(magic, "US-ASCII");
    }

    /** Bytes mapped per step of the boot; each step is reported to the emulation screen. */
    private static final int LOAD_STEP_BYTES = 64 * 1024;

    /**
     * Boots the game: maps the ROM into memory step by step, reporting progress n/m to the
     * emulation screen, and makes its title id the running one. Runs on the emulation thread.
     */
    public static void run(String path) {
        runningPath = path;
        runningTitleId = getTitleId(path);
        runStartedAt = System.nanoTime();
        loadMemory();
        int steps = Math.max(1, (memory.capacity() + LOAD_STEP_BYTES - 1) / LOAD_STEP_BYTES);
        EmulationActivity activity = sEmulationActivity.get();
        for (int step = 1; step <= steps && activity != null; step++) {
            activity.onLoadProgress(step, steps);
        }
        if (activity != null) {
            activity.onEmulationStarted();
        }
    }

    public static void stopEmulation() {
        runningPath = null;
        runningTitleId = 0;
        memory = ByteBuffer.allocate(0).order(ByteOrder.LITTLE_ENDIAN);
        searchResults = null;
    }

    private static void loadMemory() {
        byte[] bytes = new byte[0];
        try (RandomAccessFile file = new RandomAccessFile(resolveFile(runningPath), "r")) {
            bytes = new byte[(int) Math.min(file.length(), MAX_MEMORY_BYTES) & ~3];
            file.readFully(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
        memory = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        searchResults = null;
    }

    public static long getRunningTitleId() {
        return runningTitleId;
    }

    /** Restarts the running game from its ROM: memory returns to the ROM's contents. */
    public static void resetGame25() {
        if (runningPath != null) {
            loadMemory();
            runStartedAt = System.nanoTime();
        }
    }

    /**
     * [system fps, game fps, frame time in s, emulation speed]: the running game is paced at the
     * 3DS refresh rate; all zeros when no game runs.
     */
    public static double[] getPerfStats() {
        if (runningPath == null) {
            return new double[4];
        }
        double fps = 268111856.0 / 4481136.0;
        return new double[]{fps, fps, 1.0 / fps, 1.0};
    }

    public static void surfaceChanged(Surface newSurface) {
    }

    public static void surfaceDestroyed() {
    }

    // ---- installing CIA files ----

    /**
     * Installs the CIA's NCCH content as title/<high id>/<low id>/content/00000000.app in the
     * emulated SD card, reporting progress and the result to the entry screen.
     */
    public static InstallStatus installCIA(String path) {
        File cia = resolveFile(path);
        InstallStatus status = InstallStatus.ErrorInvalid;
        if (!cia.isFile()) {
            status = InstallStatus.ErrorFileNotFound;
        } else {
            try (RandomAccessFile file = new RandomAccessFile(cia, "r")) {
                long ncch = findNcch(file);
                if (ncch >= 0) {
                    long titleId = getTitleId(path);
                    File content = new File(String.format("%s/%08x/%08x/content",
                            com.norvinor.utils.CitraPaths.INSTANCE.getTitlePath(),
                            titleId >>> 32, titleId & 0xFFFFFFFFL));
                    content.mkdirs();
                    copy(file, ncch, new File(content, "00000000.app"));
                    status = InstallStatus.Success;
                }
            } catch (IOException e) {
                e.printStackTrace();
                status = InstallStatus.ErrorAborted;
            }
        }
        EntryActivity entry = EntryActivity.Companion.getInstance();
        if (entry != null) {
            entry.onInstallStatus(cia.getName(), status);
        }
        return status;
    }

    private static void copy(RandomAccessFile from, long offset, File to) throws IOException {
        long total = from.length() - offset;
        byte[] buffer = new byte[LOAD_STEP_BYTES];
        from.seek(offset);
        try (FileOutputStream out = new FileOutputStream(to)) {
            long done = 0;
            int read;
            while ((read = from.read(buffer)) > 0) {
                out.write(buffer, 0, read);
                done += read;
                EntryActivity entry = EntryActivity.Companion.getInstance();
                if (entry != null) {
                    entry.onInstallProgress((int) (total / 1024), (int) (done / 1024));
                }
            }
        }
    }

    /** Hands the installed files to the entry screen, which boots the game. */
    public static void onCiaInstalled(String[] files) {
        EntryActivity entry = EntryActivity.Companion.getInstance();
        if (entry != null) {
            entry.handleGameFile(files);
        }
    }

    // ---- memory search ----

    private static boolean inMemory(int address) {
        long offset = address & 0xFFFFFFFFL;
        return offset + 4 <= memory.capacity();
    }

    public static int readMemory(int address, int type) {
        return inMemory(address) ? memory.getInt(address) : 0;
    }

    public static void writeMemory(int address, int type, int value) {
        if (inMemory(address)) {
            memory.putInt(address, value);
        }
    }

    /** Saves the game state (the game memory) to a state file; false when it cannot be written. */
    public static boolean saveState(String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            out.write(memory.array(), 0, memory.capacity());
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Loads a state file written by saveState back into the game memory; false when unreadable. */
    public static boolean loadState(String path) {
        try {
            byte[] data = java.nio.file.Files.readAllBytes(new File(path).toPath());
            memory = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void resetSearchResults() {
        searchResults = null;
    }

    /**
     * Searches the 32-bit words of [start, end] (unsigned). With compareWithLast 0 it keeps the
     * words equal to value (among the last results, if any); with 1 it compares each last result's
     * word now with the value found then: mode 0 unchanged, 1 changed, 2 bigger, 4 less (with no
     * last results it takes every word). Returns
     * address/value pairs.
     */
    public static int[] searchMemory(int start, int end, int flags, int compareWithLast, int mode, int value) {
        long from = start & 0xFFFFFFFFL;
        long to = Math.min(end & 0xFFFFFFFFL, memory.capacity() - 4L);
        LinkedHashMap<Integer, Integer> found = new LinkedHashMap<>();
        if (compareWithLast == 1) {
            if (searchResults == null) {
                // the first comparison (mode -1) takes every word as it is now
                for (long offset = (from + 3) & ~3L; offset <= to; offset += 4) {
                    found.put((int) offset, memory.getInt((int) offset));
                }
            } else {
                for (Map.Entry<Integer, Integer> entry : searchResults.entrySet()) {
                    int now = readMemory(entry.getKey(), 0);
                    int then = entry.getValue();
                    boolean keep = mode == 2 ? now > then : mode == 4 ? now < then : mode == 1 ? now != then : now == then;
                    if (keep) {
                        found.put(entry.getKey(), now);
                    }
                }
            }
        } else if (searchResults != null) {
            for (Integer address : searchResults.keySet()) {
                if (readMemory(address, 0) == value) {
                    found.put(address, value);
                }
            }
        } else {
            for (long offset = (from + 3) & ~3L; offset <= to; offset += 4) {
                if (memory.getInt((int) offset) == value) {
                    found.put((int) offset, value);
                }
            }
        }
        searchResults = found;
        int[] pairs = new int[found.size() * 2];
        int i = 0;
        for (Map.Entry<Integer, Integer> entry : found.entrySet()) {
            pairs[i++] = entry.getKey();
            pairs[i++] = entry.getValue();
        }
        return pairs;
    }

    // ---- settings, screen, cheats, amiibo ----

    /** The config file the app saves its settings to (com.norvinor.utils.SettingExtensionsKt). */
    private static final String CONFIG_FILE = "config-sample-build";
    /** "section/key" -> value, as read from the config file by the last reload. */
    private static final Map<String, String> loadedSettings = new HashMap<>();
    private static int settingsReloads;
    private static int screenLayout = -1;
    private static int screenRotation = -1;
    private static boolean bottomScreenShown = true;
    private static String[] cheats;
    private static String amiiboPath;

    /** Creates the config file, empty, when there is none. */
    public static void createConfigFile() {
        File file = SettingsFile.INSTANCE.getSettingsFile(CONFIG_FILE);
        file.getParentFile().mkdirs();
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Reads the config file again. */
    public static void reloadSettings() {
        settingsReloads++;
        loadedSettings.clear();
        for (Map.Entry<String, LinkedHashMap<String, String>> section
                : SettingsFile.INSTANCE.readSections(CONFIG_FILE).entrySet()) {
            for (Map.Entry<String, String> entry : section.getValue().entrySet()) {
                loadedSettings.put(section.getKey() + "/" + entry.getKey(), entry.getValue());
            }
        }
    }

    public static int getSettingsReloads() {
        return settingsReloads;
    }

    public static String getLoadedSetting(String section, String key) {
        return loadedSettings.get(section + "/" + key);
    }

    public static void notifyOrientationChange(int layout, int rotation) {
        screenLayout = layout;
        screenRotation = rotation;
    }

    private static boolean screensSwapped;

    public static void swapScreens(boolean swapped, int rotation) {
        screensSwapped = swapped;
        screenRotation = rotation;
    }

    public static void switchBottomScreen25(boolean shown) {
        bottomScreenShown = shown;
    }

    /** The cheats now in force, one code list per cheat; null when none. */
    public static void updateCheat25(String[] codes) {
        cheats = codes == null ? null : codes.clone();
    }

    public static String[] getCheats() {
        return cheats;
    }

    public static boolean loadAmiibo(String path) {
        if (!resolveFile(path).isFile()) {
            return false;
        }
        amiiboPath = path;
        return true;
    }

    public static void removeAmiibo() {
        amiiboPath = null;
    }

    // ---- input ----

    /** Button id -> 1 pressed / 0 released, per device. */
    private static final Map<String, Map<Integer, Integer>> buttons = new HashMap<>();
    /** Axis id -> {x, y}, per device. */
    private static final Map<String, Map<Integer, float[]>> axes = new HashMap<>();
    private static float[] touch;

    public static boolean onGamePadEvent(String device, int button, int action) {
        buttonsOf(device).put(button, action);
        return true;
    }

    public static boolean onGamePadMoveEvent(String device, int axis, float x, float y) {
        axesOf(device).put(axis, new float[]{x, y});
        return true;
    }

    /** Moves one direction of a stick: horizontal sets x, else y. */
    public static boolean onGamePadMoveEvent25(String device, int axis, float value, boolean horizontal) {
        float[] old = axesOf(device).get(axis);
        float[] now = old == null ? new float[2] : old.clone();
        now[horizontal ? 0 : 1] = value;
        axesOf(device).put(axis, now);
        return true;
    }

    /** A press is taken while a game runs; a release always ends the touch. */
    public static boolean onTouchEvent(float x, float y, boolean pressed) {
        if (!pressed) {
            touch = null;
            return true;
        }
        if (runningPath == null) {
            return false;
        }
        touch = new float[]{x, y};
        return true;
    }

    public static void onTouchMoved(float x, float y) {
        if (touch != null) {
            touch = new float[]{x, y};
        }
    }

    public static int getButton(String device, int button) {
        Integer state = buttonsOf(device).get(button);
        return state == null ? 0 : state;
    }

    public static float[] getAxis(String device, int axis) {
        float[] value = axesOf(device).get(axis);
        return value == null ? new float[2] : value.clone();
    }

    private static Map<Integer, Integer> buttonsOf(String device) {
        Map<Integer, Integer> map = buttons.get(device);
        if (map == null) {
            map = new HashMap<>();
            buttons.put(device, map);
        }
        return map;
    }

    private static Map<Integer, float[]> axesOf(String device) {
        Map<Integer, float[]> map = axes.get(device);
        if (map == null) {
            map = new HashMap<>();
            axes.put(device, map);
        }
        return map;
    }

    // ---- net play: rooms kept in this process ----

    private static final class Room {
        final String ip;
        final int port;
        final String password;
        final List<String> members = new ArrayList<>();
        final List<String> messages = new ArrayList<>();

        Room(String ip, int port, String password) {
            this.ip = ip;
            this.port = port;
            this.password = password;
        }
    }

    private static final Map<String, Room> rooms = new HashMap<>();
    private static Room joinedRoom;
    private static String joinedName;
    private static boolean hostedRoom;
    private static final String consoleId = String.format("%016X", new java.util.Random().nextLong());

    private static void postEvent(int event, String extra) {
        NetPlayManager.getInstance().postEvent(event, extra);
    }

    private static String roomKey(String ip, int port) {
        return ip + ":" + port;
    }

    /** 0 when the room was made and joined as its host. */
    public static int netPlayCreateRoom25(String ip, int port, String password, String name) {
        if (joinedRoom != null) {
            postEvent(13, "");
            return 13;
        }
        if (rooms.containsKey(roomKey(ip, port))) {
            postEvent(14, "");
            return 14;
        }
        Room room = new Room(ip, port, password);
        rooms.put(roomKey(ip, port), room);
        room.members.add(name);
        joinedRoom = room;
        joinedName = name;
        hostedRoom = true;
        postEvent(21, "");
        return 0;
    }

    /** 0 when joined; else the failure: 13 already in a room, 8 no such room, 7 wrong password, 3 name taken. */
    public static int netPlayJoinRoom25(String ip, int port, String password, String name) {
        int error = 0;
        Room room = rooms.get(roomKey(ip, port));
        if (joinedRoom != null) {
            error = 13;
        } else if (room == null) {
            error = 8;
        } else if (!room.password.isEmpty() && !room.password.equals(password)) {
            error = 7;
        } else if (room.members.contains(name)) {
            error = 3;
        }
        if (error != 0) {
            postEvent(error, "");
            return error;
        }
        room.members.add(name);
        joinedRoom = room;
        joinedName = name;
        hostedRoom = false;
        postEvent(20, "");
        return 0;
    }

    /** IP, port, then the member names; empty when in no room. */
    public static String[] netPlayRoomInfo25() {
        if (joinedRoom == null) {
            return new String[0];
        }
        List<String> info = new ArrayList<>();
        info.add(joinedRoom.ip);
        info.add(String.valueOf(joinedRoom.port));
        info.addAll(joinedRoom.members);
        return info.toArray(new String[0]);
    }

    public static boolean netPlayIsJoined25() {
        return joinedRoom != null;
    }

    public static boolean netPlayIsHostedRoom25() {
        return joinedRoom != null && hostedRoom;
    }

    public static String netPlayGetConsoleId25() {
        return consoleId;
    }

    public static void netPlaySendMessage25(String message) {
        if (joinedRoom != null) {
            joinedRoom.messages.add(joinedName + ": " + message);
        }
    }

    /** Leaves the room; a host's leaving closes it. */
    public static void netPlayLeaveRoom25() {
        if (joinedRoom == null) {
            return;
        }
        joinedRoom.members.remove(joinedName);
        if (hostedRoom) {
            rooms.remove(roomKey(joinedRoom.ip, joinedRoom.port));
        }
        joinedRoom = null;
        joinedName = null;
        hostedRoom = false;
        postEvent(18, "");
    }
}
