/*
 * Lets the signed-in user request a verification code before setting a password, then passes the
 * typed code to the host activity. It pairs with SettingPwdPresent. The code button creates a
 * LoadingView and starts the request, and the presenter reports back through showLoadingView,
 * dismissLoadingView, showError and onSendMsgSuccess. The next button turns on only once a send
 * has succeeded and some text is present, and it forwards the input through OnSelectedListener.
 * Each hide or show clears the input, stops the countdown and drops the success flag.
 */
package com.rn.sdk.model.usercenter;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rn.sdk.util.CurrentLoginUserUtil;
import com.rn.sdk.util.Logger;
import com.rn.sdk.util.ResIdUtil;
import com.rn.sdk.util.TextViewMultiColorUtil;
import com.rn.sdk.util.ToastUtil;
import com.rn.sdk.widget.CodeButton;
import com.rn.sdk.widget.IconEditText;
import com.rn.sdk.widget.LoadingView;
import com.rn.sdk.widget.OnTextChangedListener;
import com.rn.sdk.widget.TitleView;

public class SettingPwdFragment extends Fragment implements TitleView.OnBackListener, View.OnClickListener,
        OnTextChangedListener, SettingPwdContract.View, DialogInterface.OnCancelListener {
    /**
     * True only between a successful send and the next visibility change; onTextChanged and
     * onSendMsgSuccess read it to decide whether next is enabled.
     */
    private boolean requireSuccess;
    public interface OnSelectedListener{
        void onSetPwdBack();
        void onSetPwdConfirmSelected(String code);
    }

    private Context context;
    private OnSelectedListener mCallback;
    private SettingPwdPresent mPresenter;
    private TitleView rnTitleView;
    private TextView usernameTextView;
    private CodeButton rnCodeButton;
    private IconEditText rnIconEditText;
    private Button nextButton;
    private LoadingView mLoadingView;

    /**
     * Caches the application context; getActivity() must be non-null the first time this is
     * called.
     */
    private Context getFragmentContext() {
        if (context == null)
            context = getActivity().getApplicationContext();
        return context;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(ResIdUtil.getLayoutResId(getFragmentContext(), "rn_user_center_set_pwd"), container, false);
        rnTitleView = view.findViewById(ResIdUtil.getIdResId(getFragmentContext(), "rn_user_center_set_pwd_title"));
        usernameTextView = view.findViewById(ResIdUtil.getIdResId(getFragmentContext(), "rn_user_center_set_pwd_username_tv"));
        rnCodeButton = view.findViewById(ResIdUtil.getIdResId(getFragmentContext(), "rn_user_center_set_pwd_code_btn"));
        rnIconEditText = view.findViewById(ResIdUtil.getIdResId(getFragmentContext(), "rn_user_center_set_pwd_code_et"));
        nextButton = view.findViewById(ResIdUtil.getIdResId(getFragmentContext(), "rn_user_center_set_pwd_next_btn"));
        rnTitleView.setOnBackListener(this);
        rnCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Disabled until a code has been sent and typed.
        nextButton.setEnabled(false);
        rnIconEditText.setOnTextChangedListener(this);
        rnIconEditText.setFocus();
        showPhone();
        // The presenter holds the application context and this fragment as its view.
        mPresenter = new SettingPwdPresent(getFragmentContext(), this);
        return view;
    }

    private String getPhone() {
        return CurrentLoginUserUtil.getName(getFragmentContext());
    }

    private void showPhone(){
        String phone = getPhone();
        // Colors match texts by index: black title1, red phone number, black title2. Both arrays
        // must keep three entries.
        final int[] colors = new int[]{
                Color.BLACK,
                Color.RED,
                Color.BLACK,
        };
        final String[] texts = new String[]{
                getResources().getString(ResIdUtil.getStringResId(getFragmentContext(), "rn_user_center_set_pwd_title1")),
                phone,
                getResources().getString(ResIdUtil.getStringResId(getFragmentContext(), "rn_user_center_set_pwd_title2"))
        };
        TextViewMultiColorUtil.setMultiColor(usernameTextView,colors,texts);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.d("SettingPwdFragment onHiddenChanged called, hidden : " + hidden);
        showPhone();
        // Resetting here means every return to this screen needs a new send before next can be
        // enabled.
        rnIconEditText.cleanContent();
        rnCodeButton.cancelCountDown();
        requireSuccess = false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host does not implement OnSelectedListener, only a stack trace results, and
            // back and next do nothing.
            mCallback = (OnSelectedListener)activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBack(View v) {
        if (mCallback != null) {
            mCallback.onSetPwdBack();
        }
    }

    @Override
    public void onClick(View v) {
        if (rnCodeButton == v) {
            requireCode();
        } else if (nextButton == v) {
            showSetPwdConfirmView();
        }
    }

    private void requireCode(){
        Logger.d("SettingPwdFragment requireCode() is called");
        // Normally created in onCreateView; this covers a call made before that.
        if(mPresenter == null){
            mPresenter = new SettingPwdPresent(getFragmentContext(), this);
        }
        // Has to exist before requireCode runs, because the presenter calls showLoadingView
        // immediately and that method does not check for null.
        mLoadingView = new LoadingView(getActivity());
        // Cancelling the loading view goes to onCancel, which cancels the network task.
        mLoadingView.setOnCancelListener(this);
        mPresenter.requireCode(getPhone());
    }

    private void showSetPwdConfirmView(){
        Logger.d("SettingPwdFragment showSetPwdConfirmView() is called");
        if (mCallback != null) {
            mCallback.onSetPwdConfirmSelected(rnIconEditText.getContent());
        }
    }

    @Override
    public void onTextChanged(View v, String text) {
        // For example, text "1234" with no successful send keeps next disabled; empty text
        // disables it in every case.
        if(TextUtils.isEmpty(text) || text.length() <=0 || !requireSuccess){
            nextButton.setEnabled(false);
        }else{
            nextButton.setEnabled(true);
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void showError(com.rn.sdk.entity.Error error) {
        ToastUtil.showError(getFragmentContext(), error);
    }

    @Override
    public void showLoadingView() {
        // Depends on requireCode having assigned mLoadingView.
        mLoadingView.show();
    }

    @Override
    public void dismissLoadingView() {
        // Does nothing if the loading view was never created or is no longer showing.
        if (mLoadingView != null && mLoadingView.isShowing()) {
            mLoadingView.dismiss();
        }
    }

    @Override
    public void onSendMsgSuccess() {
        Logger.d("SettingPwdFragment onSendMsgSuccess() is called");
        requireSuccess = true;
        // Enables next for a code that was typed while the request was still running.
        if(!TextUtils.isEmpty(rnIconEditText.getContent())){
            nextButton.setEnabled(true);
        }
        // The countdown starts only after a successful send.
        rnCodeButton.startCountDown();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Logger.d("SettingPwdFragment onCancel() is called");
        // Same fallback as requireCode, so cancel has a presenter to call.
        if(mPresenter == null){
            mPresenter = new SettingPwdPresent(getFragmentContext(), this);
        }
        mPresenter.cancel();
    }
}
