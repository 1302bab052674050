/*
 * Lets a user replace the account's phone number: they type a new number, request a verification
 * code, then submit the number and the code. Clicks and text changes go to a ConfirmPhonePresent,
 * which runs the requests and reports back through the ConfirmPhoneContract.View methods here. The
 * host activity learns the outcome through OnSelectedListener. The next button can be enabled only
 * after a code request has succeeded (requireSuccess). Hiding or showing the fragment resets the
 * fields, the countdown and that flag.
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
import com.rn.sdk.util.Logger;
import com.rn.sdk.util.RegExpUtil;
import com.rn.sdk.util.ResIdUtil;
import com.rn.sdk.util.ToastUtil;
import com.rn.sdk.widget.CodeButton;
import com.rn.sdk.widget.IconEditText;
import com.rn.sdk.widget.LoadingView;
import com.rn.sdk.widget.OnTextChangedListener;
import com.rn.sdk.widget.TitleView;

public class ConfirmPhoneFragment extends Fragment implements TitleView.OnBackListener, View.OnClickListener,
        OnTextChangedListener, ConfirmPhoneContract.View, DialogInterface.OnCancelListener {

    /**
     * The host activity must implement this; onAttach casts to it, and if the cast fails, back and
     * success events are dropped.
     */
    public interface OnSelectedListener {
        public void onConfirmPhoneBack();
        public void onConfirmPhoneSuccess();
    }

    private Context context;
    private ConfirmPhonePresent mPresenter;
    private OnSelectedListener mCallback;
    private LoadingView mLoadingView;

    private TitleView rnTitleView;
    private CodeButton rnCodeButton;
    private IconEditText rnIconCodeEditText;
    private IconEditText rnIconPhoneEditText;
    private Button nextButton;
    /**
     * Set true only by onSendMsgSuccess and cleared by onHiddenChanged; onTextChanged requires it,
     * so the form cannot be submitted before a code was sent.
     */
    private boolean requireSuccess;

    /**
     * Caches the application context on first use, so the first call must happen while the
     * fragment is attached; later calls reuse the cached value.
     */
    private Context getFragmentContext() {
        if(context == null) {
            context = getActivity().getApplicationContext();
        }
        return context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                ResIdUtil.getLayoutResId(getFragmentContext(), "rn_user_center_confirm_phone"), container, false);
        rnTitleView = view.findViewById(
                ResIdUtil.getIdResId(getFragmentContext(), "rn_user_center_confirm_phone_title"));
        rnCodeButton = view.findViewById(
                ResIdUtil.getIdResId(getFragmentContext(), "rn_user_center_confirm_phone_code_btn"));
        rnIconCodeEditText = view.findViewById(
                ResIdUtil.getIdResId(getFragmentContext(), "rn_user_center_confirm_phone_code_et"));
        rnIconPhoneEditText = view.findViewById(
                ResIdUtil.getIdResId(getFragmentContext(), "rn_user_center_confirm_phone_phone_et"));
        nextButton = view.findViewById(
                ResIdUtil.getIdResId(getFragmentContext(), "rn_user_center_confirm_phone_btn"));

        rnTitleView.setOnBackListener(this);
        rnCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Starts disabled; only onTextChanged and onSendMsgSuccess enable it.
        nextButton.setEnabled(false);
        rnIconPhoneEditText.setOnTextChangedListener(this);
        rnIconCodeEditText.setOnTextChangedListener(this);
        rnIconPhoneEditText.setFocus();

        mPresenter = new ConfirmPhonePresent(getFragmentContext(), this);
        // Created once and reused by every request; cancelling it routes to onCancel, which aborts
        // the presenter's current task.
        mLoadingView = new LoadingView(getActivity());
        mLoadingView.setOnCancelListener(this);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mCallback = (OnSelectedListener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.d("ConfirmPhoneFragment onHiddenChanged called, hidden : " + hidden);
        rnIconPhoneEditText.cleanContent();
        rnIconCodeEditText.cleanContent();
        rnCodeButton.cancelCountDown();
        requireSuccess = false;
    }

    @Override
    public void onBack(View view) {
        if(mCallback != null) {
            mCallback.onConfirmPhoneBack();
        }
    }

    @Override
    public void onClick(View view) {
        if(rnCodeButton == view) {
            requireCode();
        } else if(nextButton == view) {
            changePhone();
        }
    }

    private void changePhone() {
        Logger.d("ConfirmPhoneFragment changePhone() is called");

        // The presenter is normally made in onCreateView; this rebuilds it if it is missing so the
        // click is still handled.
        if(mPresenter == null) {
            mPresenter = new ConfirmPhonePresent(getFragmentContext(), this);
        }

        // The phone is trimmed, but the code is passed exactly as typed.
        mPresenter.changePhone(rnIconPhoneEditText.getContent().trim(), rnIconCodeEditText.getContent());
    }

    private void requireCode() {
        Logger.d("ConfirmPhoneFragment requireCode() is called");

        if(mPresenter == null) {
            mPresenter = new ConfirmPhonePresent(getFragmentContext(), this);
        }

        mPresenter.requireCode(rnIconPhoneEditText.getContent().trim());
    }

    @Override
    public void onTextChanged(View view, String content) {
        String phone = rnIconPhoneEditText.getContent().trim();
        String code = rnIconCodeEditText.getContent();
        // Re-evaluated on every edit in either field. Example: a phone matching
        // RegExpUtil.matchPhone plus code "1234" still leaves the button disabled until a code
        // request has succeeded. Once requireSuccess is true, clearing the code disables it again.
        if (RegExpUtil.matchPhone(phone) &&
                !TextUtils.isEmpty(code) && requireSuccess) {
            nextButton.setEnabled(true);
        } else {
            nextButton.setEnabled(false);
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
    public void onSendMsgSuccess() {
        Logger.d("ConfirmPhoneFragment onSendMsgSuccess() is called");

        requireSuccess = true;
        // Enables the button immediately if both fields already hold text; otherwise it waits for
        // the next edit. This check tests only for non-empty fields, not the phone pattern.
        if(!TextUtils.isEmpty(rnIconPhoneEditText.getContent()) &&
                !TextUtils.isEmpty(rnIconCodeEditText.getContent())) {
            nextButton.setEnabled(true);
        }

        // The countdown is cancelled again by onHiddenChanged.
        rnCodeButton.startCountDown();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Logger.d("ConfirmPhoneFragment onCancel() is called");
        if(mPresenter == null) {
            mPresenter = new ConfirmPhonePresent(getFragmentContext(), this);
        }
        mPresenter.cancel();
    }

    @Override
    public void onChangePhoneSuccess() {
        Logger.d("ConfirmPhoneFragment onSendMsgSuccess() is called");
        if(mCallback != null) {
            mCallback.onConfirmPhoneSuccess();
        }
    }
}
