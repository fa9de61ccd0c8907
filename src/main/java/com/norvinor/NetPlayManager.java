/*
 * Drives the network-play user interface: it opens dialogs to create, join, view and leave a room,
 * hands the entered address, port, password and username to NativeLibrary, and turns event codes
 * into on-screen text. Event codes enter through postEvent on the singleton, which reposts them to
 * the main thread, where handleEvent closes or refreshes the registered dialogs and passes the
 * text to showMessage. The join, menu and room-info dialogs each set their field on the singleton
 * in onShow and clear it in onDismiss, so events reach only dialogs that are on screen. The last
 * room address, port and username are stored in PrefsStore and prefill later dialogs.
 */
package com.norvinor;

import android.content.Context;
import android.content.DialogInterface;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.norvinor.citra_emu.R;
import com.norvinor.library.App;
import com.norvinor.library.abs.ui.AbsBottomActionDialog;
import com.norvinor.library.abs.ui.AbsQuickSettingDialog;
import com.norvinor.library.bean.setting.EditTextSettingBean;
import com.norvinor.library.bean.setting.TextSettingBean;
import com.norvinor.library.ui.adapter.SettingMultipleTypeAdapter;
import com.norvinor.utils.PrefsStore;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import app.util.BackgroundExecutor;
import app.util.ClipboardUtil;
import app.util.DialogHelper;
import app.util.LogUtils;
import app.util.ToastUtil;

import org.obsator.citra_emu.NativeLibrary;
import org.obsator.citra_emu.activities.EmulationActivity;
import org.obsator.citra_emu.fragments.EmulationFragment;

public class NetPlayManager {
    /**
     * volatile makes the unlocked null test in getInstance see a fully built instance from any
     * thread.
     */
    private static volatile NetPlayManager sInstance;
    /**
     * The join dialog while it is shown: showLoading toggles its spinner, and a terminal event
     * dismisses it. It is null when no join dialog is open.
     */
    private AbsBottomActionDialog loadingDialog;
    /**
     * The main net-play menu while it is shown; handleEvent dismisses it on a terminal event.
     */
    private DialogInterface menuDialog;
    /**
     * The room-info dialog while it is shown; handleEvent either dismisses it or rebuilds its rows
     * from fresh native room info.
     */
    private AbsBottomActionDialog roomDialog;
    /**
     * Optional receiver for event text. showMessage calls it only for non-empty messages, and each
     * call to setMessageListener replaces the previous one.
     */
    private MessageListener messageListener;

    public interface MessageListener {
        void onMessage(String message);
    }

    private NetPlayManager() {
    }

    // Events after which the join dialog and the net play menu are closed
    private static boolean isTerminalState(int state) {
        // Events 20 and 22 are terminal here and are also in handleEvent's refresh set. So on
        // event 20 the join dialog and the menu close, while an open room-info dialog is refreshed
        // rather than closed.
        return state == 2 || state == 15 || state == 17 || state == 18 || state == 20 || state == 21 || state == 22;
    }

    /**
     * These static helpers take the instance explicitly so the anonymous dialog classes below can
     * update the shared fields. The getters, savers and openers that follow only forward to
     * private helpers.
     */
    static void setLoadingDialog(NetPlayManager instance, AbsBottomActionDialog dialog) {
        instance.loadingDialog = dialog;
    }

    static void setMenuDialog(NetPlayManager instance, DialogInterface dialog) {
        instance.menuDialog = dialog;
    }

    static void setRoomDialog(NetPlayManager instance, AbsBottomActionDialog dialog) {
        instance.roomDialog = dialog;
    }

    /**
     * Can be called from the background join task, because the view change is posted to the main
     * thread.
     */
    static void setLoadingState(NetPlayManager instance, boolean show) {
        instance.postLoadingState(show);
    }

    static String getLocalIp(Context context) {
        return getWifiIp(context);
    }

    static String getRoomIp(Context context) {
        return getSavedRoomIp(context);
    }

