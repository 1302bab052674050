/*
 * Screen of the account dialog where the user types a phone number before the next account step.
 * The source type set by the caller decides the routing. Next opens the phone bind screen for the
 * bound type and the phone login screen otherwise, while Back returns to the guest or switch login
 * screen or cancels the bound flow. The Next control is enabled only while the trimmed text passes
 * RegExpUtil.matchPhone. The last submitted number is kept and restored when initView runs again.
 */
package com.rn.sdk.model.phoneinput;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.rn.sdk.dialog.AccountDialog;
import com.rn.sdk.util.Logger;
import com.rn.sdk.util.RegExpUtil;
import com.rn.sdk.util.ResIdUtil;

public class PhoneInputView implements PhoneInputContract.View, View.OnClickListener, TextWatcher {
    /**
     * Source types are passed by the dialog through setSourceType and compared with equals, so any
     * other value, or null, takes the default branches.
     */
    public static final String BOUND_SOURCE_TYPE = "bound";
    public static final String SWITCH_SOURCE_TYPE = "switch";
    public static final String GUEST_SOURCE_TYPE = "guest";

    private View mBackView, mNextView;
    private EditText mPhoneInputEt;
    private Activity mGameAct;
    private Context mCtx;
    private AccountDialog mDialog;

    private int mLayoutId, mBackId, mPhoneInputEtId;
    private int mNextId;

    /**
     * Stays null until setSourceType is called. Until then, showNextView goes to the phone login
     * view with a null type and back does nothing.
     */
    private String sourceType;
    private String phone;

    public PhoneInputView(Activity gameAct, AccountDialog dialog) {
        this.mGameAct = gameAct;
        this.mCtx = mGameAct.getApplicationContext();
        this.mDialog = dialog;
    }

    public void setSourceType(String type) {
        this.sourceType = type;
    }

    public void initView() {
        Logger.d("PhoneInputView init() called");

        if(mLayoutId == 0) {
            mLayoutId = ResIdUtil.getLayoutResId(mCtx, "rn_phone_input");
        }
        mDialog.setContentView(mLayoutId);

        if(mBackId == 0) {
            mBackId = ResIdUtil.getIdResId(mCtx, "rn_phone_input_back");
        }

        if(mPhoneInputEtId == 0) {
            mPhoneInputEtId = ResIdUtil.getIdResId(mCtx, "rn_phone_input_et");
        }

        if(mNextId == 0) {
            mNextId = ResIdUtil.getIdResId(mCtx, "rn_phone_input_btn");
        }

        mBackView = mDialog.findViewById(mBackId);
        mNextView = mDialog.findViewById(mNextId);
        mBackView.setOnClickListener(this);
        mNextView.setOnClickListener(this);

        mPhoneInputEt = mDialog.findViewById(mPhoneInputEtId);
        mPhoneInputEt.requestFocus();
        mPhoneInputEt.addTextChangedListener(this);

        // A number kept from an earlier Next press is restored with the cursor at its end, and
        // Next starts out enabled.
        if(!TextUtils.isEmpty(phone)) {
            mPhoneInputEt.setText(phone);
            mPhoneInputEt.setSelection(phone.length());

            mNextView.setEnabled(true);
        } else {
            mNextView.setEnabled(false);
        }
    }

    @Override
    public void showError(com.rn.sdk.entity.Error error) {
    }

    @Override
    public void onClick(View v) {
        if(mBackView == v) {
            back();
        } else if(mNextView == v) {
            showNextView();
        }
    }

    private void showNextView() {
        Logger.d("PhoneInputView showNextView() called");
        // Saved trimmed, so it is the same text the phone pattern was checked against.
        phone = mPhoneInputEt.getText().toString().trim();
        if(BOUND_SOURCE_TYPE.equals(sourceType)) {
            mDialog.displayPhoneBoundView(phone);
        } else {
            mDialog.displayPhoneLoginView(sourceType, phone);
        }
    }

    private void back() {
        Logger.d("PhoneInputView back() called");
        if(GUEST_SOURCE_TYPE.equals(sourceType)) {
            mDialog.displayGuestLoginView();
        } else if(SWITCH_SOURCE_TYPE.equals(sourceType)){
            mDialog.displaySwitchLoginView();
        } else if(BOUND_SOURCE_TYPE.equals(sourceType)) {
            mDialog.callbackCancel();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming first means leading or trailing spaces do not stop a valid number from enabling
        // Next.
        if(RegExpUtil.matchPhone(s.toString().trim())) {
            mNextView.setEnabled(true);
        } else {
            mNextView.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
