package androidx.recyclerview;

public final class R {
    private R() {}

    public static final class attr {
        public static final int fastScrollEnabled = 0x7F0301F0;
        public static final int fastScrollHorizontalThumbDrawable = 0x7F0301F1;
        public static final int fastScrollHorizontalTrackDrawable = 0x7F0301F2;
        public static final int fastScrollVerticalThumbDrawable = 0x7F0301F3;
        public static final int fastScrollVerticalTrackDrawable = 0x7F0301F4;
        public static final int layoutManager = 0x7F030295;
        public static final int recyclerViewStyle = 0x7F0303D1;
        public static final int reverseLayout = 0x7F0303D8;
        public static final int spanCount = 0x7F03041B;
        public static final int stackFromEnd = 0x7F03042A;

        private attr() {}
    }

    public static final class dimen {
        public static final int fastscroll_default_thickness = 0x7F060095;
        public static final int fastscroll_margin = 0x7F060096;
        public static final int fastscroll_minimum_range = 0x7F060097;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7F06009F;
        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7F0600A0;
        public static final int item_touch_helper_swipe_escape_velocity = 0x7F0600A1;

        private dimen() {}
    }

    public static final class id {
        public static final int item_touch_helper_previous_elevation = 0x7F080140;

        private id() {}
    }

    public static final class styleable {
        public static final int RecyclerView_android_clipToPadding = 0x00000001;
        public static final int RecyclerView_android_descendantFocusability = 0x00000002;
        public static final int RecyclerView_android_orientation = 0x00000000;
        public static final int RecyclerView_fastScrollEnabled = 0x00000003;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 0x00000004;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 0x00000005;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 0x00000006;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 0x00000007;
        public static final int RecyclerView_layoutManager = 0x00000008;
        public static final int RecyclerView_reverseLayout = 0x00000009;
        public static final int RecyclerView_spanCount = 0x0000000A;
        public static final int RecyclerView_stackFromEnd = 0x0000000B;
        public static final int[] RecyclerView = {
                0x010100C4, 0x010100EB, 0x010100F1, 0x7F0301F0, 0x7F0301F1, 0x7F0301F2,
                0x7F0301F3, 0x7F0301F4, 0x7F030295, 0x7F0303D8, 0x7F03041B, 0x7F03042A
        };

        private styleable() {}
    }
}
