package callback;

import com.norvinor.library.bean.ArchiveBean;

import java.util.List;

/**
 * The save-state store as the pause menu's state page and the cloud states see it: save into a
 * slot or the first free one, load, delete, list and share states, and load a state file.
 */
public interface ArchiveHandler {

    void saveSlot(int slot);

    void loadSlot(int slot);

    void saveToFreeSlot();

    void setDirectory(String path);

    List getArchives();

    void shareArchive(ArchiveBean bean);

    void deleteState(int slot);

    void loadState(String path);
}
