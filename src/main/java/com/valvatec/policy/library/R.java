package com.valvatec.policy.library;

/**
 * 资源文件R
 *
 */
public final class R {

    private R() {}

    public static final class color {

        public static final int colorAccent = 0x7f0500df;
        public static final int colorBlack = 0x7f0500e0;
        public static final int colorBlue = 0x7f0500e1;
        public static final int colorGray = 0x7f0500e2;
        public static final int colorPrimary = 0x7f0500e3;

        public static final int colorPrimaryDark = 0x7f0500e4;
        public static final int colorPrimaryLight = 0x7f0500e5;
        public static final int colorRed = 0x7f0500e6;
        public static final int colorWhite = 0x7f0500e7;

        private color() {}

    }

    public static final class dimen {

        public static final int activity_horizontal_margin = 0x7f06004e;
        public static final int activity_vertical_margin = 0x7f06004f;

        private dimen() {}
    }

    public static final class drawable {

        public static final int dialog_privacy_bg = 0x7f0701e9;

        private drawable() {}

    }

    public static final class id {

        public static final int btn_enter = 0x7f09033f;
        public static final int btn_exit = 0x7f090340;

        public static final int layout_to_do = 0x7f0905a6;
        public static final int line = 0x7f0905a7;
        public static final int tv_note = 0x7f09076e;
        public static final int tv_privacy_tips = 0x7f090771;
        public static final int web_view_container = 0x7f0907a6;

        private id() {}

    }

    public static final class layout {

        public static final int activity_privacy = 0x7f0c00bf;

        public static final int dialog_privacy = 0x7f0c00c6;

        private layout() {}
    }

    public static final class string {

        public static final int confirmed = 0x7f11016f;

        public static final int opt_privacy = 0x7f110372;
        public static final int opt_terms = 0x7f110373;

        public static final int privacy_agree = 0x7f110374;
        public static final int privacy_exit = 0x7f110375;
        public static final int privacy_policy_title = 0x7f110377;
        public static final int privacy_tips = 0x7f110378;
        public static final int privacy_tips_privacy_policy = 0x7f110379;
        public static final int privacy_tips_user_agreement = 0x7f11037a;

        public static final int user_agreement_title = 0x7f1103e1;

        public static final int users_note = 0x7f1103e3;
        private string() {}

    }

    public static final class style {

        public static final int PrivacyThemeDialog = 0x7f1201e8;

        private style() {}
    }

}
