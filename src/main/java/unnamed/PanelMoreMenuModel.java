/*
 * Builds the rows of a device or group settings menu from the home SDK's cached device, group and
 * room data, and filters a list of third-party controls by a device's attribute bits. The
 * constructor works out once whether the user administers the current home and stores the answer
 * in the static admin flag. getMenuList then stores the caller's position text in the static
 * position field and dispatches on actionType to one private builder, which reads both statics.
 * Each builder collects IMenuBean rows into one or two sections, depending on admin, on device
 * attribute bits and on a scene-support boolean resource, and hands them to MenuUtils to become
 * MenuBean items. Because admin and position are static, every instance and every static builder
 * sees the values left by the latest constructor or getMenuList call.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.base.bean.ThirdControlBean;
import com.tuya.smart.panel.base.model.IThirdControlPanelMore;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

public class PanelMoreMenuModel extends BaseModel implements IThirdControlPanelMore {
    private static final String TAG = PanelMoreMenuModel.class.getSimpleName();
    /**
     * Shared by all instances and read by the static builders. Only setPosition writes it, so it
     * holds the normalised position from the most recent getMenuList call and is never null.
     */
    private static String position = "";
    /**
     * Starts false and is shared across instances. loadHomeAdmin overwrites it only when a home is
     * found, so a lookup that yields no home keeps whatever an earlier instance stored.
     */
    private static boolean admin = false;

    /**
     * Row buffer reused by getDeviceMenus only; every other builder collects its rows in local
     * lists.
     */
    private ArrayList<IMenuBean> menuItems = new ArrayList<>();

    public PanelMoreMenuModel(Context context) {
        super(context);
        // Runs in the constructor so that any builder called afterwards already sees the admin
        // status of the current home.
        loadHomeAdmin();
    }

    private void loadHomeAdmin() {
        // The family service is fetched from the service registry by its class name; a missing
        // registration gives null here.
        AbsFamilyService service = (AbsFamilyService) ServiceManager.getInstance().getService(AbsFamilyService.class.getName());
        // With no service the home id falls back to 0. If the SDK lookup then returns no HomeBean,
        // admin is left unchanged.
        long homeId = service != null ? service.b() : 0;
        HomeBean home = TuyaHomeSdk.getDataInstance().getHomeBean(homeId);
        if (home != null) {
            admin = home.isAdmin();
        }
    }

    /**
     * Returns the shared static flag, so it reflects the latest successful load by any instance,
     * not only by this one.
     */
    public boolean getAdmin() {
        return admin;
    }

    /**
     * Normalises null or empty input to "", so builders can put position straight into a row; for
     * example, null becomes "" and "Kitchen" stays "Kitchen".
     */
    private void setPosition(String pos) {
        if (!TextUtils.isEmpty(pos)) {
            position = pos;
        } else {
            position = "";
        }
    }

    // actionType selects which menu layout is built
    public List<MenuBean> getMenuList(Context context, String devId, int actionType, String devName, String position) {
        // Must run before the dispatch. The builders take the position row's value from the static
        // field; this method's parameter only shadows that field and is never read by them
        // directly.
        setPosition(position);
        // Values 1 to 9 each select one builder, and any other value returns an empty list. For 3
        // and 7, devId must be a numeric group id, because those builders call Long.parseLong on
        // it and a non-numeric string throws NumberFormatException.
        switch (actionType) {
            case 1:
                return getDeviceSettingMenus(devId, devName, context);
            case 2:
                return getCameraMenus(devId, context);
            case 3:
                return getGroupEditMenus(devId, devName, context);
            case 4:
                return getDeviceInfoMenus(devId, devName, context);
            case 5:
                return getSharedDeviceMenus(devId, devName);
            case 6:
                return getDeviceLinkMenus(devId, devName);
            case 7:
                return getSimpleGroupMenus(devId, devName, context);
            case 8:
                return getDeviceBasicMenus(devId, devName);
            case 9:
                return getDeviceEditMenus(devId, devName);
            default:
                return new ArrayList<>();
        }
    }

    /**
     * Returns a flat list rather than sections. The image row and the name row appear only when
     * the device exists and the field is non-empty. The position row follows, with one gap: a room
     * whose name is empty adds no row at all. For example, a device with an icon and a name but no
     * room gives three rows, the last with an empty value.
     */
    public ArrayList<MenuBean> getDeviceMenus(String devId) {
        menuItems.clear();
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        RoomBean roomBean = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(devId);
        if (deviceBean != null) {
            if (!TextUtils.isEmpty(deviceBean.getIconUrl())) {
                // The flag argument is "1" for home admins and "0" otherwise, and every row in
                // this method computes it the same way.
                String isAdmin = admin ? "1" : "0";
                menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), deviceBean.getIconUrl(), isAdmin, String.valueOf(R.id.action_show_dev_img)));
            }
            if (!TextUtils.isEmpty(deviceBean.getName())) {
                String isAdmin = admin ? "1" : "0";
                menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_name), deviceBean.getName(), isAdmin, String.valueOf(R.id.action_rename)));
            }
        }
        String isAdmin = admin ? "1" : "0";
        // A room with a name shows that name as the value; a room with an empty name adds no
        // position row.
        if (roomBean != null) {
            if (!TextUtils.isEmpty(roomBean.getName())) {
                menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_position), roomBean.getName(), isAdmin, String.valueOf(R.id.action_dev_position)));
            }
        } else {
            // With no room at all, the position row is still added, with an empty value.
            menuItems.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_position), "", isAdmin, String.valueOf(R.id.action_dev_position)));
        }
        // Rows are built in the instance field menuItems, emptied at the start of each call.
        return MenuUtils.toMenuList(menuItems);
    }

    /**
     * Differs from the group builders reached through getMenuList. The position value comes from
     * the group's own room name instead of the static field, and all three rows are always added,
     * with only their flag depending on admin. An unknown groupId returns an empty list.
     */
    public List<MenuBean> getGroupMenus(long groupId) {
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (groupBean == null) {
            return new ArrayList<>();
        }
        RoomBean roomBean = TuyaHomeSdk.getDataInstance().getGroupRoomBean(groupBean.getId());
        // This local shadows the static position field and stays "" when the group has no room.
        String position = "";
        if (roomBean != null) {
            position = roomBean.getName();
        }
        String iconUrl = groupBean.getIconUrl();
        ArrayList<IMenuBean> groupEditEMenus = new ArrayList<>();
        String isAdmin = admin ? "1" : "0";
        groupEditEMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), iconUrl, isAdmin, String.valueOf(R.id.action_show_group_img)));
        groupEditEMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_rename), groupBean.getName(), isAdmin, String.valueOf(R.id.action_group_rename)));
        groupEditEMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_position), position, isAdmin, String.valueOf(R.id.action_group_position)));
        // Wrapped as a single section, so MenuUtils.toGroupedMenuList produces one group.
        ArrayList<ArrayList<IMenuBean>> arrayList = new ArrayList<>();
        arrayList.add(groupEditEMenus);
        return MenuUtils.toGroupedMenuList(arrayList);
    }

    /**
     * The rows do not depend on admin, and their flags are fixed. An optional sync row comes
     * first, then the devName row, feedback, and any extra rows at the end. A device that is not
     * found skips only the sync row.
     */
    private List<MenuBean> getSharedDeviceMenus(String devId, String devName) {
        ArrayList<IMenuBean> deviceSettingMenus = new ArrayList<>();
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // The long literal matters. With an int 1, the shift distance would be masked to 36 & 31 =
        // 4 and bit 4 would be tested instead. For example, attribute 1L<<36 = 68719476736 passes,
        // while attribute 16 does not.
        if (deviceBean != null && (deviceBean.getAttribute() & (1l << 36)) != 0) {
            deviceSettingMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_sync_control_item), "1", String.valueOf(R.id.action_sync_control)));
        }
        // devName is shown as this row's value, with the flag fixed at "0" whatever the admin
        // status.
        deviceSettingMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_share_beshared), devName, "0", String.valueOf(R.id.action_dev_from)));
        deviceSettingMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback), null, "1", String.valueOf(R.id.action_feedback)));
        // Extra rows from MenuHelper are appended after feedback, keyed by the device id, using
        // the inherited mContext rather than the context passed to getMenuList.
        MenuHelper.addExtraMenus(mContext, devId, deviceSettingMenus);
        ArrayList<ArrayList<IMenuBean>> arrayList = new ArrayList<>();
        arrayList.add(deviceSettingMenus);
        return MenuUtils.toGroupedMenuList(arrayList);
    }

    /**
     * Used for actionType 9 and returns an empty list for an unknown device. The first section
     * holds name, image, position, share for admins, and info. The second holds scene, feedback,
     * extras, network check, and update for admins. No attribute bits are checked here.
     */
    private List<MenuBean> getDeviceEditMenus(String devId, String devName) {
        ArrayList<IMenuBean> deviceSettingMenus = new ArrayList<>();
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) {
            return new ArrayList<>();
        }
        String iconUrl = deviceBean.getIconUrl();
        // Both branches add the same three rows in the same order and differ only in the flag.
        // position is the static value stored by getMenuList.
        if (admin) {
            deviceSettingMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device), devName, "1", String.valueOf(R.id.action_rename)));
            deviceSettingMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), iconUrl, "1", String.valueOf(R.id.action_show_dev_img)));
            deviceSettingMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position), position, "1", String.valueOf(R.id.action_dev_position)));
        } else {
            deviceSettingMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device), devName, "0", String.valueOf(R.id.action_rename)));
            deviceSettingMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), iconUrl, "0", String.valueOf(R.id.action_show_dev_img)));
            deviceSettingMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position), position, "0", String.valueOf(R.id.action_dev_position)));
        }
        // Share is offered to admins whatever the device's attributes.
        if (admin) {
            deviceSettingMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_share), "1", String.valueOf(R.id.action_share)));
        }
        deviceSettingMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information), "1", String.valueOf(R.id.action_dev_info)));
        ArrayList<IMenuBean> others = new ArrayList<>();
        // The scene row needs the scene-support resource set to true, and the device must not be
        // of any of the four gateway kinds tested on the next line.
        if (TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_scene_support)) {
            if (!deviceBean.isBleMeshWifi() && !deviceBean.is433Wifi() && !deviceBean.isZigBeeWifi() && !deviceBean.isInfraredWifi()) {
                others.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_scene_and_automation), "1", String.valueOf(R.id.action_smart_and_auto)));
            }
        }
        others.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback), "1", String.valueOf(R.id.action_feedback)));
        MenuHelper.addExtraMenus(mContext, devId, others);
        // Added after the extra rows, so any MenuHelper rows sit between feedback and network
        // check. This builder adds the row for every device. The empty first argument selects the
        // four-argument form, with the label as its second value.
        others.add(new IMenuBean("", TuyaSdk.getApplication().getString(R.string.ty_device_network_check_immediately), "1", String.valueOf(R.id.action_dev_network_check)));
        if (admin) {
            others.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.check_update), "1", String.valueOf(R.id.action_check_update)));
        }

        // The order of the two sections here is the order the grouped menu shows them.
        ArrayList<ArrayList<IMenuBean>> arrayList = new ArrayList<>();
        arrayList.add(deviceSettingMenus);
        arrayList.add(others);
        return MenuUtils.toGroupedMenuList(arrayList);
    }

    /**
     * Used for actionType 6 and returns an empty list for an unknown device. It matches
     * getDeviceBasicMenus row for row, plus a group-creation row for admins. Sync control needs
     * attribute bit 36 for any user; multi-control needs bit 32 and link needs bit 29, and both of
     * those are admin only.
     */
    private List<MenuBean> getDeviceLinkMenus(String devId, String devName) {
        ArrayList<IMenuBean> deviceSettingMenus = new ArrayList<>();
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) {
            return new ArrayList<>();
        }
        String iconUrl = deviceBean.getIconUrl();
        if (admin) {
            deviceSettingMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device), devName, "1", String.valueOf(R.id.action_rename)));
            deviceSettingMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), iconUrl, "1", String.valueOf(R.id.action_show_dev_img)));
            deviceSettingMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position), position, "1", String.valueOf(R.id.action_dev_position)));
        } else {
            deviceSettingMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device), devName, "0", String.valueOf(R.id.action_rename)));
            deviceSettingMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), iconUrl, "0", String.valueOf(R.id.action_show_dev_img)));
            deviceSettingMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position), position, "0", String.valueOf(R.id.action_dev_position)));
        }
        // Not gated by admin, so shared users also get the sync row when bit 36 is set.
        if (deviceBean != null && (deviceBean.getAttribute() & (1l << 36)) != 0) {
            deviceSettingMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_sync_control_item), "1", String.valueOf(R.id.action_sync_control)));
        }
        // Needs both admin and attribute bit 32; for example, an admin whose device has attribute
        // 1L<<32 = 4294967296 gets this row.
        if (admin && deviceBean != null && (deviceBean.getAttribute() & (1l << 32)) != 0) {
            deviceSettingMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_device_bind_multi_control_link), "1", String.valueOf(R.id.action_mutil_switch_link)));
        }
        if (admin) {
            deviceSettingMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_share), "1", String.valueOf(R.id.action_share)));
        }
        // Needs both admin and attribute bit 29 (1L<<29 = 536870912).
        if (admin && deviceBean != null && (deviceBean.getAttribute() & (1l << 29)) != 0) {
            deviceSettingMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_link), "1", String.valueOf(R.id.action_link)));
        }
        // This admin-only row is the one row that sets this builder apart from
        // getDeviceBasicMenus.
        if (admin) {
            deviceSettingMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_create), "1", String.valueOf(R.id.action_add_group)));
        }
        deviceSettingMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information), "1", String.valueOf(R.id.action_dev_info)));
        ArrayList<IMenuBean> others = new ArrayList<>();
        if (TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_scene_support)) {
            if (!deviceBean.isBleMeshWifi() && !deviceBean.is433Wifi() && !deviceBean.isZigBeeWifi() && !deviceBean.isInfraredWifi()) {
                others.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_scene_and_automation), "1", String.valueOf(R.id.action_smart_and_auto)));
            }
        }
        others.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback), "1", String.valueOf(R.id.action_feedback)));
        MenuHelper.addExtraMenus(mContext, devId, others);
        // Here network check needs the device to be both SIG mesh and BLE-mesh Wi-Fi; either alone
        // adds no row.
        if (deviceBean != null && deviceBean.isSigMesh() && deviceBean.isBleMeshWifi()) {
            others.add(new IMenuBean("", TuyaSdk.getApplication().getString(R.string.ty_device_network_check_immediately), "1", String.valueOf(R.id.action_dev_network_check)));
        }
        if (admin) {
            others.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.check_update), "1", String.valueOf(R.id.action_check_update)));
        }

        ArrayList<ArrayList<IMenuBean>> arrayList = new ArrayList<>();
        arrayList.add(deviceSettingMenus);
        arrayList.add(others);
        return MenuUtils.toGroupedMenuList(arrayList);
    }

    /**
     * Used for actionType 8 and returns an empty list for an unknown device. Its rows and their
     * conditions are the same as in getDeviceLinkMenus, minus the group-creation row.
     */
    private List<MenuBean> getDeviceBasicMenus(String devId, String devName) {
        ArrayList<IMenuBean> deviceSettingMenus = new ArrayList<>();
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) {
            return new ArrayList<>();
        }
        String iconUrl = deviceBean.getIconUrl();
        if (admin) {
            deviceSettingMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device), devName, "1", String.valueOf(R.id.action_rename)));
            deviceSettingMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), iconUrl, "1", String.valueOf(R.id.action_show_dev_img)));
            deviceSettingMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position), position, "1", String.valueOf(R.id.action_dev_position)));
        } else {
            deviceSettingMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device), devName, "0", String.valueOf(R.id.action_rename)));
            deviceSettingMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), iconUrl, "0", String.valueOf(R.id.action_show_dev_img)));
            deviceSettingMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position), position, "0", String.valueOf(R.id.action_dev_position)));
        }
        if (deviceBean != null && (deviceBean.getAttribute() & (1l << 36)) != 0) {
            deviceSettingMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_sync_control_item), "1", String.valueOf(R.id.action_sync_control)));
        }
        if (admin && deviceBean != null && (deviceBean.getAttribute() & (1l << 32)) != 0) {
            deviceSettingMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_device_bind_multi_control_link), "1", String.valueOf(R.id.action_mutil_switch_link)));
        }
        if (admin) {
            deviceSettingMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_share), "1", String.valueOf(R.id.action_share)));
        }
        if (admin && deviceBean != null && (deviceBean.getAttribute() & (1l << 29)) != 0) {
            deviceSettingMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_link), "1", String.valueOf(R.id.action_link)));
        }
        deviceSettingMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information), "1", String.valueOf(R.id.action_dev_info)));
        ArrayList<IMenuBean> others = new ArrayList<>();
        if (TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_scene_support)) {
            if (!deviceBean.isBleMeshWifi() && !deviceBean.is433Wifi() && !deviceBean.isZigBeeWifi() && !deviceBean.isInfraredWifi()) {
                others.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_scene_and_automation), "1", String.valueOf(R.id.action_smart_and_auto)));
            }
        }
        others.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback), "1", String.valueOf(R.id.action_feedback)));
        MenuHelper.addExtraMenus(mContext, devId, others);
        // Same rule as the link builder: both isSigMesh and isBleMeshWifi must hold.
        if (deviceBean != null && deviceBean.isSigMesh() && deviceBean.isBleMeshWifi()) {
            others.add(new IMenuBean("", TuyaSdk.getApplication().getString(R.string.ty_device_network_check_immediately), "1", String.valueOf(R.id.action_dev_network_check)));
        }
        if (admin) {
            others.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.check_update), "1", String.valueOf(R.id.action_check_update)));
        }

        ArrayList<ArrayList<IMenuBean>> arrayList = new ArrayList<>();
        arrayList.add(deviceSettingMenus);
        arrayList.add(others);
        return MenuUtils.toGroupedMenuList(arrayList);
    }

    /**
     * Used for actionType 1. Being static, it cannot see the inherited field; its mContext
     * parameter is the context given to getMenuList, and MenuHelper uses that context. Unlike the
     * other device builders, share and update are also withheld from 433 sub-devices.
     */
    private static List<MenuBean> getDeviceSettingMenus(String devId, String devName, Context mContext) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) {
            return new ArrayList<>();
        }
        String iconUrl = deviceBean.getIconUrl();
        ArrayList<IMenuBean> deviceSettingMenus = new ArrayList<>();
        if (admin) {
            deviceSettingMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device), devName, "1", String.valueOf(R.id.action_rename)));
            deviceSettingMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), iconUrl, "1", String.valueOf(R.id.action_show_dev_img)));
            deviceSettingMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position), position, "1", String.valueOf(R.id.action_dev_position)));
        } else {
            deviceSettingMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.rename_device), devName, "0", String.valueOf(R.id.action_rename)));
            deviceSettingMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), iconUrl, "0", String.valueOf(R.id.action_show_dev_img)));
            deviceSettingMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.device_position), position, "0", String.valueOf(R.id.action_dev_position)));
        }

        if (deviceBean != null && (deviceBean.getAttribute() & (1l << 36)) != 0) {
            deviceSettingMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_sync_control_item), "1", String.valueOf(R.id.action_sync_control)));
        }
        if (admin && deviceBean != null && (deviceBean.getAttribute() & (1l << 32)) != 0) {
            deviceSettingMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_device_bind_multi_control_link), "1", String.valueOf(R.id.action_mutil_switch_link)));
        }
        // Admins get share unless the device is a 433 sub-device.
        if (admin && deviceBean != null && !deviceBean.is433SubDev()) {
            deviceSettingMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_share), "1", String.valueOf(R.id.action_share)));
        }
        if (admin && deviceBean != null && (deviceBean.getAttribute() & (1l << 29)) != 0) {
            deviceSettingMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_link), "1", String.valueOf(R.id.action_link)));
        }

        deviceSettingMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information), "1", String.valueOf(R.id.action_dev_info)));

        ArrayList<IMenuBean> others = new ArrayList<>();
        if (TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_scene_support)) {

            if (!deviceBean.isBleMeshWifi() && !deviceBean.is433Wifi() && !deviceBean.isZigBeeWifi() && !deviceBean.isInfraredWifi()) {
                others.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_scene_and_automation), "1", String.valueOf(R.id.action_smart_and_auto)));
            }
        }

        others.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback), "1", String.valueOf(R.id.action_feedback)));
        MenuHelper.addExtraMenus(mContext, devId, others);

        // Network check is added unless the device is a ZigBee sub-device or its product has
        // attribute bit 12 set. For example, a Wi-Fi device whose product attribute is 0 gets the
        // row.
        if (deviceBean != null && !deviceBean.isZigBeeSubDev() && !hasProductAttribute(deviceBean)) {
            others.add(new IMenuBean("", TuyaSdk.getApplication().getString(R.string.ty_device_network_check_immediately), "1", String.valueOf(R.id.action_dev_network_check)));
        }
        // Uses the same gate as share: admin, and not a 433 sub-device.
        if (admin && deviceBean != null && !deviceBean.is433SubDev()) {
            others.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.check_update), "1", String.valueOf(R.id.action_check_update)));
        }

        ArrayList<ArrayList<IMenuBean>> arrayList = new ArrayList<>();
        arrayList.add(deviceSettingMenus);
        arrayList.add(others);
        return MenuUtils.toGroupedMenuList(arrayList);
    }

    /**
     * Always returns one section with the single info row, even when devId matches no device.
     */
    private static List<MenuBean> getDeviceInfoMenus(String devId, String devName, Context mContext) {
        ArrayList<IMenuBean> deviceInfoMenus = new ArrayList<>();
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        deviceInfoMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information), "1", String.valueOf(R.id.action_dev_info)));
        ArrayList<ArrayList<IMenuBean>> arrayList = new ArrayList<>();
        arrayList.add(deviceInfoMenus);
        return MenuUtils.toGroupedMenuList(arrayList);
    }

    /**
     * Used for actionType 2 and returns an empty list for an unknown device. The rows produced are
     * the name row, a share row for admins and the info row, in that order. The second section is
     * passed on holding no rows.
     */
    private static List<MenuBean> getCameraMenus(String devId, Context mContext) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) {
            return new ArrayList<>();
        }
        // The name comes from the cached device, since getMenuList passes no devName for this
        // case.
        String devName = deviceBean.getName();
        String iconUrl = deviceBean.getIconUrl();
        ArrayList<IMenuBean> deviceSettingMenus = new ArrayList<>();
        if (admin) {
            deviceSettingMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.camera_baby_name), devName, "1", String.valueOf(R.id.action_rename)));
        } else {
            deviceSettingMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.camera_baby_name), devName, "0", String.valueOf(R.id.action_rename)));
        }

        if (deviceBean != null && (deviceBean.getAttribute() & (1l << 36)) != 0) {
        }
        if (admin && deviceBean != null && (deviceBean.getAttribute() & (1l << 32)) != 0) {
        }
        if (admin) {
            deviceSettingMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.menu_title_share), "1", String.valueOf(R.id.action_share)));
            if (deviceBean.isZigBeeSubDev() && !TextUtils.isEmpty(deviceBean.getMeshId())) {
                DeviceBean sigMesh = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceBean.getMeshId());
                if (sigMesh != null && TuyaUtil.compareVersion(sigMesh.getCadv(), "1.0.2")) {
                }
            }
        }
        if (admin && deviceBean != null && (deviceBean.getAttribute() & (1l << 29)) != 0) {
        }
        deviceSettingMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_equipment_information), "1", String.valueOf(R.id.action_dev_info)));

        ArrayList<IMenuBean> others = new ArrayList<>();

        if (TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_scene_support)) {

            if (!deviceBean.isBleMeshWifi() && !deviceBean.is433Wifi() && !deviceBean.isZigBeeWifi() && !deviceBean.isInfraredWifi()) {
            }
        }
        if (!deviceBean.isZigBeeSubDev() && !hasProductAttribute(deviceBean)) {
            if (!deviceBean.isVirtual()) {
                if (admin && deviceBean != null && !deviceBean.is433SubDev()) {
                }
            }
        }

        ArrayList<ArrayList<IMenuBean>> arrayList = new ArrayList<>();
        arrayList.add(deviceSettingMenus);
        arrayList.add(others);
        return MenuUtils.toGroupedMenuList(arrayList);
    }

    /**
     * Used for actionType 3, where groupId must parse as a long. An unknown group returns an empty
     * list. The row order depends on admin, and the scene row at the end is added without checking
     * the scene-support resource.
     */
    private static List<MenuBean> getGroupEditMenus(String groupId, String devName, Context mContext) {
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(groupId));
        if (groupBean == null) {
            return new ArrayList<>();
        }
        String iconUrl = groupBean.getIconUrl();
        ArrayList<IMenuBean> groupEditEMenus = new ArrayList<>();
        // Admins get image, rename and position in that order, each always present.
        if (admin) {
            groupEditEMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), iconUrl, "1", String.valueOf(R.id.action_show_group_img)));
            groupEditEMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_rename), devName, "1", String.valueOf(R.id.action_group_rename)));
            groupEditEMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_position), position, "1", String.valueOf(R.id.action_group_position)));
        } else {
            // Non-admins see name and position only when they are non-empty, and the image row
            // moves last. For example, with devName "" and position "Hall", they get a position
            // row followed by the image row.
            if (!TextUtils.isEmpty(devName)) {
                groupEditEMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_rename), devName, "0", String.valueOf(R.id.action_group_rename)));
            }
            if (!TextUtils.isEmpty(position)) {
                groupEditEMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_position), position, "0", String.valueOf(R.id.action_group_position)));
            }
            groupEditEMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), iconUrl, "0", String.valueOf(R.id.action_show_group_img)));
        }

        // The device count becomes the value of the edit-devices row. A null or empty list gives
        // 0, and three devices give "3".
        List<DeviceBean> deviceList = groupBean.getDeviceBeans();
        int num = 0;
        if (deviceList != null && deviceList.size() > 0) {
            num = deviceList.size();
        }
        if (admin) {
            groupEditEMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_edit_devices), num + "", "1", String.valueOf(R.id.action_edit_group)));
        }
        // Admins get a group share row unless the group's type is 2.
        if (admin && (groupBean == null || groupBean.getType() != 2)) {
            groupEditEMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_panel_share_group), "1", String.valueOf(R.id.action_share)));
        }
        groupEditEMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_scene_and_automation), "1", String.valueOf(R.id.action_smart_and_auto)));
        ArrayList<ArrayList<IMenuBean>> arrayList = new ArrayList<>();
        arrayList.add(groupEditEMenus);
        return MenuUtils.toGroupedMenuList(arrayList);
    }

    /**
     * Used for actionType 7, where groupId must parse as a long; an unknown group returns an empty
     * list. The first section holds image, rename and position for everyone, plus edit-devices for
     * admins. The second holds scene (if the resource allows), feedback and extras.
     */
    private static List<MenuBean> getSimpleGroupMenus(String groupId, String devName, Context mContext) {
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(groupId));
        if (groupBean == null) {
            return new ArrayList<>();
        }
        String iconUrl = groupBean.getIconUrl();
        ArrayList<IMenuBean> groupEditEMenus = new ArrayList<>();
        List<DeviceBean> deviceList = groupBean.getDeviceBeans();
        int num = 0;
        if (deviceList != null && deviceList.size() > 0) {
            num = deviceList.size();
        }
        if (admin) {
            // This image row uses action_show_dev_img, whereas getGroupEditMenus uses
            // action_show_group_img for the same title.
            groupEditEMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), iconUrl, "1", String.valueOf(R.id.action_show_dev_img)));
            groupEditEMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_rename), devName, "1", String.valueOf(R.id.action_group_rename)));
            groupEditEMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_position), position, "1", String.valueOf(R.id.action_group_position)));
            // The device count from above appears only for admins, as the last row of the first
            // section.
            groupEditEMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_edit_devices), num + "", "1", String.valueOf(R.id.action_edit_group)));
        } else {
            groupEditEMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_activator_dev_img), iconUrl, "0", String.valueOf(R.id.action_show_dev_img)));
            groupEditEMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_rename), devName, "0", String.valueOf(R.id.action_group_rename)));
            groupEditEMenus.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.group_position), position, "0", String.valueOf(R.id.action_group_position)));
        }
        ArrayList<IMenuBean> others = new ArrayList<>();
        // Unlike in getGroupEditMenus, the scene row here depends on the scene-support resource.
        if (TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_scene_support)) {
            others.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.ty_scene_and_automation), "1", String.valueOf(R.id.action_smart_and_auto)));
        }
        others.add(new IMenuBean(TuyaSdk.getApplication().getString(R.string.help_and_feedback), "1", String.valueOf(R.id.action_feedback)));
        // Extras are keyed by the group id string instead of a device id.
        MenuHelper.addExtraMenus(mContext, groupId, others);
        ArrayList<ArrayList<IMenuBean>> arrayList = new ArrayList<>();
        arrayList.add(groupEditEMenus);
        arrayList.add(others);
        return MenuUtils.toGroupedMenuList(arrayList);
    }

    /**
     * Public entry point that delegates straight to the private filter.
     */
    public List<ThirdControlBean> filterControls(String tuyaId, ArrayList<ThirdControlBean> controls) {
        return filterDeviceControls(tuyaId, controls);
    }

    // keeps the controls whose attribute bit is set on the device
    private List<ThirdControlBean> filterDeviceControls(String tuyaId, ArrayList<ThirdControlBean> controls) {
        List<ThirdControlBean> thirdControlBeans = new ArrayList<>();
        // A device that is not found yields an empty result, whatever controls are passed in.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(tuyaId);
        if (deviceBean != null) {
            for (int i = 0; i < controls.size(); i++) {
                ThirdControlBean thirdControlBean = controls.get(i);
                long attributeSign = thirdControlBean.getAttributeSign();
                // Shift binds tighter than &, so this is (1L << sign) & attribute. The long shift
                // uses only the low six bits of the distance, so sign 29 tests bit 29, sign 64
                // tests bit 0 and sign -1 tests bit 63.
                if ((1l << ((int) attributeSign) & deviceBean.getAttribute()) != 0) {
                    // Kept controls stay in their input order, and duplicates in the input are
                    // kept as duplicates.
                    thirdControlBeans.add(thirdControlBean);
                }
            }
        }
        return thirdControlBeans;
    }

    /**
     * True only when the device has a product bean whose attribute has bit 12 set. For example, a
     * product attribute of 4096 gives true, and a missing product bean gives false.
     */
    private static boolean hasProductAttribute(DeviceBean deviceBean) {
        return deviceBean.getProductBean() != null && (deviceBean.getProductBean().getAttribute() & (1l << 12)) != 0;
    }

    /**
     * Left empty; this model opens no listeners or requests that it would need to close.
     */
    @Override
    public void onDestroy() {
    }
}
