/*
 * Feeds the home device list: a sorted copy of the home items is split into UI rows by
 * HomeItemListBuilder, and each row is drawn by one of the four item delegates registered in the
 * constructor. The adapter is on the SDK event bus from construction until release(). Camera
 * snapshot events update a JSON list of device-to-file entries cached under "snapshot_file", which
 * DeviceVideoItemDelegate reads when binding each device row. setPresenter hands the presenter to
 * every delegate; after release() the delegate list is empty, so later setPresenter calls reach no
 * delegate.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.homepage.view.base.adapter.IHomeAdapter;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;
import com.tuya.smart.homepage.view.classic.adapter.DeviceShootBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class BaseHomeAdapter extends BaseDelegateAdapter<List<IHomeUIItem>> implements CameraNotifyEvent, IHomeAdapter<HomeItemUIBean> {

    protected final Context context;
    private final DeviceVideoItemDelegate deviceDelegate;
    private List<ItemDelegate> delegates;

    /**
     * 按clientSortId从大到小排序
     */
    private Comparator clientSortComparator = new Comparator<HomeItemUIBean>() {
        @Override
        public int compare(HomeItemUIBean o1, HomeItemUIBean o2) {
            return compareClientSortId(o1, o2);
        }

        private int compareClientSortId(HomeItemUIBean u1, HomeItemUIBean u2) {
            if (u2.getClientSortId() > u1.getClientSortId()) {
                return 1;
            }
            if (u2.getClientSortId() == u1.getClientSortId()) {
                return 0;
            }
            return -1;
        }
    };

    private final LayoutInflater inflater;
    private List<HomeItemUIBean> items;
    protected HomePresenter presenter;

    public BaseHomeAdapter(Context context) {
        super();
        inflater = LayoutInflater.from(context);
        this.context = context;

        delegates = new ArrayList<>();

        deviceDelegate = new DeviceVideoItemDelegate(inflater, this.context);
        delegates.add(deviceDelegate);

        delegates.add(new TitleItemDelegate(inflater, this.context));
        delegates.add(new ShareTipItemDelegate(inflater, this.context));
        delegates.add(new EmptyItemDelegate(inflater, this.context));

        for (ItemDelegate itemDelegate : delegates) {
            delegatesManager.addDelegate(itemDelegate);
        }

        TuyaSmartSdk.getEventBus().register(this);
    }

    /**
     * Replaces the items with a fresh sorted copy and rebuilds the UI rows. This is the only place
     * items is filled, and handleSnapshotEvent reuses it, so this must run before the first
     * snapshot event.
     */
    public void setHomeItems(List<HomeItemUIBean> homeItems) {
        items = new ArrayList<>();
        items.addAll(sortItems(homeItems, -1L));
        List<IHomeUIItem> iHomeUIItems = HomeItemListBuilder.convertToUiItems(items);
        setItems(iHomeUIItems);
    }

    /**
     * Always returns a new list, so the caller's list is never reordered. Sorting happens only for
     * configSortId -1 with two or more items; any other configSortId keeps the input order.
     */
    public List<HomeItemUIBean> sortItems(List<HomeItemUIBean> itemsList, long configSortId) {
        List<HomeItemUIBean> rootItems = new ArrayList<>(itemsList);

        if (-1L == configSortId && rootItems.size() >= 2) {
            Collections.sort(rootItems, clientSortComparator);
        }

        return rootItems;
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        // The cast requires a HomePresenter; any other presenter type throws ClassCastException.
        this.presenter = (HomePresenter) presenter;
        for (ItemDelegate itemDelegate : delegates) {
            itemDelegate.setPresenter(this.presenter);
        }
    }

    /**
     * Releases and drops every delegate, then unregisters from the event bus the constructor
     * registered with; call it once the adapter is no longer shown.
     */
    public void release() {
        for (ItemDelegate itemDelegate : delegates) {
            itemDelegate.release();
        }
        delegates.clear();

        TuyaSmartSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEventMainThread(CameraSnapshotEvent event) {
        // Only SNAP-type events are acted on; every other type is ignored.
        if (event.getType() == CameraSnapshotEvent.Type.SNAP) {
            handleSnapshotEvent(event);
        }
    }

    private void handleSnapshotEvent(CameraSnapshotEvent event) {
        // Only status 1 is handled, and an event without a device id returns before the cache is
        // touched.
        if (event.getStatus() == 1) {
            String filePath = (String) event.getPath();
            String cacheStr = LoginInfoStore.get("snapshot_file");
            String devId = event.getDevId();
            if (devId == null) return;
            JsonHelper jsonHelper = new JsonHelper();
            List<DeviceShootBean> listShoot = jsonHelper.fromJson(cacheStr, new TypeReference<List<DeviceShootBean>>() {
            }.getType());
            if (listShoot == null || listShoot.size() == 0) {
                listShoot = new ArrayList<>();
                DeviceShootBean bean = new DeviceShootBean();
                bean.devId = devId;
                bean.filePath = filePath;
                listShoot.add(bean);
            } else {
                // Every entry with this device id has its old file deleted and its path replaced,
                // because the loop does not stop at the first match. If none matched, a new entry
                // is appended below.
                boolean flags = false;
                for (int i = 0; i < listShoot.size(); i++) {
                    DeviceShootBean bean = listShoot.get(i);
                    if (bean.devId != null && bean.devId.equals(devId)) {
                        deleteLastPhoto(bean.filePath);
                        flags = true;
                        bean.filePath = filePath;
                    }
                }
                if (!flags) {
                    DeviceShootBean bean = new DeviceShootBean();
                    bean.devId = devId;
                    bean.filePath = filePath;
                    listShoot.add(bean);
                }
            }
            // The cache is saved before the rows are rebuilt, so the rebind triggered by
            // notifyDataSetChanged reads the new path.
            LoginInfoStore.put("snapshot_file", jsonHelper.toJson(listShoot));
            List<IHomeUIItem> iHomeUIItems = HomeItemListBuilder.convertToUiItems(items);
            setItems(iHomeUIItems);
            notifyDataSetChanged();
        }
    }


    private void deleteLastPhoto(String photoPath) {
        // Deletes only an existing regular file; a missing path or a directory is skipped.
        File file = new File(photoPath);
        if (file.exists() && file.isFile()) {
            boolean delete = file.delete();
            L.d("zp", "last photo path file has bean deleted：" + delete);
        }
    }

}
