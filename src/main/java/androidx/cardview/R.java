package androidx.cardview;

public final class R {
    private R() {}

    public static final class attr {
        public static final int cardBackgroundColor = 0x7F0300A5;
        public static final int cardCornerRadius = 0x7F0300A6;
        public static final int cardElevation = 0x7F0300A7;
        public static final int cardMaxElevation = 0x7F0300A9;
        public static final int cardPreventCornerOverlap = 0x7F0300AA;
        public static final int cardUseCompatPadding = 0x7F0300AB;
        public static final int cardViewStyle = 0x7F0300AC;
        public static final int contentPadding = 0x7F03014F;
        public static final int contentPaddingBottom = 0x7F030150;
        public static final int contentPaddingLeft = 0x7F030152;
        public static final int contentPaddingRight = 0x7F030153;
        public static final int contentPaddingTop = 0x7F030155;

        private attr() {}
    }

    public static final class color {
        public static final int cardview_dark_background = 0x7F05002F;
        public static final int cardview_light_background = 0x7F050030;
        public static final int cardview_shadow_end_color = 0x7F050031;
        public static final int cardview_shadow_start_color = 0x7F050032;

        private color() {}
    }

    public static final class dimen {
        public static final int cardview_compat_inset_shadow = 0x7F060056;
        public static final int cardview_default_elevation = 0x7F060057;
        public static final int cardview_default_radius = 0x7F060058;

        private dimen() {}
    }

    public static final class style {
        public static final int Base_CardView = 0x7F11001B;
        public static final int CardView = 0x7F11012B;
        public static final int CardView_Dark = 0x7F11012C;
        public static final int CardView_Light = 0x7F11012D;

        private style() {}
    }

    public static final class styleable {
        public static final int CardView_android_minHeight = 0x00000001;
        public static final int CardView_android_minWidth = 0x00000000;
        public static final int CardView_cardBackgroundColor = 0x00000002;
        public static final int CardView_cardCornerRadius = 0x00000003;
        public static final int CardView_cardElevation = 0x00000004;
        public static final int CardView_cardMaxElevation = 0x00000005;
        public static final int CardView_cardPreventCornerOverlap = 0x00000006;
        public static final int CardView_cardUseCompatPadding = 0x00000007;
        public static final int CardView_contentPadding = 0x00000008;
        public static final int CardView_contentPaddingBottom = 0x00000009;
        public static final int CardView_contentPaddingLeft = 0x0000000A;
        public static final int CardView_contentPaddingRight = 0x0000000B;
        public static final int CardView_contentPaddingTop = 0x0000000C;
        public static final int[] CardView = {
                0x0101013F, 0x01010140, 0x7F0300A5, 0x7F0300A6, 0x7F0300A7, 0x7F0300A9,
                0x7F0300AA, 0x7F0300AB, 0x7F03014F, 0x7F030150, 0x7F030152, 0x7F030153,
                0x7F030155
        };

        private styleable() {}
    }
}
