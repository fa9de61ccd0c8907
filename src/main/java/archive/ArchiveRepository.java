package archive;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norvinor.library.App;
import com.norvinor.library.bean.CheatBaseBean;
import com.norvinor.library.db.bean.DBNetArchiveBean;
import com.norvinor.library.db.bean.DBSaveStateBean;

import java.io.File;

/**
 * The app's local store (SQLite): how the user marked each server cheat (working or not), the
 * names given to save states, and the shared saves downloaded.
 */
public class ArchiveRepository extends SQLiteOpenHelper {

    private static final String DB_NAME = "emu_archive.db";
    private static final int DB_VERSION = 1;

    private static volatile ArchiveRepository instance;

    private ArchiveRepository() {
        super(App.getContext(), DB_NAME, null, DB_VERSION);
    }

    public static ArchiveRepository getInstance() {
        if (instance == null) {
            synchronized (ArchiveRepository.class) {
                if (instance == null) {
                    instance = new ArchiveRepository();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE cheat_status (cheat_id INTEGER PRIMARY KEY, status INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE save_state (file_path TEXT PRIMARY KEY, name TEXT, desc TEXT)");
        db.execSQL("CREATE TABLE net_archive (id INTEGER PRIMARY KEY, name TEXT, desc TEXT, create_time TEXT,"
                + " cover_path TEXT, archive_path TEXT, file_time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Records the user's verdict on a server cheat: working (CHEAT_STATUS_OK) or not (CHEAT_STATUS_NO).
     */
    public void setCheatValid(long cheatId, boolean valid) {
        ContentValues values = new ContentValues();
        values.put("cheat_id", cheatId);
        values.put("status", valid ? CheatBaseBean.CHEAT_STATUS_OK : CheatBaseBean.CHEAT_STATUS_NO);
        getWritableDatabase().insertWithOnConflict("cheat_status", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The verdict recorded for a cheat, or CHEAT_STATUS_UNKNOWN when there is none.
     */
    public int getCheatStatus(long cheatId) {
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT status FROM cheat_status WHERE cheat_id = ?", new String[]{String.valueOf(cheatId)})) {
            return cursor.moveToFirst() ? cursor.getInt(0) : CheatBaseBean.CHEAT_STATUS_UNKNOWN;
        }
    }

    /**
     * Stores the name given to the state file.
     */
    public void updateSaveState(DBSaveStateBean bean) {
        ContentValues values = new ContentValues();
        values.put("file_path", bean.getFilePath());
        values.put("name", bean.getName());
        values.put("desc", bean.getDesc());
        getWritableDatabase().insertWithOnConflict("save_state", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The name given to the state in this slot's file, or else the title of the shared save
     * downloaded into it; null when it has neither.
     */
    public String getStateName(int slot, File file) {
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT name FROM save_state WHERE file_path = ?"
                        + " UNION ALL SELECT name FROM net_archive WHERE archive_path = ?",
                new String[]{file.getAbsolutePath(), file.getAbsolutePath()})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /**
     * Forgets the name of the state in this slot's file, once the file is deleted.
     */
    public void removeState(int slot, File file) {
        getWritableDatabase().delete("save_state", "file_path = ?", new String[]{file.getAbsolutePath()});
        getWritableDatabase().delete("net_archive", "archive_path = ?", new String[]{file.getAbsolutePath()});
    }

    public DBNetArchiveBean findById(int id) {
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT id, name, desc, create_time, cover_path, archive_path, file_time FROM net_archive WHERE id = ?",
                new String[]{String.valueOf(id)})) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new DBNetArchiveBean(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6));
        }
    }

    public void save(DBNetArchiveBean bean) {
        ContentValues values = new ContentValues();
        values.put("id", bean.getId());
        values.put("name", bean.getName());
        values.put("desc", bean.getDesc());
        values.put("create_time", bean.getCreateTime());
        values.put("cover_path", bean.getCoverPath());
        values.put("archive_path", bean.getArchivePath());
        values.put("file_time", bean.getFileTime());
        getWritableDatabase().insertWithOnConflict("net_archive", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * How many downloaded shared saves are recorded under this id.
     */
    public int lookup(long id) {
        try (Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM net_archive WHERE id = ?", new String[]{String.valueOf(id)})) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }
}
