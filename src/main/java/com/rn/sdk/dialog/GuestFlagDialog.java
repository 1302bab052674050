/*
 * A two-button full-screen dialog that is built entirely in its constructor. The layout and both
 * button ids are looked up by resource name through ResIdUtil, and both buttons send their clicks
 * to this class. onClick maps the cancel button to onLeftClick and the login button to
 * onRightClick on the listener given to setOnDialogClickListener. With no listener set, clicks do
 * nothing.
 */
package com.rn.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.rn.sdk.util.Logger;
import com.rn.sdk.util.ResIdUtil;

public class GuestFlagDialog extends Dialog implements View.OnClickListener {
    private Context mCtx;
    private int mLayoutId;
    private int mCancelId;
    private int mLoginId;
    private View mCancelView;
    private View mLoginView;
    private OnDialogClickListener onDialogClickListener;
    private Activity mAct;

    public GuestFlagDialog(Activity act) {
        super(act, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mAct = act;
        // The application context is used only for resource lookups; the dialog itself is bound to
        // the activity passed to super.
        mCtx = act.getApplicationContext();
        initView(mCtx);
    }

    private void initView(Context ctx) {
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        Logger.d("GuestFlagDialog initView() called");

        if (mLayoutId == 0) {
            mLayoutId = ResIdUtil.getLayoutResId(mCtx, "rn_guest_flag");
        }
        setContentView(mLayoutId);

        if (mCancelId == 0) {
            mCancelId = ResIdUtil.getIdResId(mCtx, "rn_guest_flag_cancel");
        }

        if (mLoginId == 0) {
            mLoginId = ResIdUtil.getIdResId(mCtx, "rn_guest_flag_login");
        }

        mCancelView = this.findViewById(mCancelId);
        mLoginView = this.findViewById(mLoginId);

        // findViewById returns null if the layout lacks these ids, so both named ids must exist in
        // the rn_guest_flag layout.
        mCancelView.setOnClickListener(this);
        mLoginView.setOnClickListener(this);
    }

    @Override
    public void show() {
        if (mAct != null && !mAct.isFinishing()) {
            super.show();
        }
    }

    @Override
    public void onClick(View v) {
        if (mCancelView == v) {
            if (onDialogClickListener != null) {
                onDialogClickListener.onLeftClick();
            }
        } else if (mLoginView == v) {
            if (onDialogClickListener != null) {
                onDialogClickListener.onRightClick();
            }
        }
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    public interface OnDialogClickListener {
        void onLeftClick();

        void onRightClick();
    }

}
