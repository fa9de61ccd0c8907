/*
 * Settings page for in-game text translation, with an on/off switch, source-language and
 * result-layout pickers, and app id and secret fields. Credentials are saved to OtherPrefs and
 * EmulatorSettings on every edit. The switch cannot stay on while credentials are missing or
 * either field is cleared. onLoad fills the views from stored preferences and falls back to
 * credentials from EmulatorStorage when both stored values are empty. Both pickers turn a clicked
 * list position back into a key using the iteration order of the name maps built in loadNames, so
 * the lists and the maps must stay in the same order.
 */
package app.pelrorel;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import app.util.CommonUtils;
import app.util.DialogHelper;
import app.util.DrawableUtils;
import app.util.OtherPrefs;
import app.util.ScreenUtils;
import app.util.ShareLauncher;
import app.util.ToastUtil;

import com.norvinor.Dimen;
import com.norvinor.DrawableResourceIds;
import com.norvinor.EmuLibLayoutIds;
import com.norvinor.StringResourceIds;
import com.norvinor.ViewResourceIds;
import com.norvinor.library.App;
import com.norvinor.library.EmulatorSettings;
import com.norvinor.library.EmulatorStorage;
import com.norvinor.library.abs.ui.AbsLazyPage;
import com.norvinor.library.bean.CheckBean;
import com.norvinor.library.ui.pop.TextLinearListPop;
import com.kyleduo.switchbutton.SwitchButton;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TranslatePage extends AbsLazyPage implements View.OnClickListener {

    /**
     * Language key to display name, in insertion order; the language picker relies on that order
     * to turn a list position back into a key.
     */
    private final LinkedHashMap<String, String> languageNames = new LinkedHashMap<>(5);
    /**
     * Layout code (0 or 1) to display name; SparseArray keeps keys sorted, so position i matches
     * keyAt(i).
     */
    private final SparseArray<String> layoutNames = new SparseArray<>(2);
    private SwitchButton enableSwitch;
    private TextView languageText;
    private TextView layoutText;
    private EditText appIdInput;
    private EditText appSecretInput;

    public TranslatePage(Context context) {
        super(context);
    }

    @Override
    protected void createContentView(View rootView) {
        bindViews(rootView);
        // Padding is applied for the current orientation at creation; later orientation changes
        // arrive through onStateChanged.
        applyPadding(ScreenUtils.isLandscapeOf(context));
        loadNames();
    }

    private void bindViews(View rootView) {
        enableSwitch = rootView.findViewById(ViewResourceIds.switch_enable);
        enableSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onSwitchChanged(buttonView, isChecked));
        languageText = rootView.findViewById(ViewResourceIds.tv_select_game_language);
        languageText.setCompoundDrawables(
                null,
                null,
                DrawableUtils.loadDrawableDimens(
                        DrawableResourceIds.emu_lib_icon_arrow_down,
                        Dimen.qb_px_13,
                        Dimen.qb_px_9
                ),
                null
        );
        languageText.setOnClickListener(this);
        layoutText = rootView.findViewById(ViewResourceIds.tv_select_result_layout);
        layoutText.setCompoundDrawables(
                null,
                null,
                DrawableUtils.loadDrawableDimens(
                        DrawableResourceIds.emu_lib_icon_arrow_down,
                        Dimen.qb_px_13,
                        Dimen.qb_px_9
                ),
                null
        );
        layoutText.setOnClickListener(this);
        rootView.findViewById(ViewResourceIds.btn_get_api).setOnClickListener(this);
        appIdInput = rootView.findViewById(ViewResourceIds.et_app_id);
        appSecretInput = rootView.findViewById(ViewResourceIds.et_app_secret);
        // Each edit of either field is saved at once, including edits made by setText in onLoad.
        appIdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                saveCredential(s.toString(), true);
            }
        });
        appSecretInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                saveCredential(s.toString(), false);
            }
        });
    }

    /**
     * Turning the switch on without a ready account shows a toast and switches it back off without
     * firing this listener again, so translation is never enabled. Turning it off is always saved.
     */
    private void onSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked && !EmulatorSettings.isAccountReady()) {
            ToastUtil.showToast(StringResourceIds.emu_lib_translate_empty_tip);
            enableSwitch.setCheckedNoEvent(false);
            return;
        }
        EmulatorSettings.setTranslateEnabled(isChecked);
    }

    /**
     * Builds both name maps from string resources. Their insertion order sets the picker order:
     * auto, en, jp, kor, de, then layout 0 and layout 1.
     */
    private void loadNames() {
        languageNames.clear();
        languageNames.put("auto", context.getString(StringResourceIds.emu_lib_translate_language_auto));
        languageNames.put("en", context.getString(StringResourceIds.emu_lib_translate_language_en));
        languageNames.put("jp", context.getString(StringResourceIds.emu_lib_translate_language_jp));
        languageNames.put("kor", context.getString(StringResourceIds.emu_lib_translate_language_kor));
        languageNames.put("de", context.getString(StringResourceIds.emu_lib_translate_language_de));

        layoutNames.clear();
        layoutNames.put(0, context.getString(StringResourceIds.emu_lib_translate_result_layout_sum));
        layoutNames.put(1, context.getString(StringResourceIds.emu_lib_translate_result_layout_location));
    }

    @Override
    public boolean isPageShown() {
        return false;
    }

    @Override
    public void onStateChanged(boolean horizontal) {
        applyPadding(horizontal);
    }

    /**
     * Returns early when rootView is not set yet. Landscape uses the wider qb_px_120 side padding
     * and portrait uses qb_px_30; top and bottom padding are kept.
     */
    private void applyPadding(boolean horizontal) {
        if (rootView == null) {
            return;
        }
        int paddingHorizontal = context.getResources().getDimensionPixelOffset(horizontal ? Dimen.qb_px_120 : Dimen.qb_px_30);
        rootView.setPadding(paddingHorizontal, rootView.getPaddingTop(), paddingHorizontal, rootView.getPaddingBottom());
    }

    @Override
    protected void onFirstShow() {
        super.onFirstShow();
        if (appIdInput != null && TextUtils.isEmpty(appIdInput.getText())) {
            if (ScreenUtils.isAppLandscape()) {
                if (rootView instanceof ScrollView) {
                    rootView.post(() -> scrollToBottom());
                }
            } else {
                appIdInput.post(() -> focusAppId());
            }
            DialogHelper.showTwoButtonsWithTexts(
                    context,
                    App.getContext().getString(StringResourceIds.emu_lib_translate_first_use_tip),
                    App.getContext().getString(StringResourceIds.emu_lib_translate_first_use_btn_confirm),
                    v -> onFirstUseConfirm(v),
                    App.getContext().getString(StringResourceIds.emu_lib_translate_first_use_btn_cancel),
                    null
            );
        }
    }

    private void scrollToBottom() {
        ((ScrollView) rootView).fullScroll(View.FOCUS_DOWN);
    }

    private void focusAppId() {
        appIdInput.requestFocus();
    }

    private void onFirstUseConfirm(View v) {
        openFaq();
    }

    private void openFaq() {
        ShareLauncher.openUrl("https://faq.example/translate");
    }

    @Override
    protected void onLoad(boolean loadImmediately) {
        // The switch is set without firing its listener, so loading does not write the stored
        // value back or trigger the account check.
        enableSwitch.setCheckedImmediatelyNoEvent(OtherPrefs.getInstance().isTranslateEnable());
        showLanguage(EmulatorSettings.getTranslateLanguage());
        showLayout(OtherPrefs.getInstance().getTranslateResultLayout());
        String appId = OtherPrefs.getInstance().getTranslateAppId();
        String appSecret = OtherPrefs.getInstance().getTranslateAppSecret();
        // The shared credentials are used only when both stored values are empty. The returned
        // array is read as [0] app id and [1] secret.
        if (TextUtils.isEmpty(appId) && TextUtils.isEmpty(appSecret)) {
            String[] credentials = EmulatorStorage.readSharedTranslate();
            if (credentials != null) {
                appId = credentials[0];
                appSecret = credentials[1];
            }
        }
        if (!TextUtils.isEmpty(appId)) {
            // setText fires the watcher, so credentials loaded from shared storage are also saved
            // into OtherPrefs and EmulatorSettings.
            appIdInput.setText(appId);
            appIdInput.setSelection(appId.length());
        }
        if (!TextUtils.isEmpty(appSecret)) {
            appSecretInput.setText(appSecret);
            appSecretInput.setSelection(appSecret.length());
        }
        super.onLoad(loadImmediately);
    }

    /**
     * Strips control characters and then stores the value in both OtherPrefs and EmulatorSettings.
     * Clearing either field while the switch is on calls setChecked(false), which runs
     * onSwitchChanged and disables translation.
     */
    private void saveCredential(String value, boolean isAppId) {
        String fixedValue = CommonUtils.stripControlChars(value);
        if (isAppId) {
            OtherPrefs.getInstance().setTranslateAppId(fixedValue);
            EmulatorSettings.setTranslateAppId(fixedValue);
        } else {
            OtherPrefs.getInstance().setTranslateAppSecret(fixedValue);
            EmulatorSettings.setTranslateAppSecret(fixedValue);
        }
        if (enableSwitch.isChecked() && TextUtils.isEmpty(fixedValue)) {
            enableSwitch.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewResourceIds.tv_select_game_language) {
            showLanguagePicker(v);
        } else if (v.getId() == ViewResourceIds.tv_select_result_layout) {
            showLayoutPicker(v);
        } else if (v.getId() == ViewResourceIds.btn_get_api) {
            openFaq();
        }
    }

    /**
     * A key that is not in the map sets null text, leaving the label blank.
     */
    private void showLanguage(String languageKey) {
        if (languageText != null) {
            languageText.setText(languageNames.get(languageKey));
        }
    }

    private void showLayout(int layout) {
        if (layoutText != null) {
            layoutText.setText(layoutNames.get(layout));
        }
    }

    /**
     * The popup builds its rows from languageNames in map order and checks the row whose key
     * matches the current language.
     */
    private void showLanguagePicker(View v) {
        new TextLinearListPop(v) {
            @Override
            protected List createData() {
                List<CheckBean<String>> items = new ArrayList<>();
                for (Map.Entry<String, String> entry : languageNames.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    items.add(new CheckBean<>(value).setChecked(key.equals(EmulatorSettings.getTranslateLanguage())));
                }
                return items;
            }

            @Override
            protected void bindListItem(ListViewHolder holder, Object data) {
                bindCheckItem(holder, (CheckBean<String>) data);
            }

            protected void bindCheckItem(ListViewHolder holder, CheckBean<String> data) {
                holder.titleView.setText(data.getData());
                holder.currentIcon.setVisibility(data.isChecked() ? View.VISIBLE : View.GONE);
            }

            @Override
            protected void onViewCreated(View contentView) {
                super.onViewCreated(contentView);
                adapter.setOnItemClickListener((adapter, v, positionItem) -> onLanguageSelected(adapter, v, positionItem));
            }

            // Walks the keys in step with an index until it reaches the clicked position. For
            // example, position 2 skips "auto" and "en" and selects "jp".
            private void onLanguageSelected(BaseQuickAdapter adapter, View v, int positionItem) {
                dismiss();
                int index = 0;
                for (Iterator<String> iterator = languageNames.keySet().iterator(); iterator.hasNext(); index++) {
                    if (positionItem == index) {
                        String key = iterator.next();
                        selectLanguage(key);
                        break;
                    }
                    iterator.next();
                }
            }

            @Override
            protected void onShow() {
                super.onShow();
                if (TranslatePage.this.isTouchInteractive()) {
                    return;
                }
                String current = EmulatorSettings.getTranslateLanguage();
                int position = 0;
                for (String key : languageNames.keySet()) {
                    if (key.equals(current)) {
                        if (position >= 0) {
                            focusItem(position);
                        }
                        break;
                    }
                    position++;
                }
            }
        }.setPopupGravity(144).setWidth(v.getWidth()).setOffsetRes(Dimen.qb_px_15).show();
    }

    private void selectLanguage(String languageKey) {
        EmulatorSettings.setTranslateLanguage(languageKey);
        showLanguage(languageKey);
    }

    /**
     * Rows come from layoutNames in key order, and the row matching the stored result layout is
     * checked.
     */
    private void showLayoutPicker(View v) {
        new TextLinearListPop(v) {
            @Override
            protected List createData() {
                List<CheckBean<String>> items = new ArrayList<>();
                for (int i = 0; i < layoutNames.size(); i++) {
                    int layout = layoutNames.keyAt(i);
                    items.add(new CheckBean<>(layoutNames.get(layout)).setChecked(layout == OtherPrefs.getInstance().getTranslateResultLayout()));
                }
                return items;
            }

            @Override
            protected void bindListItem(ListViewHolder holder, Object data) {
                bindCheckItem(holder, (CheckBean<String>) data);
            }

            protected void bindCheckItem(ListViewHolder holder, CheckBean<String> data) {
                holder.titleView.setText(data.getData());
                holder.currentIcon.setVisibility(data.isChecked() ? View.VISIBLE : View.GONE);
            }

            @Override
            protected void onViewCreated(View contentView) {
                super.onViewCreated(contentView);
                adapter.setOnItemClickListener((adapter, v, positionItem) -> onLayoutSelected(adapter, v, positionItem));
            }

            private void onLayoutSelected(BaseQuickAdapter adapter, View v, int positionItem) {
                dismiss();
                // keyAt turns the clicked position back into the layout code; for example,
                // position 1 selects layout 1.
                selectLayout(layoutNames.keyAt(positionItem));
            }

            @Override
            protected void onShow() {
                super.onShow();
                if (TranslatePage.this.isTouchInteractive()) {
                    return;
                }
                // indexOfKey returns a negative value for an unknown stored layout, and then no
                // row is focused.
                int index = layoutNames.indexOfKey(OtherPrefs.getInstance().getTranslateResultLayout());
                if (index >= 0) {
                    focusItem(index);
                }
            }
        }.setPopupGravity(144).setWidth(v.getWidth()).setOffsetRes(Dimen.qb_px_15).show();
    }

    /**
     * Saves the layout to EmulatorSettings and updates the label; the picker's checked row is read
     * from OtherPrefs.
     */
    private void selectLayout(int layout) {
        EmulatorSettings.setTranslateResultLayout(layout);
        showLayout(layout);
    }

    @Override
    public int getLayoutId() {
        return EmuLibLayoutIds.emu_lib_pager_translate;
    }
}
