package com.philips.uGrowSmartBabyMonitor;

import android.view.KeyEvent;
import android.view.View;

final class NightlightSettings$7 implements View.OnKeyListener 
{
final NightlightSettings this$0;

	NightlightSettings$7(NightlightSettings this$0)
	{
		this.this$0 = this$0;
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) 
	{
		// Acts only on ACTION_DOWN so that the matching key-up does not run the close sequence
		// again. Returning true consumes the back key.
		if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                        MainScreenHolder.quickActionPanel.setVisibility(View.VISIBLE);
                        CallController.quickActionView.setVisibility(View.VISIBLE);
                        DeviceUtils.popFragmentByTag("tagQuickActionFragment");
                        if (CallController.activeCall != null) {
                            CallController.activeCall.hangUp();
                        }
                        this$0.closeSettings();
                        this$0.getFragmentManager().popBackStack();
                        return true;
                    }
		return false;
	}

}
