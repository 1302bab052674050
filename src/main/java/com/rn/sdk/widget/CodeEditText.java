/*
 * Wraps a numeric EditText and a clickable text view from an inflated layout. The text view shows
 * a per-second countdown and, while clickable, forwards clicks to
 * OnClickCodeListener.onRequireCode. Text edits are forwarded to an OnTextChangedListener.
 * startCountDown and countDown both cancel any running timer before starting a new one that
 * decrements currentTime on the main thread.
 */
package com.rn.sdk.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rn.sdk.util.ResIdUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义验证码输入框
 */
public class CodeEditText extends LinearLayout implements View.OnClickListener, TextWatcher {

	private Context mCtx;

	private TextView mCodeTv;
	private EditText mEt;
	private static final int LIMIT_TIME = 60;
	private int currentTime;
	private Timer timer;
	private Handler mHandler;
	private OnClickCodeListener onClickCodeListener;
	private OnTextChangedListener onTextChangedListener;

	public CodeEditText(Context context) {
		this(context, null);
	}

	public CodeEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCtx = context;
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		int layoutId = ResIdUtil.getLayoutResId(context, "rn_code_edittext");
		View view = layoutInflater.inflate(layoutId, this, true);
		int codeTvId = ResIdUtil.getIdResId(context, "rn_code_edittext_time_tv");
		int editTextId = ResIdUtil.getIdResId(context, "rn_code_edittext_et");
		mCodeTv = view.findViewById(codeTvId);
		mEt = view.findViewById(editTextId);
		mEt.setInputType(InputType.TYPE_CLASS_NUMBER);
		// setOnClickListener makes the view clickable, so the setClickable(false) below must come
		// after it. The request link stays inactive until countDown or a finished countdown
		// enables it.
		mCodeTv.setOnClickListener(this);
		mEt.addTextChangedListener(this);

		mCodeTv.setText(ResIdUtil.getStringResId(mCtx, "rn_code_edittext_require_code"));
		mCodeTv.setClickable(false);
	}

	/**
	 * 获取验证码的文本内容
	 *
	 * @return
	 */
	public String getCode() {
		return mEt.getText().toString().trim();
	}

	/**
	 * 设置验证码输入框的文本
	 *
	 * @param tempCode
	 */
	public void setTempCode(String tempCode) {
		mEt.setText(tempCode);
	}

	/**
	 * 获取焦点
	 *
	 * @return
	 */
	public boolean setFocus() {
		return mEt.requestFocus();
	}

	/**
	 * 开始倒计时
	 */
	public void startCountDown() {
		startCountDown(LIMIT_TIME);
	}

	/**
	 * 重设倒计时
	 *
	 * @param time
	 */
	public void countDown(int time) {
		// Treats time as seconds already used of the 60-second limit. For example, countDown(45)
		// runs a 15-second countdown, while countDown(60) or more skips the timer and enables the
		// request link at once.
		int countDownTime = LIMIT_TIME - time;
		if (countDownTime <= 0) {
			mCodeTv.setText(ResIdUtil.getStringResId(mCtx, "rn_code_edittext_require_code"));
			mCodeTv.setClickable(true);
		} else {
			startCountDown(countDownTime);
		}
	}

	/**
	 * 开始倒计时
	 */
	private void startCountDown(int countDownTime) {
		// Cancelling first keeps two timers from decrementing the same currentTime.
		cancelTimer();
		currentTime = countDownTime;
		mHandler = new Handler(Looper.getMainLooper());
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						// At zero, the hint and clickability are restored before the timer stops.
						if (currentTime == 0) {
							mCodeTv.setText(ResIdUtil.getStringResId(mCtx, "rn_code_edittext_require_code"));
							mCodeTv.setClickable(true);
							cancelTimer();
						} else {
							// Shows bare digits with no suffix string.
							mCodeTv.setText(currentTime-- + "");
							mCodeTv.setClickable(false);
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
	 * Only stops the timer. Text and clickability keep whatever the last tick set, so a cancelled
	 * countdown stays on its last number and cannot be clicked.
	 */
	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * 设置点击监听，主要是要监听验证码点击请求事件
	 *
	 * @param onClickCodeListener
	 */
	public void setOnClickCodeListener(OnClickCodeListener onClickCodeListener) {
		this.onClickCodeListener = onClickCodeListener;
	}

	/**
	 * 设置文本更改监听，监听文本更改状态
	 *
	 * @param onTextChangedListener
	 */
	public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
		this.onTextChangedListener = onTextChangedListener;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (onTextChangedListener != null) {
			// Passes this compound view, not the inner EditText, along with the full current text.
			onTextChangedListener.onTextChanged(this, s.toString());
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onClick(View v) {
		// mCodeTv is the only view registered with this listener, so other views never trigger
		// onRequireCode.
		if (v == mCodeTv) {
			if (onClickCodeListener != null) {
				onClickCodeListener.onRequireCode();
			}
		}
	}

	public String getContent() {
		// Returns the same trimmed text as getCode.
		return mEt.getText().toString().trim();
	}

	public interface OnClickCodeListener {

		public void onRequireCode();
	}
}
