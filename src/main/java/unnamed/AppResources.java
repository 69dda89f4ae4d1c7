package unnamed;

/**
 * The panel screens' resources, under the names those screens use. ActionIds holds view ids and
 * menu action ids, both R.id.
 */
public final class AppResources {

    public static final class Layout {
        public static final int gold_pig_camera_item = R.layout.gold_pig_camera_item;
        public static final int gold_pig_panel_activity_panel_dev_more = R.layout.gold_pig_panel_activity_panel_dev_more;
    }

    public static final class StringRes {
        public static final int firmware_info = R.string.firmware_info;
        public static final int activity_title_setting = R.string.activity_title_setting;
        public static final int cancel_tip = R.string.cancel_tip;
        public static final int device_position = R.string.device_position;
        public static final int rename_device = R.string.rename_device;
        public static final int room = R.string.room;
        public static final int ty_activator_dev_img = R.string.ty_activator_dev_img;
        public static final int ty_activator_status_change_failure = R.string.ty_activator_status_change_failure;
        public static final int ty_share_delete = R.string.ty_share_delete;
        public static final int camera_baby_name = R.string.camera_baby_name;
        public static final int check_update = R.string.check_update;
        public static final int group_create = R.string.group_create;
        public static final int group_edit_devices = R.string.group_edit_devices;
        public static final int group_position = R.string.group_position;
        public static final int group_rename = R.string.group_rename;
        public static final int help_and_feedback = R.string.help_and_feedback;
        public static final int menu_title_link = R.string.menu_title_link;
        public static final int menu_title_share = R.string.menu_title_share;
        public static final int ty_activator_dev_name = R.string.ty_activator_dev_name;
        public static final int ty_activator_dev_position = R.string.ty_activator_dev_position;
        public static final int ty_device_bind_multi_control_link = R.string.ty_device_bind_multi_control_link;
        public static final int ty_device_network_check_immediately = R.string.ty_device_network_check_immediately;
        public static final int ty_equipment_information = R.string.ty_equipment_information;
        public static final int ty_panel_share_group = R.string.ty_panel_share_group;
        public static final int ty_scene_and_automation = R.string.ty_scene_and_automation;
        public static final int ty_share_beshared = R.string.ty_share_beshared;
        public static final int ty_sync_control_item = R.string.ty_sync_control_item;
    }

    public static final class ActionIds {
        public static final int menu_list_title = R.id.menu_list_title;
        public static final int panel_device_img_sv = R.id.panel_device_img_sv;
        public static final int ll_base_info = R.id.ll_base_info;
        public static final int panel_dev_off_line_ll = R.id.panel_dev_off_line_ll;
        public static final int panel_device_name_tv = R.id.panel_device_name_tv;
        public static final int panel_device_location_dev = R.id.panel_device_location_dev;
        public static final int panel_edit_device_rl = R.id.panel_edit_device_rl;
        public static final int recycler_dev_info = R.id.recycler_dev_info;
        public static final int ll_third_control = R.id.ll_third_control;
        public static final int tv_third_control = R.id.tv_third_control;
        public static final int recycler_available_control = R.id.recycler_available_control;
        public static final int indicator_available_control = R.id.indicator_available_control;
        public static final int panel_off_line_warn = R.id.panel_off_line_warn;
        public static final int recycler_panel_more = R.id.recycler_panel_more;
        public static final int tv_remove_dev = R.id.tv_remove_dev;
        public static final int tv_reset_dev = R.id.tv_reset_dev;
        public static final int ll_dev = R.id.ll_dev;
        public static final int action_remove_share = R.id.action_remove_share;
        public static final int action_unconnect = R.id.action_unconnect;
        public static final int action_resume_factory_reset = R.id.action_resume_factory_reset;
        public static final int action_rename = R.id.action_rename;
        public static final int action_dev_position = R.id.action_dev_position;
        public static final int action_show_dev_img = R.id.action_show_dev_img;
        public static final int action_add_group = R.id.action_add_group;
        public static final int action_check_update = R.id.action_check_update;
        public static final int action_dev_from = R.id.action_dev_from;
        public static final int action_dev_info = R.id.action_dev_info;
        public static final int action_dev_network_check = R.id.action_dev_network_check;
        public static final int action_edit_group = R.id.action_edit_group;
        public static final int action_feedback = R.id.action_feedback;
        public static final int action_group_position = R.id.action_group_position;
        public static final int action_group_rename = R.id.action_group_rename;
        public static final int action_link = R.id.action_link;
        public static final int action_mutil_switch_link = R.id.action_mutil_switch_link;
        public static final int action_share = R.id.action_share;
        public static final int action_show_group_img = R.id.action_show_group_img;
        public static final int action_smart_and_auto = R.id.action_smart_and_auto;
        public static final int action_sync_control = R.id.action_sync_control;
    }

    public static final class BoolRes {
        public static final int is_scene_support = R.bool.is_scene_support;
    }
}
