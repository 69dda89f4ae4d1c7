/*
 * Builds the settings screen for one device panel and routes user actions to a presenter. onCreate
 * reads the device id, shapes the header for the inherited deviceType (4 is treated as a shared
 * device), wires two vertical lists and the click handlers, and then asks the presenter for menus,
 * third-party controls, offline-warning support and device info. Results come back through
 * updateMenuList, showThirdControls, setOffLineWarnSupport and setOffLineStatus. The
 * ignoreSwitchEvent flag links those callbacks to the offline switch listener, so that state set
 * by code is not uploaded again. onResume reloads the menus and refreshes the header from the
 * presenter's device bean.
 */
package com.tuya.smart.panel.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.base.adapter.DevMenuListAdapter;
import com.tuya.smart.panel.base.bean.ThirdControlBean;
import com.tuya.smart.panel.base.interactor.bean.UpdateOffLineBean;
import com.tuya.smart.panel.base.presenter.DevPanelMorePresenter;
import com.tuya.smart.panel.base.presenter.PanelMorePresenter;
import com.tuya.smart.panel.base.view.IPanelMoreExtensionView;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.panel.base.view.horizontalPage.CircleIndicator;
import com.tuya.smart.panel.base.view.horizontalPage.HorizontalPageLayoutManager;
import com.tuya.smart.panel.base.view.horizontalPage.PagingScrollHelper;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.SwitchButton;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.LoadingUtils;
import unnamed.PanelEventDispatcher;
import unnamed.PanelMorePresenterFactory;
import unnamed.R;
import unnamed.RecyclerUtils;
import unnamed.ToastUtil;
import unnamed.ViewUtils;

public class GoldPigDevPanelMoreActivity extends PanelMoreActivity implements IPanelMoreExtensionView {

    private TextView deviceNameText;
    private SimpleDraweeView deviceImage;
    private TextView deviceLocationText;
    private RelativeLayout editDeviceLayout;
    private RecyclerView devInfoList;
    private DevMenuListAdapter menuAdapter;
    private LinearLayout thirdControlLayout;
    private TextView thirdControlTitle;
    private RecyclerView thirdControlList;
    private CircleIndicator thirdControlIndicator;
    private ThirdControlAdapter thirdControlAdapter;
    /**
     * One helper serves for the life of the activity. It pages the third-control list horizontally
     * and supplies the page count shown by the indicator.
     */
    private PagingScrollHelper pagingHelper = new PagingScrollHelper();
    /**
     * This holds the page the indicator last showed. It starts at 0 to match initIndicator(count,
     * 0), so the indicator is only touched when the page really changes.
     */
    private int currentPage = 0;

    private SwitchButton offLineSwitch;

    private RecyclerView panelMoreList;
    private TextView removeDevText;
    private TextView resetDevText;
    private DeviceBean deviceBean;
    private String devId;
    private boolean ignoreSwitchEvent = false;

    // 设备信息区域
    private LinearLayout baseInfoLayout;