    static String getDefaultPort() {
        return getSavedRoomPort();
    }

    static void saveRoomIp(String ip) {
        persistRoomIp(ip);
    }

    static void savePort(String port) {
        persistPort(port);
    }

    static void saveUsername(String name) {
        persistUsername(name);
    }

    static List getRoomInfoItems(String[] roomInfo) {
        return buildInfoItems(roomInfo);
    }

    static void openJoinRoom(Context context) {
        showJoinRoomDialog(context);
    }

    static void openCreateRoom(Context context) {
        showCreateRoomDialog(context);
    }

    private void postLoadingState(final boolean show) {
        // The post defers the view changes to the main thread. By the time it runs, the join
        // dialog may already be dismissed, and showLoading checks for that.
        App.getMainHandler().post(() -> showLoading(show));
    }

    private void showLoading(boolean show) {
        // Does nothing unless a join dialog is registered and still showing, so a post that
        // arrives after dismissal is ignored.
        if (this.loadingDialog != null) {
            AbsBottomActionDialog dialog = this.loadingDialog;
            if (dialog.isShowing()) {
                // Both views are looked up in the join dialog, so its layout,
                // dialog_fight_join_room, is expected to contain layout_loading and iv_loading.
                View loadingContainer = dialog.findViewById(R.id.layout_loading);
                ImageView loadingImage = dialog.findViewById(R.id.iv_loading);
                if (show) {
                    // While the join runs, the dialog cannot be cancelled; the return skips the
                    // hide branch below.
                    dialog.setCancelable(false);
                    loadingContainer.setVisibility(View.VISIBLE);
                    // The rotation is loaded again on every show and stopped by clearAnimation
                    // when hidden.
                    Animation rotation = AnimationUtils.loadAnimation(dialog.getContext(), R.anim.emu_lib_loading_anim);
                    loadingImage.startAnimation(rotation);
                    return;
                }
                // Hiding makes the dialog cancellable again, hides the container and clears the
                // rotation from the image.
                dialog.setCancelable(true);
                loadingContainer.setVisibility(View.GONE);
                loadingImage.clearAnimation();
            }
        }
    }

