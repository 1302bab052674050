/*
 * Screen of the account dialog where the user enters the code sent to a phone number and binds
 * that number. initView inflates the layout, wires the back, GM and bind controls and the code
 * field, and creates the PhoneBoundPresent. It then either sends a message or resumes the running
 * countdown. The presenter calls back into showLoadingView, showError, onSendMsgSuccess and
 * onBindSuccess. setPhone has to be called before initView, because initState both displays and
 * sends to the current phone.
 */
package com.rn.sdk.model.phonebound;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rn.sdk.dialog.AccountDialog;
import com.rn.sdk.entity.response.BoundResponseData;
import com.rn.sdk.model.phoneinput.PhoneInputView;
import com.rn.sdk.util.Logger;
import com.rn.sdk.util.ResIdUtil;
import com.rn.sdk.util.ToastUtil;
import com.rn.sdk.widget.CodeEditText;
import com.rn.sdk.widget.LoadingView;
import com.rn.sdk.widget.OnTextChangedListener;

public class PhoneBoundView implements PhoneBoundContract.View, View.OnClickListener, DialogInterface.OnCancelListener,
    OnTextChangedListener, CodeEditText.OnClickCodeListener {
    private PhoneBoundContract.Presenter mPresenter;
    private View mBackView, mGMView;
    private Button mBindBtn;
    private TextView mPhoneNumberTv;
    private CodeEditText mCodeEt;

    private Activity mGameAct;
    private Context mCtx;
    private AccountDialog mDialog;
    private String phone;
    private LoadingView mLoadingView;

    /**
     * Resource ids are looked up by name once and cached. A value of 0 marks an id not yet
     * resolved, so a reused instance skips the lookups.
     */
    private int mLayoutId, mBackId, mGMId;
    private int mPhoneNumberTvId, mCodeEtId, mBindBtnId;

    /**
     * Together with isSendMsgSuccess and sendMsgSuccessTime (in seconds), this lets a re-shown
     * screen resume the countdown for the same number instead of sending a new message.
     */
    private String lastPhone;
    private boolean isSendMsgSuccess;
    private long sendMsgSuccessTime;

    public PhoneBoundView(Activity gameAct, AccountDialog dialog) {
        this.mGameAct = gameAct;
        this.mCtx = mGameAct.getApplicationContext();
        this.mDialog = dialog;
    }

    public void setPhone(String phone) {
        // Keeps the previous number so initState can tell whether the screen is being shown again
        // for the same phone.
        this.lastPhone = this.phone;
        this.phone = phone;
    }

    @Override
    public void initView() {
        Logger.d("PhoneBoundView init() called");

        if(mLayoutId == 0) {
            mLayoutId = ResIdUtil.getLayoutResId(mCtx, "rn_phone_bind");
        }
        mDialog.setContentView(mLayoutId);

        if(mBackId == 0) {
            mBackId = ResIdUtil.getIdResId(mCtx, "rn_phone_bind_back");
        }

        if(mGMId == 0) {
            mGMId = ResIdUtil.getIdResId(mCtx, "rn_phone_bind_gm");
        }

        if(mPhoneNumberTvId == 0) {
            mPhoneNumberTvId = ResIdUtil.getIdResId(mCtx, "rn_phone_bind_phone_number_tv");
        }

        if(mCodeEtId == 0) {
            mCodeEtId = ResIdUtil.getIdResId(mCtx, "rn_phone_bind_code_bind_et");
        }

        if(mBindBtnId == 0) {
            mBindBtnId = ResIdUtil.getIdResId(mCtx, "rn_phone_bind_btn");
        }

        mBackView = mDialog.findViewById(mBackId);
        mGMView = mDialog.findViewById(mGMId);
        mPhoneNumberTv = mDialog.findViewById(mPhoneNumberTvId);
        mCodeEt = mDialog.findViewById(mCodeEtId);
        mBindBtn = mDialog.findViewById(mBindBtnId);

        mCodeEt.setOnTextChangedListener(this);
        mCodeEt.setOnClickCodeListener(this);

        mBackView.setOnClickListener(this);
        mGMView.setOnClickListener(this);
        mBindBtn.setOnClickListener(this);

        // Bind stays disabled until onTextChanged sees a non-empty code.
        mBindBtn.setEnabled(false);

        mLoadingView = new LoadingView(mGameAct);
        mLoadingView.setOnCancelListener(this);

        mPresenter = new PhoneBoundPresent(mCtx, this);

        initState();
    }

    private void initState() {
        mPhoneNumberTv.setText(mCtx.getResources().getString(ResIdUtil.getStringResId(mCtx, "rn_phone_bind_phone_number_hint")) + phone);

        // Example: the message went out at second 1000 and the screen is shown again for the same
        // number at second 1045, so countDown receives 45 as the elapsed seconds. A different
        // number, or no successful send yet, sends a fresh message instead.
        if(isSendMsgSuccess && TextUtils.equals(phone, lastPhone)) {
            mCodeEt.countDown((int)((System.currentTimeMillis()/1000L) - sendMsgSuccessTime));
        } else {
            sendMsg();
        }
    }

    @Override
    public void showError(com.rn.sdk.entity.Error error) {
        Logger.d("PhoneBoundView showError() called");
        ToastUtil.showError(mCtx, error);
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
        Logger.d("PhoneBoundView onCancel() called");
        // The presenter only exists after initView, so a cancel before then has nothing to stop;
        // otherwise the pending request is cancelled.
        if(mPresenter != null) {
            mPresenter.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        if(mBackView == v) {
            back();
        } else if(mBindBtn == v) {
            bind();
        } else if(mGMView == v) {
            showGMView();
        }
    }

    private void sendMsg() {
        // The flag is cleared before every request, so a failed resend cannot later resume an old
        // countdown.
        isSendMsgSuccess = false;
        mPresenter.sendMsg(phone);
    }

    private void showGMView() {
        Logger.d("PhoneBoundView showGMView() called");
        mDialog.callbackShowGM();
    }

    private void bind() {
        Logger.d("PhoneBoundView bind() called");
        // The code is sent as typed; the button's enabled state only guarantees that it is
        // non-empty.
        mPresenter.bind(phone, mCodeEt.getContent());
    }

    @Override
    public void onRequireCode() {
        Logger.d("PhoneBoundView onRequireCode() called");
        sendMsg();
    }

    private void back() {
        Logger.d("PhoneBoundView back() called");
        // Goes back to the phone entry screen with the bound source type, whose Next button leads
        // back to this screen.
        mDialog.displayPhoneInputView(PhoneInputView.BOUND_SOURCE_TYPE);
    }

    @Override
    public void onSendMsgSuccess() {
        Logger.d("PhoneBoundView onSendMsgSuccess() called");
        mCodeEt.startCountDown();
        isSendMsgSuccess = true;
        // Stored in whole seconds to match the elapsed-time arithmetic in initState.
        sendMsgSuccessTime = System.currentTimeMillis()/1000L;
    }

    @Override
    public void onTextChanged(View view, String text) {
        if(text.length() > 0) {
            mBindBtn.setEnabled(true);
        } else {
            mBindBtn.setEnabled(false);
        }
    }

    @Override
    public void onBindSuccess(BoundResponseData responseData) {
        Logger.d("PhoneBoundView onBindSuccess() called");
        mDialog.callbackSuccess(responseData);
    }
}