    private LinearLayout offLineLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gold_pig_panel_activity_panel_dev_more);
        // The device id is used for the SDK device lookup in initViews, for loadDeviceInfo and for
        // the room lookup in onResume. It is null if the extra is missing.
        devId = getIntent().getStringExtra("extra_panel_dev_id");
        // The order matters. Views must be bound before the lists and listeners use them,
        // initLists creates menuAdapter before initListeners attaches its click handler, and
        // initData runs last so that presenter callbacks find every view and adapter ready.
        initToolbar();
        initViews();
        initLists();
        initListeners();
        initData();
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setTitle(getString(R.string.activity_title_setting));
    }

    private void initData() {
        // The menu list is requested from any presenter. The extra loads run only when the
        // presenter is a DevPanelMorePresenter, because only that type offers them.
        presenter.loadMenuList();
        if (presenter instanceof DevPanelMorePresenter) {
            ((DevPanelMorePresenter)presenter).loadThirdControls();
            ((DevPanelMorePresenter)presenter).checkOffLineWarn();
            ((DevPanelMorePresenter)presenter).loadDeviceInfo(devId);
        }
    }


    private void initViews() {
        hideTitleBarLine();
        deviceImage = findViewById(R.id.panel_device_img_sv);
        baseInfoLayout = findViewById(R.id.ll_base_info);
        offLineLayout = findViewById(R.id.panel_dev_off_line_ll);
        deviceNameText = findViewById(R.id.panel_device_name_tv);
        deviceLocationText = findViewById(R.id.panel_device_location_dev);
        editDeviceLayout = findViewById(R.id.panel_edit_device_rl);
        devInfoList = findViewById(R.id.recycler_dev_info);
        thirdControlLayout = findViewById(R.id.ll_third_control);
        thirdControlTitle = findViewById(R.id.tv_third_control);
        thirdControlList = findViewById(R.id.recycler_available_control);
        thirdControlIndicator = findViewById(R.id.indicator_available_control);
        offLineSwitch = findViewById(R.id.panel_off_line_warn);
        panelMoreList = findViewById(R.id.recycler_panel_more);
        removeDevText = findViewById(R.id.tv_remove_dev);
        resetDevText = findViewById(R.id.tv_reset_dev);

        // Types 6 and 8 keep the device header when isDevPanelShown allows it and hide the reset
        // entry. Type 4 always shows the ll_dev block, hides reset and base info, and switches to
        // share wording. Every other type only applies updateDevLayout.
        if (deviceType == 6 || deviceType == 8) {
            updateDevLayout();
            setViewGone(resetDevText);
        } else if (deviceType == 4) {
            // 共享设备
            ViewUtils.setGone(resetDevText);
            baseInfoLayout.setVisibility(View.GONE);
            setViewVisible(findViewById(R.id.ll_dev));
            setupShareMode();
        } else {
            updateDevLayout();
        }

        // The bean is read from the SDK's local data by devId. A missing device stops initViews
        // here, after the layout has already been set up.
        deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) return;

        deviceBean.isWifiDevice();
        deviceBean.isVirtual();
    }

    @Override
    public PanelMorePresenter createPresenter(Context context, IPanelMoreView view) {
        Intent data = getIntent();
        PanelMorePresenter presenter = null;
        // Only types 6 and 8 try PanelMorePresenterFactory, which gets this activity as its view.
        // If it yields null the activity is finished, but a DevPanelMorePresenter is still
        // returned, so the caller never receives null.
        if (deviceType == 6 || deviceType == 8) {
            presenter = PanelMorePresenterFactory.create(this, data, this);
            if (presenter == null) {
                finish();
            }
        }
        return presenter == null ? new DevPanelMorePresenter(context, data, view) : presenter;
    }


    private void initLists() {

        // The bottom list shows the inherited panelAdapter, which updateMenuList fills. The upper
        // list shows menuAdapter, which holds device-info menu entries.
        PanelLayoutManager panelManager = new PanelLayoutManager(this, RecyclerView.VERTICAL, false);
        panelMoreList.setLayoutManager(panelManager);
        RecyclerUtils.setupRecyclerView(panelMoreList);
        panelMoreList.setAdapter(panelAdapter);

        PanelLayoutManager menuManager = new PanelLayoutManager(this, RecyclerView.VERTICAL, false);
        devInfoList.setLayoutManager(menuManager);
        RecyclerUtils.setupRecyclerView(devInfoList);
        menuAdapter = new DevMenuListAdapter(this);
        devInfoList.setAdapter(menuAdapter);
    }

    private void initListeners() {
        menuAdapter.setOnItemClickListener(new DevMenuListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(IMenuBean menuBean) {
                if (menuBean != null) {
                    // Menu targets are resource ids stored as strings, the same form
                    // updateMenuList compares with String.valueOf(R.id...). A target that is not a
                    // decimal integer makes Integer.valueOf throw NumberFormatException.
                    int target = Integer.valueOf(menuBean.getTarget());
                    presenter.onMenuClick(target);
                }
            }
        });
        editDeviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // The edit-device row sends its own view id as the menu action, so the presenter
                // tells it apart from list entries by that id.
                presenter.onMenuClick(R.id.panel_edit_device_rl);
            }
        });

        removeDevText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // A shared device (type 4) gets the remove-share action. Any other device gets the
                // unconnect action, matching the label that setupShareMode sets.
                if (deviceType == 4) {
                    presenter.onMenuClick(R.id.action_remove_share);
                } else {
                    presenter.onMenuClick(R.id.action_unconnect);
                }
            }
        });

        resetDevText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                presenter.onMenuClick(R.id.action_resume_factory_reset);
            }
        });

        offLineSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ViewTrackerAgent.onCheckedChanged(buttonView,isChecked);
                // setOffLineStatus and a failed upload arm this flag so the programmatic
                // setChecked is not treated as a user toggle. The flag is cleared by the first
                // event it swallows.
                if (ignoreSwitchEvent) {
                    ignoreSwitchEvent = false;
                    return;
                }

                // The new state is broadcast through PanelEventDispatcher as event 9, with the key
                // "isOn", before any upload is attempted.
                Map<String, Object> params = new HashMap<>();
                params.put("isOn", isChecked);
                PanelEventDispatcher.getInstance().dispatch(9, params);

                // The loading indicator shown here is hidden again in both the success and the
                // failure callback below.
                LoadingUtils.showLoading(GoldPigDevPanelMoreActivity.this);
                if (presenter instanceof DevPanelMorePresenter) {
                    ((DevPanelMorePresenter) presenter).uploadOffLineStatus(isChecked, new DevPanelMorePresenter.UploadOffLineStatusListener() {
                        @Override
                        public void onSuccess(UpdateOffLineBean updateOffLineBean) {
                            LoadingUtils.hideLoading();
                            // A null result counts as a failed change and shows a toast. The
                            // switch keeps the position the user gave it.
                            if (updateOffLineBean == null) {
                                ToastUtil.showToast(GoldPigDevPanelMoreActivity.this, R.string.ty_activator_status_change_failure);
                            } else if (updateOffLineBean.isStatus()) {
                                String warnText = updateOffLineBean.getWarnText();
                                FamilyDialogUtils.showConfirmAndCancelDialog(GoldPigDevPanelMoreActivity.this, null, warnText,
                                        getResources().getString(R.string.cancel_tip), null, new BooleanConfirmAndCancelListener() {
                                            @Override
                                            public boolean onCancel(Object object) {
                                                return false;
                                            }

                                            @Override
                                            public boolean onConfirm(Object object) {
                                                return true;
                                            }
                                        });
                            }
                        }

                        @Override
                        public void onFailure(boolean isChecked) {
                            L.e("DevPanelMoreActivity", "");
                            // Puts the switch back to the state the presenter reports, without
                            // treating that as a user toggle.
                            ignoreSwitchEvent = offLineSwitch.isChecked() != isChecked;
                            offLineSwitch.setChecked(isChecked);
                            ToastUtil.showToast(GoldPigDevPanelMoreActivity.this, R.string.ty_activator_status_change_failure);
                            LoadingUtils.hideLoading();
                        }
                    });
                }
            }
        });
    }


    /**
     * Share mode relabels the remove entry as a share delete and hides the base-info block. When
     * the title's layout params are MarginLayoutParams, their top margin is cleared in place.
     */
    private void setupShareMode() {
        removeDevText.setText(getString(R.string.ty_share_delete));
        baseInfoLayout.setVisibility(View.GONE);
        ViewGroup.LayoutParams params = thirdControlTitle.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams;
        if (params instanceof ViewGroup.MarginLayoutParams) {
            marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
        } else {
            marginLayoutParams = new ViewGroup.MarginLayoutParams(params);
        }
        marginLayoutParams.topMargin = 0;
    }

    /**
     * The ll_dev block is shown or hidden according to the inherited isDevPanelShown check.
     */
    private void updateDevLayout() {
        if (isDevPanelShown()) {
            setViewVisible(findViewById(R.id.ll_dev));
        } else {
            findViewById(R.id.ll_dev).setVisibility(View.GONE);
        }
    }


    @Override
    public void updateMenuList(List<MenuBean> panelMoreBeans) {
        if (deviceType == 4) {
            panelAdapter.setData(panelMoreBeans);
        } else {
            List<MenuBean> list = extractBasicMenus(panelMoreBeans);
            if (list != null && list.size() != 0) {
                baseInfoLayout.setVisibility(View.GONE);
                for (MenuBean item : list) {
                    String target = item.getData().getTarget();
                    String subTitle = item.getData().getSubTitle();
                    // Header entries are matched by their target id. For each one, the subtitle
                    // carries the value to display: the name, the room, or the image URI.
                    if (String.valueOf(R.id.action_rename).equals(target)) {
                        deviceNameText.setText(subTitle);
                    } else if (String.valueOf(R.id.action_dev_position).equals(target)) {
                        if (!TextUtils.isEmpty(subTitle)) {
                            // A room subtitle such as "Kitchen" is shown as the room label, ": ",
                            // then "Kitchen". An empty subtitle hides the location line.
                            subTitle = getString(R.string.room) + ": " + subTitle;
                            deviceLocationText.setVisibility(View.VISIBLE);
                            deviceLocationText.setText(subTitle);
                        } else {
                            deviceLocationText.setVisibility(View.GONE);
                        }
                    } else if (String.valueOf(R.id.action_show_dev_img).equals(target)) {
                        // Images get 20-pixel rounded corners and a 3000 ms fade-in. The same
                        // hierarchy is built again in onResume.
                        GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(getResources())
                                .setRoundingParams(RoundingParams.fromCornersRadius(20f))
                                .setFadeDuration(3000)
                                .build();
                        deviceImage.setHierarchy(hierarchy);
                        deviceImage.setImageURI(subTitle);
                    }
                }
            } else {
                L.e("DevPanelMoreActivity", "DeviceInfo is null!");
                baseInfoLayout.setVisibility(View.GONE);
            }
            panelAdapter.setData(buildMenuItems(panelMoreBeans));
        }
    }


    @Override
    public void setOffLineWarnSupport(boolean isOffline) {
        // When support is reported, the presenter is asked for the current status, which later
        // arrives through setOffLineStatus. This cast assumes the presenter is a
        // DevPanelMorePresenter.
        if (isOffline) {
            offLineLayout.setVisibility(View.GONE);
            ((DevPanelMorePresenter) presenter).queryOffLineStatus();
        } else {
            offLineLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置推送开关状态
     *
     * @param isOnLine 对应开关状态
     */
    @Override
    public void setOffLineStatus(boolean isOnLine) {
        L.d("DevPanelMoreActivity", "OffLineStatus:" + isOnLine);
        // ignoreSwitchEvent is armed only when the switch will change, so setting it from the
        // server's state does not upload it again, and swallows no later user toggle.
        ignoreSwitchEvent = offLineSwitch.isChecked() != isOnLine;
        offLineSwitch.setChecked(isOnLine);
    }

    /**
     * Entries are matched by title against localized strings, so the result depends on the current
     * locale. Removing through the iterator lets the loop shrink the caller's list without a
     * ConcurrentModificationException. The returned list keeps input order and is empty, never
     * null, when nothing matches.
     */
    private List<MenuBean> extractBasicMenus(List<MenuBean> panelMoreBeans) {
        List<MenuBean> list = new ArrayList<>();
        Iterator<MenuBean> iterator = panelMoreBeans.iterator();
        while (iterator.hasNext()) {
            MenuBean itemBean = iterator.next();
            if (itemBean.getData().getTitle().equals(getString(R.string.rename_device))) {
                list.add(itemBean);
                iterator.remove();
            } else if (itemBean.getData().getTitle().equals(getString(R.string.device_position))) {
                list.add(itemBean);
                iterator.remove();
            } else if (itemBean.getData().getTitle().equals(getString(R.string.ty_activator_dev_img))) {
                list.add(itemBean);
                iterator.remove();
            }
        }
        return list;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results go to the parent first and then to the presenter, which handles the
        // screens it launched from menu actions.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showThirdControls(final List<ThirdControlBean> thirdControlBeans) {
        setupThirdControl(thirdControlBeans);

    }

    private void setupThirdControl(final List<ThirdControlBean> thirdControlBeans) {
        // Null and empty lists take the else branch. Controls are laid out one row by four columns
        // per page, so the indicator is only made visible when there are more than 4 controls.
        if (thirdControlBeans != null && thirdControlBeans.size() != 0) {
            thirdControlLayout.setVisibility(View.GONE);
            if (thirdControlBeans.size() > 4) {
                thirdControlIndicator.setVisibility(View.VISIBLE);
            }
            RecyclerUtils.setupRecyclerView(thirdControlList);
            HorizontalPageLayoutManager horizontalPageLayoutManager = new HorizontalPageLayoutManager(1, 4);
            thirdControlList.setLayoutManager(horizontalPageLayoutManager);
            // Each call builds a new adapter and attaches the shared pagingHelper again, replacing
            // any earlier third-control setup.
            thirdControlAdapter = new ThirdControlAdapter(this);
            thirdControlList.setAdapter(thirdControlAdapter);
            thirdControlAdapter.setData(thirdControlBeans);
            thirdControlAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(ThirdControlBean thirdControlBean) {
                    // A click hands the control's attribute key and URL to the presenter.
                    presenter.onThirdControlClick(thirdControlBean.getAttributeKey(), thirdControlBean.getUrl());
                }
            });
            pagingHelper.attachToRecyclerView(thirdControlList);
            pagingHelper.setOnPageChangeListener(new PagingScrollHelper.onPageChangeListener() {
                @Override
                public void onPageChange(int index) {
                    if (currentPage != index) {
                        currentPage = index;
                        thirdControlIndicator.setCurrentPage(currentPage);
                    }
                }
            });
            // The indicator setup is posted, so it runs after the layout manager and data have
            // been applied before the helper's page count is read. The indicator starts at page 0.
            thirdControlList.post(new Runnable() {
                @Override
                public void run() {
                    if (thirdControlBeans.size() > 4) {
                        thirdControlIndicator.initIndicator(pagingHelper.getPageCount(), 0);
                    }
                }
            });
        } else {
            thirdControlLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The menus reload on every resume, so updateMenuList runs again after returning from edit
        // screens. The header is then overwritten from the presenter's device bean and the SDK
        // room data.
        presenter.loadMenuList();
        if (presenter instanceof DevPanelMorePresenter) {
            DeviceBean deviceBean = ((DevPanelMorePresenter) presenter).getDeviceBean();
            if(deviceBean==null) {
                return;
            }
            String iconUrl = deviceBean.getIconUrl();
            String name = deviceBean.getName();
            RoomBean roomBean = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(devId);
            // An empty icon URL, name or room name leaves the earlier header value in place
            // instead of clearing it.
            if (!TextUtils.isEmpty(iconUrl)) {
                GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(getResources())
                        .setRoundingParams(RoundingParams.fromCornersRadius(20f))
                        .setFadeDuration(3000)
                        .build();
                deviceImage.setHierarchy(hierarchy);
                deviceImage.setImageURI(iconUrl);
            }
            if (!TextUtils.isEmpty(name)) {
                deviceNameText.setText(name);
            }
            if (roomBean != null) {
                String position = roomBean.getName();
                if (!TextUtils.isEmpty(position)) {
                    deviceLocationText.setVisibility(View.VISIBLE);
                    position = getString(R.string.room) + ": " + position;
                    deviceLocationText.setText(position);
                }
            }
        }
    }

    /**
     * This returns a fixed page name that does not depend on the device type or on which presenter
     * is used.
     */
    @Override
    public String getPageName() {
        return "DevPanelMoreActivity";
    }
}
