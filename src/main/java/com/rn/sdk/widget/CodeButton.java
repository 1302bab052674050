/*
 * Shows a request-code hint until startCountDown runs. It then ticks once a second on the main
 * thread, showing the remaining seconds plus a suffix string while disabled, and restores the hint
 * and re-enables itself at zero or on cancel.
 */
package com.rn.sdk.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;

import com.rn.sdk.util.ResIdUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 验证码按钮，倒计时控件
 */
public class CodeButton extends Button {

	private Context mCtx;
	private Timer timer;
	private Handler mHandler;
	private int currentTime;

	public CodeButton(Context context) {
		this(context, null);
	}

	public CodeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCtx = context;
		init();
	}

	private void init() {
		setText(ResIdUtil.getStringResId(mCtx, "rn_code_btn_hint"));
		setEnabled(true);
	}

	public void startCountDown() {
		// The first tick runs with no delay, so the button shows 60 immediately and reaches 0 on
		// the 61st tick, about 60 seconds later.
		currentTime = 60;
		mHandler = new Handler(Looper.getMainLooper());
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// TimerTask runs on the Timer's own thread, so view changes are posted to the main
				// looper.
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						if (currentTime == 0) {
							cancelTimer();
						} else {
							setText(currentTime--
									+ getContext().getString(ResIdUtil.getStringResId(mCtx, "rn_code_btn_time")));
							setEnabled(false);
						}
					}
				});
			}
		}, 0, 1000);
	}

	public void cancelCountDown() {
		cancelTimer();
	}

	/**
	 * Also resets text and enabled state, so cancelCountDown restores the button at once.
	 */
	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
		}

		setText(ResIdUtil.getStringResId(mCtx, "rn_code_btn_hint"));
		setEnabled(true);
	}
}
