/*
 * Base screen for a device setup flow. It inflates the setup layout, sends taps on three views to
 * one listener, and asks for agreement in a confirm-or-cancel dialog while the cached isFirstSetup
 * flag is still true. Subclasses supply the presenter through newPresenter, which the click
 * listener calls the first time any of those views is tapped; binding then goes through
 * presenter.startBind. Back presses are held while a tracked fragment is still attached and not
 * done. The screen closes on showError, on a back or failure event from the SDK event bus, or on
 * result code 1001.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.deviceconfig.base.contract.IDeviceConfigView;
import com.tuya.smart.deviceconfig.base.contract.IDeviceTypeView;
import com.tuya.smart.deviceconfig.base.eventbus.event.ConfigFailureEvent;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.base.fragment.BaseFragment;
import com.tuyasmart.stencil.event.PageCloseEvent;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractDeviceConfigActivity extends ToolbarActivity implements IDeviceConfigView, IDeviceTypeView, ConfigFailureEvent, PageCloseEvent {

    protected DeviceConfigPresenter presenter;

    protected TextView tipsView;

    protected LoadingButton statusLightButton;

    /**
     * Set only when an activity result arrives with code 1001; while it is false, onDestroy clears
     * any pending result in ConfigResultManager.
     */
    private boolean setupFinished;

    /**
     * Keyed by fragment tag: canExit looks each key up in the support FragmentManager, so a key
     * must match the tag its fragment was added with.
     */
    private ConcurrentHashMap<String, BaseFragment> fragments = new ConcurrentHashMap<>();

    protected void initViews() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fresco.initialize(this);
        setContentView(R.layout.config_activity_set_up);
        bindViews();
        initPresenter();
        initToolbar();
        initViews();
        // This registration is paired with the unregister in onDestroy.
        TuyaSdk.getEventBus().register(this);
        // Called with false, so on launch the first-setup dialog can appear but binding never
        // starts from here, even though no presenter has been created by the click listener yet.
        proceedToNext(false);
    }

    private void initPresenter() {
        new ConfigStarter(this, this).start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /*

    这里初始化标题以及返回按钮。
     */
    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(R.string.config_gold_pig_setup_title);
        setDisplayHomeAsUpEnabled(R.drawable.config_arrow_back, null);
    }

    @Override
    public void initSystemBarColor() {
        StatusBarUtils.setStatusBarColor(this, 0xFFDCDCDC, true, true);
    }

    @Override
    public void showFragment(BaseFragment fragment) {

    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /*

    首次设置时先弹出音视频授权对话框，showStatusLight 为 true 时开始绑定。
     */
    private void proceedToNext(boolean showStatusLight) {
        // The flag reads as true when no value is stored, so the dialog shows until the user
        // confirms once.
        boolean isFirstSetup = CacheStore.getBoolean("isFirstSetup", true);
        if (isFirstSetup) {
            FamilyDialogUtils.showConfirmAndCancelDialog(this, "", getString(R.string.ty_config_enable_audio_video), getString(R.string.ty_agree), getString(R.string.ty_disagree), new BooleanConfirmAndCancelListener() {
                @Override
                public boolean onConfirm(Object data) {
                    // Only confirming clears the flag; cancelling leaves it true, so the dialog
                    // appears again on the next call and binding does not start.
                    CacheStore.set("isFirstSetup", false);
                    if (showStatusLight) {
                        // When reached from a tap, presenter is set, because the click listener
                        // creates it before calling proceedToNext(true).
                        presenter.startBind();
                    }
                    return true;
                }

                @Override
                public boolean onCancel(Object data) {
                    return true;
                }
            });
        } else {
            if (showStatusLight) {
                presenter.startBind();

            }
        }
    }

    private void bindViews() {
        statusLightButton = findViewById(R.id.status_light_option);
        statusLightButton.setOnClickListener(clickListener);
        findViewById(R.id.tv_set_up_wifi_tips).setOnClickListener(clickListener);
        findViewById(R.id.tv_next).setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ViewTrackerAgent.onClick(v);
            // The presenter is created on the first tap, so every branch below can use it.
            if(presenter == null) {
                createPresenter();
            }

            // The status-light option and the next button both lead to proceedToNext(true); the
            // status-light one also hides tipsView if a subclass has set it.
            if (v.getId() == R.id.status_light_option) {
                if (tipsView != null) {
                    tipsView.setVisibility(View.GONE);
                }
                proceedToNext(true);
            } else if (v.getId() == R.id.tv_set_up_wifi_tips) {
                presenter.openPositioningTips(AbstractDeviceConfigActivity.this);
            } else if (v.getId() == R.id.tv_next) {
                proceedToNext(true);
            }
        }
    };

    private void createPresenter() {
        presenter = newPresenter(this, this);
    }

    public abstract DeviceConfigPresenter newPresenter(Context context, IDeviceConfigView view);

    @Override
    public void onBackPressed() {
        handleBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns false as soon as any tag in fragments resolves to a fragment that is found, not
     * detached and not done; an empty map or a null fragment list allows exit.
     */
    private boolean canExit() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> stackFragments = fragmentManager.getFragments();
        if (null != stackFragments) {
            L.d("DeviceConfigActivity", "fragment size:" + stackFragments.size());
            for (Map.Entry<String, BaseFragment> fragmentEntry : fragments.entrySet()) {
                BaseFragment baseFragment = (BaseFragment) fragmentManager.findFragmentByTag(fragmentEntry.getKey());
                if (baseFragment != null && !baseFragment.isDetached() && !baseFragment.isDone()) {
                    return false;
                }
            }
        }
        return true;
    }

    public void handleBack() {
        if (!canExit()) {
            return;
        }
        L.d("DeviceConfigActivity", "backStackEntryCount: " + getSupportFragmentManager().getBackStackEntryCount());
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Unless setup was marked finished, any result left in the shared ConfigResultManager is
        // cleared, so it does not outlive this screen.
        if (!setupFinished) {
            ConfigResultManager manager = ConfigResultManager.getInstance();
            if (manager.hasResult()) {
                manager.setResult(null);
            }
        }

        if (presenter != null) {
            presenter.onDestroy();
        }
        showLoading();
        TuyaSdk.getEventBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void showError() {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code; 1001 marks setup finished before
        // the screen closes.
        if (1001 == resultCode) {
            setupFinished = true;
            finish();
        }
    }

    @Override
    public void finishActivity() {
        ActivityUtils.finishActivity(this, 4);
    }

    /**
     * Both event callbacks close the screen without reading the event.
     */
    @Override
    public void onEvent(DevConfigBackEvent backEvent) {
        finish();
    }

    @Override
    public void onEvent(ConfigFailureModel event) {
        finish();
    }

}