    private static void showJoinRoomDialog(final Context context) {
        // Registers itself as loadingDialog in onShow, which gives it the spinner and lets
        // terminal events close it.
        new AbsBottomActionDialog(context) {
            @Override
            protected int getLayoutId() {
                return R.layout.dialog_fight_join_room;
            }

            @Override
            protected void initViews() {
                super.initViews();
                this.titleView.setText(R.string.fight_connect_to_room);
            }

            @Override
            protected boolean showConfirm() {
                return false;
            }

            @Override
            protected SettingMultipleTypeAdapter createAdapter() {
                return new SettingMultipleTypeAdapter();
            }

            @Override
            protected List createItems() {
                // Row order is fixed: onActionClick reads the address from index 0, the port from
                // 1, the password from 2 and the username from 3. Reordering rows here means
                // changing those indexes too.
                List items = new ArrayList();
                // The address is prefilled from PrefsStore, with this device's Wi-Fi address
                // passed as the default.
                items.add(new EditTextSettingBean(context.getString(R.string.fight_ip), NetPlayManager.getRoomIp(context), context.getString(R.string.fight_input_room_ip), 1, 30, "[0-9\\.]*"));
                items.add(new EditTextSettingBean(context.getString(R.string.fight_port), NetPlayManager.getDefaultPort(), context.getString(R.string.fight_input_room_port), 2, 10));
                items.add(new EditTextSettingBean(context.getString(R.string.fight_password), "", context.getString(R.string.fight_input_room_password), 2, 10));
                // generateUsername passes a random playerN name to PrefsStore as the default for
                // the saved username.
                items.add(new EditTextSettingBean(context.getString(R.string.fight_username), NetPlayManager.generateUsername(), context.getString(R.string.fight_input_username), 1, 20, "[0-9a-zA-Z]*"));
                return items;
            }

            @Override
            protected void onActionClick(View v, boolean isPositive) {
                if (isPositive) {
                    final String ip = ((EditTextSettingBean) adapter.getItem(0)).getCurrentText();
                    final String port = ((EditTextSettingBean) adapter.getItem(1)).getCurrentText();
                    final String name = ((EditTextSettingBean) adapter.getItem(3)).getCurrentText();
                    // Any text that is not an int shows the port error and leaves the dialog open.
                    // That includes empty text and a number too big for an int, such as
                    // 99999999999.
                    int portValue = 0;
                    try {
                        portValue = Integer.parseInt(port);
                    } catch (Exception e) {
                        ToastUtil.showToast(R.string.fight_room_port_error);
                        return;
                    }
                    if (TextUtils.isEmpty(ip) || !Pattern.matches("((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)", ip)) {
                        ToastUtil.showToast(R.string.fight_room_ip_error);
                    } else if (name.length() < 4 || name.length() > 20) {
                        ToastUtil.showToast(R.string.fight_username_error);
                    } else {
                        // The password is read only after validation and is passed on even when
                        // empty.
                        final String password = ((EditTextSettingBean) adapter.getItem(2)).getCurrentText();
                        final int portValue2 = portValue;
                        // The spinner is shown before the join is queued, and the native join then
                        // runs on BackgroundExecutor rather than on the main thread. The raw port
                        // text travels along so the saved value matches what was typed.
                        NetPlayManager.setLoadingState(NetPlayManager.getInstance(), true);
                        BackgroundExecutor.getInstance().execute(() -> joinRoom(ip, portValue2, password, name, port));
                    }
                } else {
                    dismiss();
                }
            }

            private void joinRoom(String ip, int portValue, String password, String name, String port) {
                // A return of 0 counts as joined: the address, username and port are saved for the
                // next prefill, the spinner is hidden and the dialog closes, which clears
                // loadingDialog through onDismiss. Any other return only hides the spinner and
                // leaves the entries in place for another try.
                if (NativeLibrary.netPlayJoinRoom25(ip, portValue, password, name) == 0) {
                    NetPlayManager.saveRoomIp(ip);
                    NetPlayManager.saveUsername(name);
                    NetPlayManager.savePort(port);
                    NetPlayManager.setLoadingState(NetPlayManager.getInstance(), false);
                    dismiss();
                    return;
                }
                NetPlayManager.setLoadingState(NetPlayManager.getInstance(), false);
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                super.onDismiss(dialog);
                // Clearing the field stops showLoading and handleEvent from acting on a dismissed
                // dialog.
                NetPlayManager.setLoadingDialog(NetPlayManager.getInstance(), null);
            }

            @Override
            public void onShow(DialogInterface dialog) {
                super.onShow(dialog);
                // Registration happens in onShow rather than at construction, so the field points
                // only at a dialog that reached the screen.
                NetPlayManager.setLoadingDialog(NetPlayManager.getInstance(), this);
            }
        }.showWithAnimation(0.6f, 0.9f, 0.85f, 0.0f);
    }

