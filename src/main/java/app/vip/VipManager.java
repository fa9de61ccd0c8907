package app.vip;

import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in market account and its VIP state. The account comes with the market app's intent
 * (or the result of its login screen); the VIP state only from the service's isVIP answer, so
 * without such an answer the user is not VIP.
 */
public class VipManager {

    /**
     * The market account extra of the market app's intents.
     */
    public static final String EXTRA_ACCOUNT = "extraMarketAccount";

    private static final VipManager INSTANCE = new VipManager();

    private final List<VipListener> listeners = new ArrayList<>();
    private String account;
    private String vipInfo;

    public interface VipListener {
        void onCloudAccountChanged(String account);
    }

    public static VipManager getInstance() {
        return INSTANCE;
    }

    public void addListener(VipListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(VipListener listener) {
        listeners.remove(listener);
    }

    public static boolean isAccountValid(String account) {
        return !TextUtils.isEmpty(account);
    }

    public static boolean isLoggedIn() {
        return isAccountValid(INSTANCE.account);
    }

    public static boolean isVip() {
        return isLoggedIn() && !TextUtils.isEmpty(INSTANCE.vipInfo);
    }

    /**
     * Whether VIP features may be offered: a signed-in VIP user.
     */
    public static boolean isVipEnabled() {
        return isVip();
    }

    /**
     * Takes the account from the market app's launch intent.
     *
     * @param notify tell the listeners when the account changed
     */
    public static void handleIntent(Intent intent, boolean notify) {
        if (intent == null) {
            return;
        }
        INSTANCE.setAccount(intent.getStringExtra(EXTRA_ACCOUNT), notify);
    }

    /**
     * Takes the account from the result of the market app's login screen.
     */
    public static void handleLoginResult(Intent data, boolean notify) {
        handleIntent(data, notify);
    }

    /**
     * Stores the VIP info of a successful isVIP answer.
     */
    public static void setVipInfo(String info) {
        INSTANCE.vipInfo = info;
    }

    public static void clearVip() {
        INSTANCE.vipInfo = null;
    }

    private void setAccount(String newAccount, boolean notify) {
        if (TextUtils.equals(account, newAccount)) {
            return;
        }
        account = newAccount;
        vipInfo = null;
        if (notify) {
            for (VipListener listener : new ArrayList<>(listeners)) {
                listener.onCloudAccountChanged(newAccount);
            }
        }
    }
}
