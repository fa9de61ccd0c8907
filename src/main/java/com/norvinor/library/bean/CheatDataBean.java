package com.norvinor.library.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A game's cheats: the ROM and game names, the user's own cheats, the cheats others shared and the
 * vendor's, as the server sends them and as they are stored beside the ROM.
 */
public class CheatDataBean implements Serializable {

    private String romName;
    private String gameName;
    private List<CheatGroupBean> customPelroRel;
    private List<CheatGroupBean> sharePelroRel;
    private List<CheatGroupBean> aiWuPelroRel;

    public String getRomName() {
        return romName;
    }

    public void setRomName(String romName) {
        this.romName = romName;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    /**
     * Never null, so a first cheat can be added to a bean that has none yet.
     */
    public List<CheatGroupBean> getCustomPelroRel() {
        if (customPelroRel == null) {
            customPelroRel = new ArrayList<>();
        }
        return customPelroRel;
    }

    public void setCustomPelroRel(List<CheatGroupBean> customPelroRel) {
        this.customPelroRel = customPelroRel;
    }

    public List<CheatGroupBean> getSharePelroRel() {
        return sharePelroRel;
    }

    public void setSharePelroRel(List<CheatGroupBean> sharePelroRel) {
        this.sharePelroRel = sharePelroRel;
    }

    public List<CheatGroupBean> getAiWuPelroRel() {
        return aiWuPelroRel;
    }

    public void setAiWuPelroRel(List<CheatGroupBean> aiWuPelroRel) {
        this.aiWuPelroRel = aiWuPelroRel;
    }

    /**
     * Every cheat: the user's own, then the shared ones, then the vendor's.
     */
    @JSONField(serialize = false)
    public List<CheatGroupBean> getPelroRel() {
        List<CheatGroupBean> all = new ArrayList<>(getCustomPelroRel());
        if (sharePelroRel != null) {
            all.addAll(sharePelroRel);
        }
        if (aiWuPelroRel != null) {
            all.addAll(aiWuPelroRel);
        }
        return all;
    }
}