    private static void showCreateRoomDialog(final Context context) {
        // Unlike the join dialog, this one never registers as loadingDialog, so it has no spinner
        // and terminal events leave it open.
        new AbsBottomActionDialog(context) {
            @Override
            protected void initViews() {
                super.initViews();
                this.titleView.setText(R.string.fight_create_room);
            }

            @Override
            protected boolean showConfirm() {
                return false;
            }

            @Override
            protected SettingMultipleTypeAdapter createAdapter() {
                return new SettingMultipleTypeAdapter();
            }

            @Override
            protected List createItems() {
                List items = new ArrayList();
                // The address is prefilled with this device's Wi-Fi address rather than the saved
                // room address.
                items.add(new EditTextSettingBean(context.getString(R.string.fight_ip), NetPlayManager.getLocalIp(context), context.getString(R.string.fight_input_room_ip), 1, 30, "[0-9\\.]*"));
                items.add(new EditTextSettingBean(context.getString(R.string.fight_port), NetPlayManager.getDefaultPort(), context.getString(R.string.fight_input_room_port), 2, 10));
                items.add(new EditTextSettingBean(context.getString(R.string.fight_password), "", context.getString(R.string.fight_input_room_password), 2, 10));
                items.add(new EditTextSettingBean(context.getString(R.string.fight_username), NetPlayManager.generateUsername(), context.getString(R.string.fight_input_username), 1, 20, "[0-9a-zA-Z]*"));
                return items;
            }

            @Override
            protected void onActionClick(View v, boolean isPositive) {
                if (isPositive) {
                    String ip = ((EditTextSettingBean) adapter.getItem(0)).getCurrentText();
                    String port = ((EditTextSettingBean) adapter.getItem(1)).getCurrentText();
                    String name = ((EditTextSettingBean) adapter.getItem(3)).getCurrentText();
                    int portValue = 0;
                    try {
                        portValue = Integer.parseInt(port);
                    } catch (Exception e) {
                        ToastUtil.showToast(R.string.fight_room_port_error);
                        return;
                    }
                    if (TextUtils.isEmpty(ip) || !Pattern.matches("((2[0-4]\\d|25[0-5]|[01]?\\d\\d?)\\.){3}(2[0-4]\\d|25[0-5]|[01]?\\d\\d?)", ip)) {
                        ToastUtil.showToast(R.string.fight_room_ip_error);
                    } else if (name.length() < 4 || name.length() > 20) {
                        ToastUtil.showToast(R.string.fight_username_error);
                    } else {
                        String password = ((EditTextSettingBean) adapter.getItem(2)).getCurrentText();
                        // The create call runs directly on the main thread. On 0 it saves the
                        // username and port but not the address, so the join dialog keeps
                        // prefilling the last joined room.
                        if (NativeLibrary.netPlayCreateRoom25(ip, portValue, password, name) == 0) {
                            NetPlayManager.saveUsername(name);
                            NetPlayManager.savePort(port);
                            ToastUtil.showToast(R.string.fight_create_room_success);
                            dismiss();
                            return;
                        }
                        // On failure the dialog stays open with the entered values.
                        ToastUtil.showToast(R.string.fight_create_room_error);
                    }
                } else {
                    dismiss();
                }
            }
        }.showWithAnimation(0.6f, 0.9f, 0.85f, 0.0f);
    }

    /**
     * A non-empty array from netPlayRoomInfo25 opens the room view; an empty one opens the menu to
     * create or join a room.
     */
    public static void showNetPlay(Context context) {
        String[] items = NativeLibrary.netPlayRoomInfo25();
        if (items.length > 0) {
            showRoomInfo(context, items);
        } else {
            showMainMenu(context);
        }
    }

