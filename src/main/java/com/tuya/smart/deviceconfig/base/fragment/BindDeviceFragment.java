/*
 * Abstract page whose subclass supplies the presenter. The presenter is created and told to start
 * binding once the view exists, and it is torn down in onDestroy. It reports back through
 * showSuccessView, which needs the status view found in onViewCreated.
 */
package com.tuya.smart.deviceconfig.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tuyasmart.stencil.base.fragment.BaseFragment;

import unnamed.BaseDeviceConfigPresenter;
import unnamed.R;

/**
 * Page shown while a device binds: its presenter starts binding as the page appears and stops
 * when the page goes.
 */
public abstract class BindDeviceFragment extends BaseFragment {

    protected Activity activity;
    private BaseDeviceConfigPresenter presenter;
    private TextView statusView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host context is an Activity; subclasses read this field once the
        // fragment is attached.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_fragment_bind_device, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        statusView = view.findViewById(R.id.tv_bind_status);
        // Created after statusView is found, so a presenter that calls showSuccessView straight
        // away finds the view set.
        presenter = createPresenter();
        presenter.startBind();
    }

    protected abstract BaseDeviceConfigPresenter createPresenter();

    public void showSuccessView() {
        statusView.setText(R.string.config_bind_success);
    }

    @Override
    public void onDestroy() {
        // The null check covers a fragment destroyed before its view was ever created.
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }
}
