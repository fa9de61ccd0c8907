/*
 * Reads and writes a few app values in one private SharedPreferences file through a lazily created
 * singleton: an agreement version code, plus market device id, user id and VIP sign strings. The
 * preferences and a single Editor are created on first use and then reused. Every setter and clear
 * applies asynchronously through that editor. Getters return null for absent strings and 0 for an
 * absent agreement code.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.norvinor.library.App;

public class AppPrefs {

    private SharedPreferences        prefs;
    private SharedPreferences.Editor editor;

    private AppPrefs() {
    }

    /**
     * One Editor is created and reused, so writes from every method go through the same instance.
     */
    private SharedPreferences.Editor getEditor() {
        if (editor == null) {
            editor = getPrefs().edit();
        }
        return editor;
    }

    /**
     * The holder class loads on the first call, so the class loader builds the instance lazily and
     * only once.
     */
    public static AppPrefs getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The file is opened lazily through the App context, so that context must be available by the
     * first access.
     */
    private SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = App.getContext().getSharedPreferences("aiwu_simulator_app",
                    Context.MODE_PRIVATE);

        }
        return prefs;
    }

    public int getAgreementVersionCode() {
        return getPrefs().getInt("agreement_version_code", 0);
    }

    public String getMarketDeviceId() {
        return getPrefs().getString("market_device_id", null);
    }

    public String getMarketUserId() {
        return getPrefs().getString("market_user_id", null);
    }

    public String getMarketUserVipSign() {
        return getPrefs().getString("market_user_vip_sign", null);
    }

    public boolean isAgreementAccepted() {
        // The agreement counts as accepted when the stored code is at least 1, so the default of 0
        // gives false until setAgreementAccepted runs.
        return getAgreementVersionCode() >= 1;
    }

    public void clearMarketDeviceId() {
        getEditor().remove("market_device_id").apply();
    }

    public void clearMarketUserId() {
        getEditor().remove("market_user_id").apply();
    }

    public void clearMarketUser() {
        // Removes the user id and the VIP sign in one apply and leaves the device id in place.
        getEditor().remove("market_user_id").
                remove("market_user_vip_sign").apply();
    }

    public void clearMarketUserVipSign() {
        getEditor().remove("market_user_vip_sign").apply();
    }

    public void setAgreementAccepted() {
        // Stores 1, the smallest value isAgreementAccepted treats as accepted.
        getEditor().putInt("agreement_version_code",
                1).apply();
    }

    public void setMarketDeviceId(String id) {
        getEditor().putString("market_device_id", id).apply();
    }

    public void setMarketUserId(String id) {
        getEditor().putString("market_user_id", id).apply();
    }

    public void setMarketUserVipSign(String sign) {
        getEditor().putString("market_user_vip_sign", sign).apply();
    }

    private static abstract class InstanceHolder {

        private static final AppPrefs instance = new AppPrefs();
    }
}
