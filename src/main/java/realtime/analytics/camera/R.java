package realtime.analytics.camera;

/* AUTO-GENERATED FILE.  DO NOT MODIFY.
 *
 * This class was automatically generated from the
 * resource data. It should not be modified by hand.
 */

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int bg_color=0x7f040008;
        public static final int black=0x7f040001;
        public static final int blue=0x7f040000;
        public static final int clear_color=0x7f040002;
        public static final int gray=0x7f040004;
        public static final int green=0x7f040003;
        public static final int header_color=0x7f040009;
        public static final int red=0x7f040005;
        public static final int white=0x7f040006;
        public static final int white_trans=0x7f040007;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int arrowleft=0x7f020000;
        public static final int arrowright=0x7f020001;
        public static final int ic_launcher=0x7f020002;
    }
    public static final class id {
        public static final int CameraAnalyticsFreeID=0x7f090000;
        public static final int ImageLeftToRight=0x7f090009;
        public static final int ImageRightToLeft=0x7f090003;
        public static final int LayoutCarLeftToRight=0x7f09000c;
        public static final int LayoutCarRightToLeft=0x7f090007;
        public static final int LayoutLogInUser=0x7f090004;
        public static final int action_settings=0x7f09000e;
        public static final int cameraPreview1=0x7f090001;
        public static final int textViewCarLeftToRight=0x7f09000d;
        public static final int textViewCarRightToLeft=0x7f090008;
        public static final int textViewCopyRight=0x7f090002;
        public static final int textViewLeftToRight=0x7f09000a;
        public static final int textViewPeopleLeftToRight=0x7f09000b;
        public static final int textViewPeopleRightToLeft=0x7f090006;
        public static final int textViewRightToLeft=0x7f090005;
    }
    public static final class layout {
        public static final int activity_nsacamera=0x7f030000;
    }
    public static final class menu {
        public static final int camera=0x7f080000;
    }
    public static final class string {
        public static final int action_settings=0x7f060002;
        public static final int app_name=0x7f060000;
        public static final int hello_world=0x7f060003;
        public static final int title_activity_camera=0x7f060001;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
}
