/*
 * Help screen with connection instructions and a next button that hands off to UseQRCodeActvity.
 * When the fragment argument "type" equals "updateType", the top instruction view is hidden. On
 * next, goToUseQRCodeActivity carries the host activity's SSID, password and token extras, plus
 * the type, into the new activity.
 */
package com.tuya.smart.deviceconfig.base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.android.tracker.core.ViewTrackerAgent;
import com.tuya.smart.deviceconfig.base.activity.UseQRCodeActvity;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuyasmart.stencil.base.fragment.BaseFragment;

import unnamed.R;

public class CameraConnectHelpFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        return  inflater.inflate(R.layout.config_activity_qrconnect_help_gold_pig, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        LoadingButton nextButton = view.findViewById(R.id.btn_next);
        View topView = view.findViewById(R.id.config_qr_code_instructions_top_view);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewTrackerAgent.onClick(v);
                // The tap delegates to the public method, so the same hand-off can also be
                // triggered from outside the fragment.
                goToUseQRCodeActivity();
            }
        });
        // With no arguments, or any other type, the top view stays visible. With "updateType" it
        // becomes GONE and frees its layout space.
        if (getArguments() != null && "updateType".equals(getArguments().getString("type"))) {
            topView.setVisibility(View.GONE);
        }
    }

    @Override
    public String getPageName() {
        return null;
    }

    /**
     * Copies SSID, password and token from the host activity's intent, plus the "type" argument.
     * Extras missing there, and the type of a fragment without arguments, are passed on as null.
     * Nothing happens without an activity or intent.
     */
    public void goToUseQRCodeActivity() {
        if ( getActivity() != null && getActivity().getIntent() != null) {
            Intent intent = new Intent(getActivity(), UseQRCodeActvity.class);
            intent.putExtra("INTENT_CONFIG_DEV_SSID", getActivity().getIntent().getStringExtra("INTENT_CONFIG_DEV_SSID"));
            intent.putExtra("INTENT_CONFIG_DEV_PASSWORD", getActivity().getIntent().getStringExtra("INTENT_CONFIG_DEV_PASSWORD"));
            intent.putExtra("INTENT_CONFIG_DEV_TOKEN", getActivity().getIntent().getStringExtra("INTENT_CONFIG_DEV_TOKEN"));
            intent.putExtra("type", getArguments() != null ? getArguments().getString("type") : null);
            // The activity is started from the host activity, which stays in the back stack under
            // the new screen.
            getActivity().startActivity(intent);
        }
    }
}
