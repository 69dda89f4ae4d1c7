package com.philips.uGrowSmartBabyMonitor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Marks the monitoring screen's panel closed once it has slid closed.
 */
final class MainScreenHolder$5 extends AnimatorListenerAdapter
{
	final MainScreenHolder this$0;

	MainScreenHolder$5(MainScreenHolder this$0)
	{
		this.this$0 = this$0;
	}

	@Override
	public void onAnimationEnd(Animator animation)
	{
		this$0.panelOpen = false;
	}
}
