/*
 * Full-screen translucent dialog showing only a spinner while a token login runs, then reporting
 * the result through RNCallback. The layout is built in the constructor, and the login starts when
 * the dialog is attached to its window. TokenLoginPresent calls back here: dismissLoadingView
 * closes the dialog, then showError or onLoginSuccess passes a code to the callback. Cancelling
 * the dialog cancels the request and reports RNCode.CANCEL.
 */
package com.rn.sdk.model.tokenlogin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.rn.sdk.RNCallback;
import com.rn.sdk.RNCode;
import com.rn.sdk.entity.response.LoginResponseData;
import com.rn.sdk.util.Logger;


public class TokenLoginView extends Dialog implements TokenLoginContract.View, DialogInterface.OnCancelListener {

    private String token;
    private RNCallback mCallback;

    private Activity mAct;
    private Context mCtx;
    private TokenLoginPresent mPresent;

    public TokenLoginView(Activity act, String token, RNCallback callback) {
        // The translucent full-screen theme leaves only the centred spinner visible over the
        // activity.
        super(act, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.mAct = act;
        this.mCtx = act.getApplicationContext();
        this.token = token;
        this.mCallback = callback;
        // initView runs in the constructor, so the content exists before the dialog is shown.
        initView();
    }

    @Override
    public void initView() {
        // Touches outside do not cancel the dialog; back presses still go to onCancel.
        setCanceledOnTouchOutside(false);
        FrameLayout frameLayout = new FrameLayout(mCtx);
        frameLayout.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        ProgressBar progressBar = new ProgressBar(mCtx);
        frameLayout.addView(progressBar, layoutParams);
        // The layout is built in code, with no layout resource.
        setContentView(frameLayout);
        setOnCancelListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The presenter and the login start only when the dialog is attached, so a dialog that is
        // never shown sends no request.
        mPresent = new TokenLoginPresent(mCtx, this);
        mPresent.login(token);
    }

    @Override
    public void showError(com.rn.sdk.entity.Error error) {
        Logger.d("TokenLoginView showError() called, error : " + error);
        // execute failure callback
        if (mCallback != null) {
            // Failure reaches the callback as the error's code and message, with no data.
            mCallback.onCompleted(error.getCode(), error.getMsg(), null);
        }
    }

    @Override
    public void showLoadingView() {
        Logger.d("TokenLoginView showLoadingView() called");
    }

    @Override
    public void dismissLoadingView() {
        Logger.d("TokenLoginView dismissLoadingView() called");
        // dismiss does not call the cancel listener, so a finished login does not also report
        // CANCEL.
        dismiss();
    }

    @Override
    public void onLoginSuccess(LoginResponseData loginData) {
        Logger.d("TokenLoginView onLoginSuccess() called");
        if (mCallback != null) {
            mCallback.onCompleted(RNCode.OK, null, loginData);
        }
    }

    @Override
    public void show() {
        // Showing is skipped when the activity is gone or finishing.
        if (mAct == null || mAct.isFinishing()) {
            return;
        }
        super.show();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Logger.d("TokenLoginView onCancel() called");
        // If cancelled before being attached, no presenter exists yet; one is created so
        // cancelLogin can be called, and with no executor it does nothing.
        if (mPresent == null) {
            mPresent = new TokenLoginPresent(mCtx, this);
        }
        mPresent.cancelLogin();
        if (mCallback != null) {
            // Cancel is reported with no message or data.
            mCallback.onCompleted(RNCode.CANCEL, null, null);
        }
    }
}
