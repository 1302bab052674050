/*
 * Shows the phone-login screen inside an AccountDialog for a phone number given earlier through
 * setPhone, and lets the user switch between SMS-code and password login. initView sets the
 * dialog's layout, resolves and caches resource ids by name, finds the views, wires listeners,
 * creates a presenter and calls initState. initState selects code login and either resumes the
 * running code countdown or asks for a new SMS code. Clicks and text changes lead to presenter
 * calls, and the presenter answers through showLoadingView, dismissLoadingView, showError,
 * onSendMsgSuccess and onLoginSuccess. Cancelling the loading view cancels the presenter's current
 * request.
 */
package com.rn.sdk.model.phonelogin;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rn.sdk.dialog.AccountDialog;
import com.rn.sdk.entity.Error;
import com.rn.sdk.entity.response.LoginResponseData;
import com.rn.sdk.util.Logger;
import com.rn.sdk.util.ResIdUtil;
import com.rn.sdk.util.ToastUtil;
import com.rn.sdk.widget.CodeEditText;
import com.rn.sdk.widget.IconEditText;
import com.rn.sdk.widget.LoadingView;
import com.rn.sdk.widget.OnTextChangedListener;

public class PhoneLoginView implements PhoneLoginContract.View, View.OnClickListener,
        DialogInterface.OnCancelListener, OnTextChangedListener, CodeEditText.OnClickCodeListener, IconEditText.OnIconClickListener {
    private Activity mGameAct;
    private Context mCtx;
    private AccountDialog mDialog;
    /**
     * Replaced with a new presenter on every initView call.
     */
    private PhoneLoginContract.Presenter mPresenter;

    /**
     * Resource ids are looked up by name only while they are still zero, so each lookup happens
     * once per instance and later initView calls reuse the cached value.
     */
    private int mLayoutId;
    private int mBackId;
    private int mGmId;
    private int mCodeLoginLayoutId;
    private int mPwdLoginLayoutId;
    private int mCodeLoginTvId;
    private int mCodeLoginIndicatorId;
    private int mPwdLoginTvId;
    private int mPwdLoginIndicatorId;
    private int mPhoneNumberTvId;
    private int mCodeEtId;
    private int mPwdEtId;
    private int mLoginBtnId;

    private View mBackView;
    private View mGmView;
    private View mCodeLoginView;
    private View mPwdLoginView;
    private TextView mCodeLoginTv;
    private TextView mPwdLoginTv;
    private View mCodeLoginIndicator;
    private View mPwdLoginIndicator;
    private TextView mPhoneNumberTv;
    private CodeEditText mCodeEt;
    private IconEditText mPwdEt;
    private Button mLoginBtn;
    private LoadingView mLoadingView;

    private String phone;
    /**
     * Holds the number that setPhone replaced, so initState can tell whether the same number is
     * being shown again.
     */
    private String lastPhone;
    private boolean isCodeLogin;
    /**
     * Cleared when a send starts and set only by onSendMsgSuccess, so it is true only after the
     * latest send succeeded.
     */
    private boolean isSendMsgSuccess;
    /**
     * Seconds since the epoch, matching the division done in initState.
     */
    private long sendMsgSuccessTime;
    /**
     * Stored only so back() can pass it to displayPhoneInputView.
     */
    private String sourceType;

    public PhoneLoginView(Activity gameAct, AccountDialog dialog) {
        mGameAct = gameAct;
        // The application context is used for resources and for the presenter, while the activity
        // is kept for building the LoadingView.
        mCtx = mGameAct.getApplicationContext();
        mDialog = dialog;
    }

    public void setPhone(String phone) {
        this.lastPhone = this.phone;
        this.phone = phone;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public void initView() {
        Logger.d("PhoneLoginView init() called");
        if (mLayoutId == 0) {
            mLayoutId = ResIdUtil.getLayoutResId(mCtx, "rn_phone_login");
        }

        // Setting the content again replaces the dialog's views, so they are looked up afresh
        // below even when their ids are already cached.
        mDialog.setContentView(mLayoutId);

        if (mBackId == 0) {
            mBackId = ResIdUtil.getIdResId(mCtx, "rn_phone_login_back");
        }

        if (mGmId == 0) {
            mGmId = ResIdUtil.getIdResId(mCtx, "rn_phone_login_gm");
        }

        if (mCodeLoginLayoutId == 0) {
            mCodeLoginLayoutId = ResIdUtil.getIdResId(mCtx, "rn_phone_login_code_login_layout");
        }

        if (mCodeLoginTvId == 0) {
            mCodeLoginTvId = ResIdUtil.getIdResId(mCtx, "rn_phone_login_code_login_tv");
        }

        if (mCodeLoginIndicatorId == 0) {
            mCodeLoginIndicatorId = ResIdUtil.getIdResId(mCtx, "rn_phone_login_code_login_indicator");
        }

        if (mPwdLoginLayoutId == 0) {
            mPwdLoginLayoutId = ResIdUtil.getIdResId(mCtx, "rn_phone_login_pwd_login_layout");
        }

        if (mPwdLoginTvId == 0) {
            mPwdLoginTvId = ResIdUtil.getIdResId(mCtx, "rn_phone_login_pwd_login_tv");
        }

        if (mPwdLoginIndicatorId == 0) {
            mPwdLoginIndicatorId = ResIdUtil.getIdResId(mCtx, "rn_phone_login_pwd_login_indicator");
        }

        if (mPhoneNumberTvId == 0) {
            mPhoneNumberTvId = ResIdUtil.getIdResId(mCtx, "rn_phone_login_phone_number_tv");
        }

        if (mCodeEtId == 0) {
            mCodeEtId = ResIdUtil.getIdResId(mCtx, "rn_phone_login_code_login_et");
        }

        if (mPwdEtId == 0) {
            mPwdEtId = ResIdUtil.getIdResId(mCtx, "rn_phone_login_phone_login_et");
        }

        if (mLoginBtnId == 0) {
            mLoginBtnId = ResIdUtil.getIdResId(mCtx, "rn_phone_login_btn");
        }

        mBackView = mDialog.findViewById(mBackId);
        mGmView = mDialog.findViewById(mGmId);
        mCodeLoginView = mDialog.findViewById(mCodeLoginLayoutId);
        mPwdLoginView = mDialog.findViewById(mPwdLoginLayoutId);
        mCodeLoginTv = mDialog.findViewById(mCodeLoginTvId);
        mPwdLoginTv = mDialog.findViewById(mPwdLoginTvId);
        mCodeLoginIndicator = mDialog.findViewById(mCodeLoginIndicatorId);
        mPwdLoginIndicator = mDialog.findViewById(mPwdLoginIndicatorId);
        mPhoneNumberTv = mDialog.findViewById(mPhoneNumberTvId);
        mCodeEt = mDialog.findViewById(mCodeEtId);
        mPwdEt = mDialog.findViewById(mPwdEtId);
        mLoginBtn = mDialog.findViewById(mLoginBtnId);

        mGmView.setOnClickListener(this);
        mCodeEt.setOnTextChangedListener(this);
        mCodeEt.setOnClickCodeListener(this);
        mPwdEt.setOnTextChangedListener(this);
        mPwdEt.setOnIconClickListener(this);
        mBackView.setOnClickListener(this);
        mCodeLoginView.setOnClickListener(this);
        mPwdLoginView.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        // Stays disabled until onTextChanged reports non-empty input or a mode switch finds
        // content in the visible field.
        mLoginBtn.setEnabled(false);
        mLoadingView = new LoadingView(mGameAct);
        mLoadingView.setOnCancelListener(this);
        mPresenter = new PhoneLoginPresent(mCtx, this);
        initState();
    }

    private void initState() {
        // If setPhone was never called, phone is null and string concatenation appends the text
        // "null" to the hint.
        mPhoneNumberTv.setText(mCtx.getResources().getString(ResIdUtil.getStringResId(mCtx, "rn_phone_login_phone_number_hint"))
                + phone);
        // Code login is the default mode each time the screen is built.
        showCodeLoginView();
        // Example: a code sent at 1000 s and the same number shown again at 1030 s gives
        // countDown(30), the elapsed seconds. A different number, or no successful send, requests
        // a new code instead.
        if (isSendMsgSuccess && TextUtils.equals(phone, lastPhone)) {
            mCodeEt.countDown((int) (System.currentTimeMillis() / 1000 - sendMsgSuccessTime));
        } else {
            sendMsg();
        }
    }

    @Override
    public void showLoadingView() {
        mLoadingView.show();
    }

    @Override
    public void dismissLoadingView() {
        // The null check covers calls made before initView has created the loading view.
        if (mLoadingView != null && mLoadingView.isShowing()) {
            mLoadingView.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view by reference against the views found in initView.
        if (mBackView == v) {
            back();
        } else if (mGmView == v) {
            showGmView();
        } else if (mCodeLoginView == v) {
            showCodeLoginView();
        } else if (mPwdLoginView == v) {
            showPwdLoginView();
        } else if (mLoginBtn == v) {
            login();
        }
    }

    private void showGmView() {
        Logger.d("PhoneLoginView showGmView() called");
        mDialog.callbackShowGM();
    }

    private void login() {
        Logger.d("PhoneLoginView login() called");
        // The current mode decides both which field is read and which presenter call is made.
        if (isCodeLogin) {
            mPresenter.loginWithCode(phone, mCodeEt.getContent());
        } else {
            mPresenter.loginWithPwd(phone, mPwdEt.getContent());
        }
    }

    @Override
    public void onRequireCode() {
        Logger.d("PhoneLoginView onRequireCode() called");
        sendMsg();
    }

    private void sendMsg() {
        // Clearing the flag first means a failed send leads initState to send again later rather
        // than resume a countdown.
        isSendMsgSuccess = false;
        mPresenter.sendMsg(phone);
    }

    private void showPwdLoginView() {
        mPwdLoginTv.setTextColor(mCtx.getResources().getColor(ResIdUtil.getColorResId(mCtx, "rn_red")));
        mPwdLoginIndicator.setBackgroundColor(mCtx.getResources().getColor(ResIdUtil.getColorResId(mCtx, "rn_red")));
        mPwdEt.setVisibility(View.VISIBLE);
        mPwdEt.setFocus();
        mCodeLoginTv.setTextColor(Color.BLACK);
        mCodeLoginIndicator.setBackgroundColor(mCtx.getResources().getColor(ResIdUtil.getColorResId(mCtx, "rn_indicator_grey")));
        mCodeEt.setVisibility(View.GONE);
        isCodeLogin = false;
        // onTextChanged may have set the button from the field now hidden, so the state is
        // recomputed from the field just made visible.
        mLoginBtn.setEnabled(!TextUtils.isEmpty(mPwdEt.getContent()));
    }

    private void showCodeLoginView() {
        mCodeLoginTv.setTextColor(mCtx.getResources().getColor(ResIdUtil.getColorResId(mCtx, "rn_red")));
        mCodeLoginIndicator.setBackgroundColor(mCtx.getResources().getColor(ResIdUtil.getColorResId(mCtx, "rn_red")));
        mCodeEt.setVisibility(View.VISIBLE);
        mCodeEt.setFocus();
        mPwdLoginTv.setTextColor(Color.BLACK);
        mPwdLoginIndicator.setBackgroundColor(mCtx.getResources().getColor(ResIdUtil.getColorResId(mCtx, "rn_indicator_grey")));
        mPwdEt.setVisibility(View.GONE);
        isCodeLogin = true;
        mLoginBtn.setEnabled(!TextUtils.isEmpty(mCodeEt.getContent()));
    }

    private void back() {
        Logger.d("PhoneLoginView back() called");
        mDialog.displayPhoneInputView(sourceType);
    }

    @Override
    public void showError(Error error) {
        Logger.d("PhoneLoginView showError() called");
        ToastUtil.showError(mCtx, error);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Logger.d("PhoneLoginView onCancel() called");
        if (mPresenter != null) {
            mPresenter.cancel();
        }
    }

    @Override
    public void onLoginSuccess(LoginResponseData responseData) {
        Logger.d("PhoneLoginView onLoginSuccess() called");
        // The parsed login data is handed on to the dialog.
        mDialog.callbackSuccess(responseData);
    }

    @Override
    public void onSendMsgSuccess() {
        Logger.d("PhoneLoginView onSendMsgSuccess() called");
        mCodeEt.startCountDown();
        isSendMsgSuccess = true;
        // Recorded after the countdown starts so initState can later compute the elapsed seconds
        // from it.
        sendMsgSuccessTime = System.currentTimeMillis() / 1000;
    }

    @Override
    public void onTextChanged(View view, String content) {
        // Both input fields report here, so the button follows whichever field changed last.
        if (content.length() > 0) {
            mLoginBtn.setEnabled(true);
        } else {
            mLoginBtn.setEnabled(false);
        }
    }

    @Override
    public void onLeftIconClick(View view) {

    }

    @Override
    public void onRightIconClick(View v) {
        // The right icon of the password field switches its text between shown and hidden.
        mPwdEt.togglePasswordTextShow();
    }
}
