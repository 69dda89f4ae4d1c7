/*
 * Shows a QR code image produced by CameraConfigPresenter and forwards button taps to that
 * presenter. The presenter is built in onViewCreated from the context, this view and the fragment
 * arguments. It is started at once, sends the bitmap back through showQrCode, and is released in
 * onDestroy. The "type" argument decides which confirm action runs.
 */
package com.tuya.smart.deviceconfig.base.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.deviceconfig.camera.view.ICameraView;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import unnamed.CameraConfigPresenter;
import unnamed.R;

public class CameraConfigFragment extends BaseFragment implements ICameraView {

    private ImageView qrCodeView;
    private LoadingButton confirmButton;
    private CameraConfigPresenter presenter;

    /**
     * One listener serves both the confirm button and the troubleshoot text, choosing the action
     * by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ViewTrackerAgent.onClick(view);
            if (view.getId() == R.id.btn_confirm) {
                Bundle bundle = getArguments();
                // With no arguments the type is compared as "", so confirm() runs. With type
                // "updateType", confirmUpdate() runs. The ternary keeps a null bundle from being
                // dereferenced.
                if ("updateType".equals(bundle != null ? bundle.getString("type") : "")) {
                    presenter.confirmUpdate();
                } else {
                    presenter.confirm();
                }
            } else if (view.getId() == R.id.tv_troubleshoot) {
                presenter.openTroubleshoot(getContext());
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_fragment_qrcode_camera_layout_gold_pig, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Views are bound before the presenter exists, so a showQrCode call made during start()
        // finds qrCodeView already assigned.
        presenter = new CameraConfigPresenter(getContext(), this, getArguments());
        presenter.start();
    }

    private void initViews(View view) {
        qrCodeView = view.findViewById(R.id.iv_qrcode);
        confirmButton = view.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(clickListener);
        view.findViewById(R.id.tv_troubleshoot).setOnClickListener(clickListener);
    }

    @Override
    public String getPageName() {
        return null;
    }

    @Override
    public void onDestroy() {
        // The presenter is released before the base class runs its own teardown.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void showQrCode(Bitmap qrCodeBitmap) {
        qrCodeView.setImageBitmap(qrCodeBitmap);
    }

    /**
     * Returns null until onViewCreated has built the presenter.
     */
    public CameraConfigPresenter getPresenter() {
        return presenter;
    }

}
