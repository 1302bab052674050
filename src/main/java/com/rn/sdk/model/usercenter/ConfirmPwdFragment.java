/*
 * Lets a logged-in user set a password, using one password field, a confirm button and a
 * right-side icon that toggles showing the password. On confirm, the fragment passes the current
 * user's stored name as the phone, the code given through setCode, and the typed password to a
 * ConfirmPwdPresent. The presenter reports back through the ConfirmPwdContract.View methods, and
 * the host activity learns of back and success through OnSelectedListener.
 */
package com.rn.sdk.model.usercenter;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.rn.sdk.entity.Error;
import com.rn.sdk.util.CurrentLoginUserUtil;
import com.rn.sdk.util.Logger;
import com.rn.sdk.util.RegExpUtil;
import com.rn.sdk.util.ResIdUtil;
import com.rn.sdk.util.ToastUtil;
import com.rn.sdk.widget.IconEditText;
import com.rn.sdk.widget.LoadingView;
import com.rn.sdk.widget.OnTextChangedListener;
import com.rn.sdk.widget.TitleView;

public class ConfirmPwdFragment extends Fragment implements TitleView.OnBackListener, View.OnClickListener,
        OnTextChangedListener, ConfirmPwdContract.View, DialogInterface.OnCancelListener,
        IconEditText.OnIconClickListener {
    private Context context;
    /**
     * Supplied from outside by setCode and sent unchanged with the password; if setCode was never
     * called, it reaches the presenter as null.
     */
    private String code;
    private ConfirmPwdPresent mPresenter;
    private OnSelectedListener mCallback;
    private LoadingView mLoadingView;

    private TitleView rnTitleView;
    private IconEditText rnIconEditText;
    private Button confirmBtn;

    /**
     * Caches the application context on the first call, which must happen while the fragment is
     * attached to an activity.
     */
    private Context getFragmentContext() {
        if(context == null) {
            context = getActivity().getApplicationContext();
        }
        return context;
    }

    public interface OnSelectedListener {
        public void onConfirmPwdBack();
        public void onConfirmPwdSuccess();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                ResIdUtil.getLayoutResId(getFragmentContext(), "rn_user_center_confirm_pwd"), container, false);
        rnTitleView = view.findViewById(
                ResIdUtil.getIdResId(getFragmentContext(), "rn_user_center_confirm_pwd_title"));
        rnIconEditText = view.findViewById(
                ResIdUtil.getIdResId(getFragmentContext(), "rn_user_center_confirm_pwd_et"));
        confirmBtn = view.findViewById(
                ResIdUtil.getIdResId(getFragmentContext(), "rn_user_center_confirm_pwd_btn"));
        rnTitleView.setOnBackListener(this);
        confirmBtn.setOnClickListener(this);
        confirmBtn.setEnabled(false);
        rnIconEditText.setOnTextChangedListener(this);
        rnIconEditText.setOnIconClickListener(this);
        rnIconEditText.setFocus();
        mPresenter = new ConfirmPwdPresent(getFragmentContext(), this);
        return view;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * The phone sent with the request is the current login user's name as stored by
     * CurrentLoginUserUtil.
     */
    private String getPhone() {
        return CurrentLoginUserUtil.getName(getFragmentContext());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the activity does not implement OnSelectedListener, mCallback stays null and back and
        // success events are ignored.
        try {
            mCallback = (OnSelectedListener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBack(View view) {
        if(mCallback != null) {
            mCallback.onConfirmPwdBack();
        }
    }

    @Override
    public void onClick(View view) {
        if(confirmBtn == view) {
            confirmSetPwd();
        }
    }

    private void confirmSetPwd() {
        Logger.d("ConfirmPwdFragment requireCode() is called");

        if(mPresenter == null) {
            mPresenter = new ConfirmPwdPresent(getFragmentContext(), this);
        }
        // Must run before setPwd, because setPwd calls showLoadingView at once and showLoadingView
        // uses this field without a null check; a new loading view is made on every confirm.
        mLoadingView = new LoadingView(getActivity());
        mLoadingView.setOnCancelListener(this);
        mPresenter.setPwd(getPhone(), code, rnIconEditText.getContent());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.d("ConfirmPwdFragment onHiddenChanged called, hidden : " + hidden);
        // Runs on both hide and show, so the password field is empty each time the screen appears;
        // the stored code is kept.
        rnIconEditText.cleanContent();
    }

    @Override
    public void onTextChanged(View view, String content) {
        // The button is enabled only while the text passes RegExpUtil.matchPwd; the empty check
        // runs first, so the pattern is never tested on empty input.
        if(!TextUtils.isEmpty(content) && content.length() > 0 &&RegExpUtil.matchPwd(content)) {
            confirmBtn.setEnabled(true);
        } else {
            confirmBtn.setEnabled(false);
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void showError(Error error) {
        ToastUtil.showError(getFragmentContext(), error);
    }

    @Override
    public void showLoadingView() {
        mLoadingView.show();
    }

    @Override
    public void dismissLoadingView() {
        if(mLoadingView != null && mLoadingView.isShowing()) {
            mLoadingView.dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Logger.d("ConfirmPwdFragment onCancel() is called");
        if(mPresenter == null) {
            mPresenter = new ConfirmPwdPresent(getFragmentContext(), this);
        }
        mPresenter.cancel();
    }

    @Override
    public void onSetPwdSuccess() {
        Logger.d("ConfirmPwdFragment onSetPwdSuccess() called");
        if(mCallback != null) {
            mCallback.onConfirmPwdSuccess();
        }
    }

    @Override
    public void onLeftIconClick(View view) {

    }

    @Override
    public void onRightIconClick(View view) {
        // Only the right icon acts; left-icon clicks do nothing.
        rnIconEditText.togglePasswordTextShow();
    }
}
