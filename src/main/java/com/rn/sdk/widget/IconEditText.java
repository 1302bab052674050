/*
 * Builds an input row from an inflated layout: an EditText between optional left and right icons.
 * The icons, hint and input type come from custom XML attributes. Text changes go to an
 * OnTextChangedListener and icon clicks go to an OnIconClickListener, each receiving this view.
 * togglePasswordTextShow switches the field between masked and plain text and swaps the right icon
 * to match.
 */
package com.rn.sdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rn.sdk.util.ResIdUtil;

/**
 * 带图标的输入框
 */
public class IconEditText extends LinearLayout implements TextWatcher, View.OnClickListener {

	private ImageView mLeftIcon;
	private ImageView mRightIcon;
	private EditText mEt;
	private OnTextChangedListener onTextChangedListener;
	private OnIconClickListener onIconClickListener;

	private Context mCtx;

	public IconEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCtx = context;
		init(context, attrs);
	}

	public IconEditText(Context context) {
		this(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		int layoutId = ResIdUtil.getLayoutResId(context, "rn_icon_edittext");
		View view = layoutInflater.inflate(layoutId, this, true);
		int leftIconId = ResIdUtil.getIdResId(context, "rn_icon_edittext_left_icon");
		int editTextId = ResIdUtil.getIdResId(context, "rn_icon_edittext_et");
		int rightIconId = ResIdUtil.getIdResId(context, "rn_icon_edittext_right_icon");

		mLeftIcon = view.findViewById(leftIconId);
		mEt = view.findViewById(editTextId);
		mEt.addTextChangedListener(this);
		mRightIcon = view.findViewById(rightIconId);

		mLeftIcon.setOnClickListener(this);
		mRightIcon.setOnClickListener(this);

		// With the one-argument constructor, attrs is null, so every lookup below gets its
		// default: both icons hidden, no hint and the layout's own input type.
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
				ResIdUtil.getCustomEditAttrIdentifiers(context), 0, 0);
		try {
			/* 设置左侧图标 */
			Drawable leftIconDrawable = typedArray.getDrawable(ResIdUtil.getCustomAttrsId("rn_left_icon"));
			if (leftIconDrawable != null) {
				mLeftIcon.setImageDrawable(leftIconDrawable);
			} else {
				// GONE rather than INVISIBLE, so a missing icon takes no space in the row.
				mLeftIcon.setVisibility(View.GONE);
			}
			/* 设置右侧图标 */
			Drawable rightIconDrawable = typedArray.getDrawable(ResIdUtil.getCustomAttrsId("rn_right_icon"));
			if (rightIconDrawable != null) {
				mRightIcon.setImageDrawable(rightIconDrawable);
			} else {
				mRightIcon.setVisibility(View.GONE);
			}
			/* 设置输入提示 */
			String hint = typedArray.getString(ResIdUtil.getCustomAttrsId("rn_et_hint"));
			if (!TextUtils.isEmpty(hint)) {
				mEt.setHint(hint);
			}

			/* 电话号码框、密码框和数字框设置特殊的输入类型 */
			String inputType = typedArray.getString(ResIdUtil.getCustomAttrsId("rn_input_type"));
			if ("phone".equals(inputType)) {
				mEt.setInputType(InputType.TYPE_CLASS_PHONE);
			} else if ("password".equals(inputType)) {
				// The password variation is combined with the text class, since a variation is
				// read relative to its class.
				mEt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
			}
			else if ("number".equals(inputType)){
				mEt.setInputType(InputType.TYPE_CLASS_NUMBER);
			}

		} finally {
			// In finally so the array is recycled even if a lookup throws.
			typedArray.recycle();
		}
	}

	/**
	 * 获取焦点
	 *
	 * @return
	 */
	public boolean setFocus() {
		return mEt.requestFocus();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (onTextChangedListener != null) {
			onTextChangedListener.onTextChanged(this, s.toString());
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
		this.onTextChangedListener = onTextChangedListener;
	}

	public void setOnIconClickListener(OnIconClickListener onIconClickListener) {
		this.onIconClickListener = onIconClickListener;
	}

	public String getContent() {
		return mEt.getText().toString().trim();
	}

	public void cleanContent() {
		mEt.setText("");
	}

	public void togglePasswordTextShow() {
		TransformationMethod transformationMethod = mEt.getTransformationMethod();
		// Compares by identity with the shared instance. Any other method, including none, leads
		// to the masked branch, so text is shown only when it is currently masked by that
		// instance.
		if (transformationMethod == PasswordTransformationMethod.getInstance()) {
			mEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			// rn_set_pwd marks visible text and rn_set_pwd_closed marks masked text.
			mRightIcon.setImageResource(ResIdUtil.getDrawableResId(mCtx, "rn_set_pwd"));
		} else {
			mEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
			mRightIcon.setImageResource(ResIdUtil.getDrawableResId(mCtx, "rn_set_pwd_closed"));
		}

		if (!TextUtils.isEmpty(getContent())) {
			// Puts the cursor after the trimmed text so editing continues at the end after the
			// switch.
			mEt.setSelection(getContent().length());
		}
	}

	@Override
	public void onClick(View v) {
		// Both icons share this listener and are told apart by identity; nothing is called when no
		// listener is set.
		if (mLeftIcon == v) {
			if (onIconClickListener != null) {
				onIconClickListener.onLeftIconClick(this);
			}
		} else if (mRightIcon == v) {
			if (onIconClickListener != null) {
				onIconClickListener.onRightIconClick(this);
			}
		}
	}

	public interface OnIconClickListener {

		public void onLeftIconClick(View v);

		public void onRightIconClick(View v);
	}
}
