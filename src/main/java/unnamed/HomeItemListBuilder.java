/*
 * Turns the sorted home items into the rows the home list displays: own devices first, then a
 * share tip and the shared devices, and a closing tip row at the end.
 */
package unnamed;

import com.tuya.smart.homepage.view.base.bean.HomeUIEmpty;
import com.tuya.smart.homepage.view.base.bean.HomeUILastTip;
import com.tuya.smart.homepage.view.base.bean.HomeUIShareTip;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据转换类
 */
public final class HomeItemListBuilder {

    /**
     * Keeps input order within each group: for [A own, B shared, C own] it returns [A, C,
     * ShareTip, B, LastTip]. An empty list gives [Empty, LastTip], and the share tip appears only
     * when at least one item is shared.
     */
    public static List<IHomeUIItem> convertToUiItems(List<HomeItemUIBean> items) {  //数据转换成UiItem
        List<IHomeUIItem> uiItems = new ArrayList<>();
        if (!items.isEmpty()) { //有数据
            List<HomeItemUIBean> myDevices = new ArrayList<>();
            List<HomeItemUIBean> sharedDevices = new ArrayList<>();
            for (HomeItemUIBean homeItem : items) { //区分分享的设备
                if (homeItem.isShared()) {
                    sharedDevices.add(homeItem);
                } else {
                    myDevices.add(homeItem);
                }
            }
            uiItems.addAll(myDevices);
            if (!sharedDevices.isEmpty()) {
                uiItems.add(new HomeUIShareTip());
                uiItems.addAll(sharedDevices);
            }
        } else {
            uiItems.add(new HomeUIEmpty());
        }
        uiItems.add(new HomeUILastTip());

        return uiItems;
    }

}
