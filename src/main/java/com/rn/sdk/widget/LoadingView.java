/*
 * Shows a full-screen translucent dialog with a centered spinner that a touch outside cannot
 * dismiss. show() does nothing when the owning activity is finishing.
 */
package com.rn.sdk.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class LoadingView extends Dialog {

	private Activity mAct;

	public LoadingView(Activity act) {
		super(act, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		// The spinner and frame are built with the application context, not the activity.
		initView(act.getApplicationContext());

		mAct = act;
	}

	private void initView(Context context) {
		setCanceledOnTouchOutside(false);

		FrameLayout frameLayout = new FrameLayout(context);
		frameLayout.setBackgroundColor(Color.TRANSPARENT);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;

		ProgressBar progressBar = new ProgressBar(context);
		frameLayout.addView(progressBar, layoutParams);

		setContentView(frameLayout);
	}

	@Override
	public void show() {
		// Skips showing the dialog for an activity that is closing, so no window is added over it.
		if (mAct != null && !mAct.isFinishing()) {
			super.show();
		}
	}
}
