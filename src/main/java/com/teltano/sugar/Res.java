/*
 * Holds int resource ids as named constants, grouped in nested classes by resource kind, so other
 * code can refer to them by name. ShareHelper reads ArrayRes.share_platforms, and
 * NotificationScheduler uses DrawableRes.ic_notify as the small icon. UpdateDialog uses
 * StyleRes.UpdateDialog, LayoutRes.dialog_update and the IdRes view ids. Each value must match the
 * id of the resource compiled into the app package, or calls such as getIntArray, setContentView
 * and findViewById will fail or return the wrong resource.
 */
package com.teltano.sugar;

public final class Res {
    public static final class ArrayRes {
        /**
         * getSharePlatforms reads this array with getIntArray.
         */
        public static final int share_platforms = 2131034112;
    }
    public static final class BoolRes {
        public static final int traditional_chinese = 2131099648;
    }
    public static final class DrawableRes {
        /**
         * NotificationScheduler.showNotification sets this as the small icon.
         */
        public static final int ic_notify = 2130837504;
        public static final int update_btn_bottom = 2130837507;
        public static final int update_btn_middle = 2130837508;
        public static final int update_btn_top = 2130837509;
        public static final int updte_bg = 2130837510;
        public static final int updte_button_bootm_click = 2130837511;
        public static final int updte_button_bootm_nor = 2130837512;
        public static final int updte_button_middle_click = 2130837513;
        public static final int updte_button_middle_nor = 2130837514;
        public static final int updte_button_top_click = 2130837515;
        public static final int updte_button_top_nor = 2130837516;
    }
    public static final class IdRes {
        /**
         * UpdateDialog looks up title, message, btn1 to btn3 and separate1 to separate3 with
         * findViewById.
         */
        public static final int all = 2131296261;
        public static final int basic = 2131296262;
        public static final int btn1 = 2131296268;
        public static final int btn2 = 2131296270;
        public static final int btn3 = 2131296272;
        public static final int chains = 2131296263;
        public static final int message = 2131296266;
        public static final int none = 2131296264;
        public static final int packed = 2131296259;
        public static final int parent = 2131296256;
        public static final int separate1 = 2131296267;
        public static final int separate2 = 2131296269;
        public static final int separate3 = 2131296271;
        public static final int spread = 2131296257;
        public static final int spread_inside = 2131296260;
        public static final int title = 2131296265;
        public static final int wrap = 2131296258;
    }
    public static final class LayoutRes {
        /**
         * Passed to setContentView in the UpdateDialog constructor.
         */
        public static final int dialog_update = 2130968577;
    }
    public static final class StyleRes {
        /**
         * Passed as the dialog theme to the Dialog constructor.
         */
        public static final int UpdateDialog = 2131230721;
    }
}
