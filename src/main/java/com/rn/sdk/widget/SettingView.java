/*
 * A settings row inflated from a layout, with an icon, a text label, a status label and a dot
 * marker. Clicks on the inner layout are passed to the listener with this view. finishSetting
 * switches the status label and dot between the set and not-set states. setEnabled controls only
 * the inner layout, which is the part that receives clicks.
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

/**
 * 用户中心中的设置项
 */
public class SettingView extends RelativeLayout implements View.OnClickListener {
	private Context mCtx;

	private RelativeLayout mRelativeLayout;
	private View mDotView;
	private TextView mFlagView;
	private ImageView mIcon;
	private TextView mContentView;
	private OnIconClickListener listener;

	public SettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCtx = context;

		init(context, attrs);
	}

	public SettingView(Context context) {
		this(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		int layoutId = ResIdUtil.getLayoutResId(context, "rn_setting_view");
		View view = layoutInflater.inflate(layoutId, this, true);
		int relativeLayoutId = ResIdUtil.getIdResId(context, "rn_setting_view_layout");
		int dotId = ResIdUtil.getIdResId(context, "rn_setting_view_dot_view");
		int flagId = ResIdUtil.getIdResId(context, "rn_setting_view_setting_tv");
		int iconId = ResIdUtil.getIdResId(context, "rn_setting_view_icon");
		int contentId = ResIdUtil.getIdResId(context, "rn_setting_view_tv");

		mRelativeLayout = view.findViewById(relativeLayoutId);
		mDotView = view.findViewById(dotId);
		mFlagView = view.findViewById(flagId);
		mIcon = view.findViewById(iconId);
		mContentView = view.findViewById(contentId);

		// Only the inner layout takes clicks; the outer view has no click listener.
		mRelativeLayout.setOnClickListener(this);

		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
				ResIdUtil.getCustomEditAttrIdentifiers(context), 0, 0);
		try {
			/* 设置设置项图标 */
			Drawable iconDrawable = typedArray.getDrawable(ResIdUtil.getCustomAttrsId("rn_setting_icon"));
			// Unlike IconTextView, a missing icon is not hidden, so the layout's own image stays.
			if (iconDrawable != null) {
				mIcon.setImageDrawable(iconDrawable);
			}
			/* 设置设置项文本 */
			String content = typedArray.getString(ResIdUtil.getCustomAttrsId("rn_text_content"));
			if (!TextUtils.isEmpty(content)) {
				// Empty or missing text keeps the layout's label.
				mContentView.setText(content);
			}
		} finally {
			typedArray.recycle();
		}
	}

	public void setOnIconClickListener(OnIconClickListener listener) {
		this.listener = listener;
	}

	/**
	 * 完成该设置项，改变其状态
	 *
	 * @param isSetting
	 *            是否业已设置
	 */
	public void finishSetting(boolean isSetting) {
		// true shows the already-set label and hides the dot; false shows the not-set label and
		// shows the dot.
		if (isSetting) {
			mFlagView.setText(ResIdUtil.getStringResId(mCtx, "rn_user_center_account_manage_already_setting"));
			mDotView.setVisibility(View.GONE);
		} else {
			mFlagView.setText(ResIdUtil.getStringResId(mCtx, "rn_user_center_account_manage_no_setting"));
			mDotView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		// super is not called, so this view's own isEnabled() does not change. A disabled inner
		// layout stops delivering clicks to onClick.
		mRelativeLayout.setEnabled(enabled);
	}

	@Override
	public void onClick(View v) {
		if (mRelativeLayout == v) {
			if (listener != null) {
				// Passes this SettingView rather than the inner layout that was clicked.
				listener.onClick(this);
			}
		}
	}

	public interface OnIconClickListener {

		public void onClick(View v);
	}
}
