/*
 * Inflates a fixed row with a left icon, a text view and a right icon. It fills them once at
 * construction from the same custom attribute set that IconEditText uses. It has no listeners or
 * setters, so the row does not change after it is built.
 */
package com.rn.sdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rn.sdk.util.ResIdUtil;

public class IconTextView extends RelativeLayout {

	private ImageView mLeftIcon;
	private ImageView mRightIcon;
	private TextView mContentTv;

	public IconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The context is not kept, since the row is only used at construction.
		init(context, attrs);
	}

	public IconTextView(Context context) {
		this(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		int layoutId = ResIdUtil.getLayoutResId(context, "rn_icon_textview");
		View view = layoutInflater.inflate(layoutId, this, true);
		int leftIconId = ResIdUtil.getIdResId(context, "rn_icon_textview_left_icon");
		int contentTvId = ResIdUtil.getIdResId(context, "rn_icon_textview_content");
		int rightIconId = ResIdUtil.getIdResId(context, "rn_icon_textview_right_icon");

		mLeftIcon = view.findViewById(leftIconId);
		mContentTv = view.findViewById(contentTvId);
		mRightIcon = view.findViewById(rightIconId);

		// A null attrs from the one-argument constructor gives defaults for every lookup, which
		// hides both icons.
		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
				ResIdUtil.getCustomEditAttrIdentifiers(context), 0, 0);
		try {
			/* 设置左侧图标 */
			Drawable leftIconDrawable = typedArray.getDrawable(ResIdUtil.getCustomAttrsId("rn_left_icon"));
			if (leftIconDrawable != null) {
				mLeftIcon.setImageDrawable(leftIconDrawable);
			} else {
				// A missing icon is removed from the layout instead of leaving an empty slot.
				mLeftIcon.setVisibility(View.GONE);
			}
			/* 设置右侧图标 */
			Drawable rightIconDrawable = typedArray.getDrawable(ResIdUtil.getCustomAttrsId("rn_right_icon"));
			if (rightIconDrawable != null) {
				mRightIcon.setImageDrawable(rightIconDrawable);
			} else {
				mRightIcon.setVisibility(View.GONE);
			}
			/* 设置文本内容 */
			String content = typedArray.getString(ResIdUtil.getCustomAttrsId("rn_text_content"));
			// An empty or missing text attribute keeps whatever text the layout defines.
			if (!TextUtils.isEmpty(content)) {
				mContentTv.setText(content);
			}

		} finally {
			// Recycled in finally so it is released even if reading an attribute throws.
			typedArray.recycle();
		}
	}
}
