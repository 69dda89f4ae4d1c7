package unnamed;

/**
 * The login screens' resources, under the names those screens use.
 */
public final class LoginR {

    public static final class layout {
        public static final int login_activity_nickname_input = R.layout.login_activity_nickname_input;
        public static final int login_activity_not_receive = R.layout.login_activity_not_receive;
    }

    public static final class id {
        public static final int tv_title = R.id.tv_title;
        public static final int btn_complate = R.id.btn_complate;
        public static final int edt_nickName = R.id.edt_nickName;
        public static final int tuya_browser = R.id.tuya_browser;
    }

    public static final class string {
        public static final int login_gold_pig_name = R.string.login_gold_pig_name;
        public static final int ty_not_receive = R.string.ty_not_receive;
    }
}
