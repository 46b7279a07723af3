package com.veldezo.window;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int age_tip_in = 2130771999;
        public static final int age_tip_out = 2130772000;

        private anim() {
        }
    }

    public static final class color {
        public static final int colorAccent = 2131034335;
        public static final int colorBlack = 2131034336;
        public static final int colorBlue = 2131034337;
        public static final int colorGray = 2131034338;
        public static final int colorPrimary = 2131034339;
        public static final int colorPrimaryDark = 2131034340;
        public static final int colorPrimaryLight = 2131034341;
        public static final int colorRed = 2131034342;
        public static final int colorWhite = 2131034343;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099726;
        public static final int activity_vertical_margin = 2131099727;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int age12_tip = 2131165655;
        public static final int age16_tip = 2131165656;
        public static final int age8_tip = 2131165657;

        private drawable() {
        }
    }

    public static final class layout {
        public static final int age12_tip_window = 2131493056;
        public static final int age16_tip_window = 2131493057;
        public static final int age8_tip_window = 2131493058;

        private layout() {
        }
    }

    public static final class string {
        public static final int confirmed = 2131820911;
        public static final int opt_privacy = 2131821426;
        public static final int opt_terms = 2131821427;
        public static final int privacy_agree = 2131821428;
        public static final int privacy_exit = 2131821429;
        public static final int privacy_policy_title = 2131821431;
        public static final int privacy_tips = 2131821432;
        public static final int privacy_tips_privacy_policy = 2131821433;
        public static final int privacy_tips_user_agreement = 2131821434;
        public static final int user_agreement_title = 2131821537;
        public static final int users_note = 2131821539;

        private string() {
        }
    }

    public static final class style {
        public static final int AgeTipAnimStyle = 2131886552;

        private style() {
        }
    }
}
