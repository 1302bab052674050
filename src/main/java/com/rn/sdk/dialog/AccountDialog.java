/*
 * Hosts the account screens (guest login, phone input, phone bound, phone login and switch login)
 * in one full-screen translucent dialog and reports their outcome to the caller's RNCallback. Each
 * display method creates its view on first use, with this dialog as owner, and keeps it for reuse.
 * It then passes in any new arguments and calls initView. The views report back through
 * callbackSuccess, callbackCancel or callbackShowGM. The first two also dismiss the dialog, while
 * the third leaves it open.
 */
package com.rn.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.rn.sdk.RNCallback;
import com.rn.sdk.RNCode;
import com.rn.sdk.model.guestlogin.GuestLoginView;
import com.rn.sdk.model.phonebound.PhoneBoundView;
import com.rn.sdk.model.phoneinput.PhoneInputView;
import com.rn.sdk.model.phonelogin.PhoneLoginView;
import com.rn.sdk.model.switchlogin.SwitchLoginView;
import com.rn.sdk.util.Logger;

public class AccountDialog extends Dialog {
    private Activity mAct;
    private RNCallback mCallback;

    private GuestLoginView mGuestLoginView;
    private PhoneInputView mPhoneInputView;
    private PhoneBoundView mPhoneBoundView;
    private PhoneLoginView mPhoneLoginView;
    private SwitchLoginView mSwitchLoginView;

    public AccountDialog(Activity act, RNCallback callback) {
        super(act, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // The back key and outside touches cannot close the dialog, so it stays up until something
        // dismisses it, as callbackSuccess and callbackCancel do.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mAct = act;
        mCallback = callback;
    }

    public void displayGuestLoginView() {
        if (mGuestLoginView == null) {
            mGuestLoginView = new GuestLoginView(mAct, this);
        }
        mGuestLoginView.initView();
    }

    public void displayPhoneInputView(String sourceType) {
        if (mPhoneInputView == null) {
            mPhoneInputView = new PhoneInputView(mAct, this);
        }
        // The setters run before initView so that a reused view picks up the new source type and
        // phone rather than the values from its first display.
        mPhoneInputView.setSourceType(sourceType);
        mPhoneInputView.initView();
    }

    public void displayPhoneBoundView(String phone) {
        if (mPhoneBoundView == null) {
            mPhoneBoundView = new PhoneBoundView(mAct, this);
        }
        mPhoneBoundView.setPhone(phone);
        mPhoneBoundView.initView();
    }

    public void displayPhoneLoginView(String sourceType, String phone) {
        if (mPhoneLoginView == null) {
            mPhoneLoginView = new PhoneLoginView(mAct, this);
        }
        mPhoneLoginView.setSourceType(sourceType);
        mPhoneLoginView.setPhone(phone);
        mPhoneLoginView.initView();
    }

    public void displaySwitchLoginView() {
        if (mSwitchLoginView == null) {
            mSwitchLoginView = new SwitchLoginView(mAct, this);
        }
        mSwitchLoginView.initView();
    }

    public void callbackSuccess(Object data) {
        Logger.d("AccountDialog callbackSuccess() called");
        if (mCallback != null) {
            mCallback.onCompleted(RNCode.OK, null, data);
        }
        dismiss();
    }

    public void callbackCancel() {
        Logger.d("AccountDialog callbackCancel() called");
        if (mCallback != null) {
            mCallback.onCompleted(RNCode.CANCEL, null, null);
        }
        dismiss();
    }

    /**
     * Reports OPEN_GM without dismissing, so the current account view stays open.
     */
    public void callbackShowGM() {
        Logger.d("AccountDialog callbackShowGM() called");
        if (mCallback != null) {
            mCallback.onCompleted(RNCode.OPEN_GM, null, null);
        }
    }

    @Override
    public void show() {
        // Showing is skipped when there is no activity or the activity is finishing, so the dialog
        // is never attached to a window that is going away.
        if (mAct != null && !mAct.isFinishing()) {
            super.show();
        }
    }
}
