package com.commonsware.cwac.colormixer;

public final class R {
    public static final class attr {
        public static final int color = 2130771968;
    }
    public static final class id {
        public static final int blue = 2131230727;
        public static final int blueLabel = 2131230726;
        public static final int green = 2131230725;
        public static final int greenLabel = 2131230724;
        public static final int mixer = 2131230720;
        public static final int red = 2131230723;
        public static final int redLabel = 2131230722;
        public static final int swatch = 2131230721;
    }
    public static final class layout {
        public static final int cwac_colormixer_activity = 2130903040;
        public static final int cwac_colormixer_main = 2130903041;
    }
    public static final class string {
        public static final int cwac_colormixer_blue = 2131099650;
        public static final int cwac_colormixer_cancel = 2131099652;
        public static final int cwac_colormixer_green = 2131099649;
        public static final int cwac_colormixer_red = 2131099648;
        public static final int cwac_colormixer_set = 2131099651;
    }
    public static final class styleable {
        public static final int[] ColorMixer = { 0x7f010000 };
        public static final int ColorMixer_color = 0;
    }
}