    private static void showMainMenu(final Context context) {
        new AbsQuickSettingDialog(context) {
            @Override
            protected void initViews() {
                super.initViews();
                this.titleView.setText(R.string.emu_lib_menu_netplay);
            }

            @Override
            protected boolean pausesEmulation() {
                return false;
            }

            @Override
            protected void setupRecyclerView() {
                super.setupRecyclerView();
                // Item clicks go through onMenuItemClick, which needs the outer context to open
                // the sub-dialogs.
                this.adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> onMenuItemClick(context, baseQuickAdapter, view, position));
            }

            private void onMenuItemClick(Context context, BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Positions follow createItems: 0 copies the device ID in the first row, 1 opens
                // room creation and 2 opens joining. Any other position does nothing.
                if (position == 0) {
                    MultiItemEntity item = this.adapter.getItem(position);
                    if (item instanceof TextSettingBean) {
                        ClipboardUtil.copyText(((TextSettingBean) item).getCurrentText(), true);
                    }
                } else if (position == 1) {
                    NetPlayManager.openCreateRoom(context);
                } else if (position == 2) {
                    NetPlayManager.openJoinRoom(context);
                }
            }

            @Override
            protected SettingMultipleTypeAdapter createAdapter() {
                return new SettingMultipleTypeAdapter();
            }

            @Override
            protected List createItems() {
                List items = new ArrayList();
                // The first row shows the value from netPlayGetConsoleId25, which a tap on
                // position 0 copies.
                items.add(new TextSettingBean(context.getString(R.string.fight_device_id), NativeLibrary.netPlayGetConsoleId25()));
                items.add(new TextSettingBean(context.getString(R.string.fight_create_room), true));
                items.add(new TextSettingBean(context.getString(R.string.fight_connect_to_room), true));
                return items;
            }

            // menuDialog is dismissed by handleEvent on a terminal event, so it must be
            // unregistered here.
            @Override
            public void onDismiss(DialogInterface dialog) {
                super.onDismiss(dialog);
                NetPlayManager.setMenuDialog(NetPlayManager.getInstance(), null);
            }

            @Override
            public void onShow(DialogInterface dialog) {
                super.onShow(dialog);
                // Stores the DialogInterface passed in, so handleEvent can close the menu.
                NetPlayManager.setMenuDialog(NetPlayManager.getInstance(), dialog);
            }
        }.showWithAnimation(0.5f, 0.0f, 0.8f, 0.0f);
    }

    private static void showRoomInfo(final Context context, final String[] roomInfo) {
        new AbsBottomActionDialog(context, true, false) {
            @Override
            protected void initViews() {
                super.initViews();
                this.titleView.setText(R.string.fight_room_info);
                this.confirmButton.setText(R.string.fight_leave_room);
            }

            @Override
            protected boolean showConfirm() {
                return false;
            }

            @Override
            protected void setupRecyclerView() {
                super.setupRecyclerView();
                // Tapping any row copies that row's current text, such as the room address or a
                // player entry.
                this.adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> onRoomItemClick(baseQuickAdapter, view, position));
            }

            private void onRoomItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                MultiItemEntity item = this.adapter.getItem(position);
                if (item instanceof TextSettingBean) {
                    ClipboardUtil.copyText(((TextSettingBean) item).getCurrentText(), true);
                }
            }

            @Override
            protected SettingMultipleTypeAdapter createAdapter() {
                return new SettingMultipleTypeAdapter();
            }

            @Override
            protected List createItems() {
                // The rows are built from the array captured when the dialog opened; handleEvent
                // later replaces them through setItems.
                return NetPlayManager.getRoomInfoItems(roomInfo);
            }

            @Override
            protected void onActionClick(View v, boolean isPositive) {
                // The negative action just closes the dialog. The positive one asks for
                // confirmation and picks the host or member tip from netPlayIsHostedRoom25.
                if (!isPositive) { dismiss(); return; }
                DialogHelper.showResIdWithTwoButtons(getContext(), NativeLibrary.netPlayIsHostedRoom25() ? R.string.fight_leave_room_host_tip : R.string.fight_leave_room_member_tip, view -> onLeaveRoomConfirmed(view), null);
            }

            private void onLeaveRoomConfirmed(View v) {
                // The dialog closes first, which clears roomDialog through onDismiss, before the
                // native leave runs and the toast appears.
                dismiss();
                NativeLibrary.netPlayLeaveRoom25();
                ToastUtil.showToast(R.string.fight_leave_room_success);
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                super.onDismiss(dialog);
                NetPlayManager.setRoomDialog(NetPlayManager.getInstance(), null);
            }

            @Override
            public void onShow(DialogInterface dialog) {
                super.onShow(dialog);
                NetPlayManager.setRoomDialog(NetPlayManager.getInstance(), this);
            }
        }.showWithAnimation(0.55f, 0.8f, 0.8f, 0.5f);
    }

    /**
     * Maps an event code to display text. Codes 22 to 25 format extra into the string, and any
     * code outside 1 to 27 gives an empty string, which showMessage does not pass to the listener.
     */
    private static String getEventMessage(int event, String extra) {
        switch (event) {
            case 1:
                return App.getContext().getString(R.string.multiplayer_network_error);
            case 2:
                return App.getContext().getString(R.string.multiplayer_lost_connection);
            case 3:
                return App.getContext().getString(R.string.multiplayer_name_collision);
            case 4:
                return App.getContext().getString(R.string.multiplayer_mac_collision);
            case 5:
                return App.getContext().getString(R.string.multiplayer_console_id_collision);
            case 6:
                return App.getContext().getString(R.string.multiplayer_wrong_version);
            case 7:
                return App.getContext().getString(R.string.multiplayer_wrong_password);
            case 8:
                return App.getContext().getString(R.string.multiplayer_could_not_connect);
            case 9:
                return App.getContext().getString(R.string.multiplayer_room_is_full);
            case 10:
                return App.getContext().getString(R.string.multiplayer_host_banned);
            case 11:
                return App.getContext().getString(R.string.multiplayer_permission_denied);
            case 12:
                return App.getContext().getString(R.string.multiplayer_no_such_user);
            case 13:
                return App.getContext().getString(R.string.multiplayer_already_in_room);
            case 14:
                return App.getContext().getString(R.string.multiplayer_create_room_error);
            case 15:
                return App.getContext().getString(R.string.multiplayer_host_kicked);
            case 16:
                return App.getContext().getString(R.string.multiplayer_unknown_error);
            case 17:
                return App.getContext().getString(R.string.multiplayer_room_uninitialized);
            case 18:
                return App.getContext().getString(R.string.multiplayer_room_idle);
            case 19:
                return App.getContext().getString(R.string.multiplayer_room_joining);
            case 20:
                return App.getContext().getString(R.string.multiplayer_room_joined);
            case 21:
                return App.getContext().getString(R.string.multiplayer_room_moderator);
            case 22:
                return App.getContext().getString(R.string.multiplayer_member_join, extra);
            case 23:
                return App.getContext().getString(R.string.multiplayer_member_leave, extra);
            case 24:
                return App.getContext().getString(R.string.multiplayer_member_kicked, extra);
            case 25:
                return App.getContext().getString(R.string.multiplayer_member_banned, extra);
            case 26:
                return App.getContext().getString(R.string.multiplayer_address_unbanned);
            case 27:
                // The text comes from the native side as is
                return extra;
            default:
                return "";
        }
    }

    private static String getWifiIp(Context context) {
        // wifi is the value of Context.WIFI_SERVICE. The connection-info address is tried first,
        // and the DHCP address is used only when that gives 0.
        WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipInt = wifiInfo != null ? wifiInfo.getIpAddress() : 0;
        if (ipInt == 0) {
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            ipInt = dhcpInfo != null ? dhcpInfo.ipAddress : 0;
        }
        if (ipInt == 0) {
            // Fallback used when neither Wi-Fi source gives an address; the system property
            // "emu.netplay.host" (e.g. 127.0.0.1) points it at this machine.
            return System.getProperty("emu.netplay.host", "192.168.0.1");
        }
        // formatIpAddress reads the int lowest byte first, so 0x0A01A8C0 becomes 192.168.1.10.
        return Formatter.formatIpAddress(ipInt);
    }

    private static String getSavedRoomIp(Context context) {
        // The Wi-Fi address is looked up on every call, even when a saved address exists, because
        // it is passed as the default.
        String defaultIp = getWifiIp(context);
        return PrefsStore.getInstance().getNetPlayRoomAddress(defaultIp);
    }

    private static String getSavedRoomPort() {
        // 24872 is passed as the default port for when none is saved.
        return PrefsStore.getInstance().getNetPlayRoomPort("24872");
    }

    public static String generateUsername() {
        // Math.random() times 100, truncated, gives 0 to 99. The fallback is therefore player0 to
        // player99, 7 or 8 characters long, which is within the 4 to 20 limit the dialogs check.
        int value = (int) (Math.random() * 100.0d);
        String username = "player" + value;
        return PrefsStore.getInstance().getNetPlayUsername(username);
    }

    private static void persistRoomIp(String ip) {
        PrefsStore.getInstance().setNetPlayRoomAddress(ip);
    }

    private static void persistPort(String port) {
        PrefsStore.getInstance().setNetPlayRoomPort(port);
    }

    private static void persistUsername(String name) {
        PrefsStore.getInstance().setNetPlayUsername(name);
    }

    public static NetPlayManager getInstance() {
        // The unlocked test avoids taking the lock once the instance exists, and the second test
        // inside the lock keeps two threads from each creating one.
        if (sInstance == null) {
            synchronized (NetPlayManager.class) {
                if (sInstance == null) {
                    sInstance = new NetPlayManager();
                }
            }
        }
        return sInstance;
    }

    private static List buildInfoItems(String[] roomInfo) {
        // Expects at least two entries, the address and then the port; each later entry becomes a
        // player row numbered from 1. So a four-entry array yields address, port, player 1 and
        // player 2, and fewer than two entries throws ArrayIndexOutOfBoundsException.
        List items = new ArrayList();
        items.add(new TextSettingBean(App.getContext().getString(R.string.fight_ip), roomInfo[0]));
        items.add(new TextSettingBean(App.getContext().getString(R.string.fight_port), roomInfo[1]));
        if (roomInfo.length > 2) {
            for (int i = 2; i < roomInfo.length; i++) {
                items.add(new TextSettingBean(App.getContext().getString(R.string.fight_player, Integer.valueOf(i - 1)), roomInfo[i]));
            }
        }
        return items;
    }

    public void postEvent(final int event, final String extra) {
        // handleEvent works on dialogs, so every event is reposted to the main thread, and events
        // are handled in the order they were posted.
        App.getMainHandler().post(() -> handleEvent(event, extra));
    }

    private void handleEvent(int event, String extra) {
        // Terminal events close the join dialog and the menu, and each dialog's onDismiss then
        // clears its field.
        if (isTerminalState(event)) {
            AbsBottomActionDialog loading = this.loadingDialog;
            if (loading != null) {
                loading.dismiss();
            }
            DialogInterface menu = this.menuDialog;
            if (menu != null) {
                menu.dismiss();
            }
        }
        AbsBottomActionDialog room = this.roomDialog;
        if (room != null) {
            // Events 2, 15, 17, 18, 21 and 26 close the room view. Events 20 and 22 to 25 rebuild
            // its rows from fresh native info, but only while it is showing.
            if (event == 2 || event == 15 || event == 17 || event == 18 || event == 21 || event == 26) {
                room.dismiss();
            } else if ((event == 20 || event == 23 || event == 22 || event == 24 || event == 25) && room.isShowing()) {
                String[] items = NativeLibrary.netPlayRoomInfo25();
                this.roomDialog.setItems(buildInfoItems(items));
            }
        }
        // Every event is logged and shown, including ones that just closed dialogs; an unknown
        // code yields an empty message.
        String message = getEventMessage(event, extra);
        LogUtils.logError(event + "," + extra + "," + message);
        showMessage(message);
    }

    public void setMessageListener(MessageListener listener) {
        this.messageListener = listener;
    }

    public void showMessage(String message) {
        // Empty text skips the listener but still reaches the fragment or the toast below.
        if (!TextUtils.isEmpty(message)) {
            MessageListener messageListener = this.messageListener;
            if (messageListener != null) {
                messageListener.onMessage(message);
            }
        }
        // Messages go to the emulation fragment when an activity and fragment are available; the
        // return skips the toast, which is used only when they are not.
        EmulationActivity activity = NativeLibrary.sEmulationActivity.get();
        if (activity != null) {
            EmulationFragment fragment = activity.getEmulationFragment();
            if (fragment != null) {
                fragment.addNetPlayMessage(message);
                return;
            }
        }
        ToastUtil.showText(message);
    }
}
