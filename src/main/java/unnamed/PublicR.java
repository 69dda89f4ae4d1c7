package unnamed;

/**
 * The resources of the public React Native module, under the names its code uses.
 */
public final class PublicR {

    public static final class anim {
        public static final int slide_in_left = android.R.anim.slide_in_left;
        public static final int slide_out_right = android.R.anim.slide_out_right;
    }

    public static final class layout {
        public static final int dialog_bottom_list = R.layout.dialog_bottom_list;
    }

    public static final class style {
        public static final int Theme_CustomDialog_Fullscreen_Animation = R.style.Theme_CustomDialog_Fullscreen_Animation;
    }

    public static final class id {
        public static final int list_view = R.id.list_view;
        public static final int cancel = R.id.cancel;
    }

    public static final class string {
        public static final int save = R.string.save;
        public static final int cancel = android.R.string.cancel;
        public static final int ty_simple_confirm_title = R.string.ty_simple_confirm_title;
        public static final int close = R.string.close;
    }
}
