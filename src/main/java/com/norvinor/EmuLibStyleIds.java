/*
 * Holds one int constant per style name in a final class that cannot be instantiated, so code can
 * name a style by field instead of by a raw number. As in the layout holder, each is a
 * compile-time constant that Java copies into every class that reads it.
 */
package com.norvinor;

public final class EmuLibStyleIds {
    public static final int AiWuDialog = 2131951616;
    /**
     * The EmuLib fields run one apart from here to EmuLibBtnTitleNormal, then skip one value
     * before EmuLibEditText.
     */
    public static final int EmuLibBtn = 2131951911;
    public static final int EmuLibBtnNegative = 2131951912;
    public static final int EmuLibBtnPositive = 2131951913;
    public static final int EmuLibBtnPositiveWithSelect = 2131951914;
    public static final int EmuLibBtnTitleImportant = 2131951915;
    public static final int EmuLibBtnTitleImportantLand = 2131951916;
    public static final int EmuLibBtnTitleNormal = 2131951917;
    public static final int EmuLibEditText = 2131951919;
    public static final int EmuLibHorizontalDivider = 2131951920;
    public static final int EmuLibVerticalDivider = 2131951921;
    public static final int TextAppearance_Compat_Notification = 2131952112;
    public static final int TextAppearance_Compat_Notification_Info = 2131952113;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131952114;
    public static final int TextAppearance_Compat_Notification_Time = 2131952115;
    public static final int TextAppearance_Compat_Notification_Title = 2131952116;
    public static final int Widget_Compat_NotificationActionContainer = 2131952479;
    public static final int Widget_Compat_NotificationActionText = 2131952480;
    public static final int Widget_Support_CoordinatorLayout = 2131952779;

    private EmuLibStyleIds() {
    }
}
