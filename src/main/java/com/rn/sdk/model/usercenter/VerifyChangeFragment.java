/*
 * Screen that checks the current account's phone number by SMS before the number can be changed.
 * onCreateView wires the views and creates a VerifyChangePresent. Tapping the code button asks the
 * presenter to send an SMS to the number from CurrentLoginUserUtil, and tapping next sends the
 * typed code for verification. The presenter reports back through the VerifyChangeContract.View
 * methods. The requireSuccess flag, set only after a successful send, gates the next button
 * together with the typed text, and navigation leaves through the hosting activity as an
 * OnSelectedListener.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.rn.sdk.entity.Error;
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

public class VerifyChangeFragment extends Fragment implements
        TitleView.OnBackListener, View.OnClickListener, OnTextChangedListener, VerifyChangeContract.View, DialogInterface.OnCancelListener {
    /**
     * Application context cached on first use by getFragmentContext; resource lookups, the
     * presenter and toasts all use it.
     */
    private Context context;
    /**
     * Hosting activity cast in onAttach; if the activity does not implement OnSelectedListener it
     * stays null, and the back, fail and confirm navigations then do nothing.
     */
    private OnSelectedListener mCallback;

    private VerifyChangePresent mPresenter;
    private LoadingView mLoadingView;

    private TitleView rnTitleView;
    private TextView usernameTextView;
    private CodeButton rnCodeButton;
    private IconEditText rnIconEditText;
    private Button nextButton;
    private ImageView noUseIv;

    /**
     * Set only by onSendMsgSuccess and cleared by onHiddenChanged; onTextChanged reads it, so next
     * cannot be enabled before an SMS was sent.
     */
    private boolean requireSuccess;    //获取验证码是否请求成功

    /**
     * Resolves through getActivity, so the first call must happen while the fragment is attached;
     * later calls return the cached value.
     */
    private Context getFragmentContext(){
        if (context == null){
            context = this.getActivity().getApplicationContext();
        }
        return context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout and view ids are looked up by name at runtime through ResIdUtil rather than
        // through the R class.
        View view = inflater.inflate(ResIdUtil.getLayoutResId(getFragmentContext(), "rn_user_center_verify_change"), container, false);
        rnTitleView = view.findViewById(ResIdUtil.getIdResId(getFragmentContext(), "rn_user_center_verify_change_title"));
        usernameTextView = view.findViewById(ResIdUtil.getIdResId(getFragmentContext(), "rn_user_center_verify_change_username_tv"));
        rnCodeButton = view.findViewById(ResIdUtil.getIdResId(getFragmentContext(), "rn_user_center_verify_change_code_btn"));
        rnIconEditText = view.findViewById(ResIdUtil.getIdResId(getFragmentContext(), "rn_user_center_verify_change_code_et"));
        nextButton = view.findViewById(ResIdUtil.getIdResId(getFragmentContext(), "rn_user_center_verify_change_next_btn"));
        noUseIv = view.findViewById(ResIdUtil.getIdResId(getFragmentContext(), "rn_user_center_verify_not_use_iv"));

        // 标题栏返回事件监听
        rnTitleView.setOnBackListener(this);
        // 获取验证码按钮点击监听事件
        rnCodeButton.setOnClickListener(this);
        // 下一步按钮点击监听事件
        nextButton.setOnClickListener(this);
        // Next starts disabled; only onTextChanged or onSendMsgSuccess enable it, once a code was
        // sent and the input is non-empty.
        nextButton.setEnabled(false);
        // 验证码输入框文本变化监听事件
        rnIconEditText.setOnTextChangedListener(this);
        // 验证码输入框获取焦点，无法使用按钮点击监听
        rnIconEditText.setFocus();
        noUseIv.setOnClickListener(this);

        showPhone();

        // The loading dialog is built with the activity, not the cached application context;
        // cancelling it reaches onCancel, which cancels the presenter's running request.
        mPresenter = new VerifyChangePresent(getFragmentContext(), this);
        mLoadingView = new LoadingView(this.getActivity());
        mLoadingView.setOnCancelListener(this);

        return view;
    }

    /**
     * 获取验证号码手机号
     *
     * @return 手机号
     */
    private String getPhone() {
        // The stored login name of the current user serves as the phone number, both for display
        // and for the SMS request.
        return CurrentLoginUserUtil.getName(getFragmentContext());
    }

    private void showPhone(){
        String phone = getPhone();
        // colors[i] applies to texts[i]: the hint prefix in black followed by the number in red.
        int[] colors = {Color.BLACK, Color.RED};
        String[] texts = new String[2];
        texts[0] = getResources().getString(ResIdUtil.getStringResId(getFragmentContext(), "rn_user_center_verify_change_hint"));
        texts[1] = phone;
        TextViewMultiColorUtil.setMultiColor(usernameTextView, colors, texts);
    }

    @Override
    public void onHiddenChanged(boolean hidden){
        super.onHiddenChanged(hidden);
        Logger.d("VerifyChangeFragment onHiddenChanged called, hidden : " + hidden);

        showPhone();    // 设置需要验证的手机号
        rnIconEditText.cleanContent();  // 清空输入框
        rnCodeButton.cancelCountDown(); // 取消倒计时
        requireSuccess = false; // 设置状态为未发送短信成功
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A ClassCastException is only printed, leaving mCallback null.
            mCallback = (OnSelectedListener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBack(View view) {
        if (mCallback != null) mCallback.onVerifyChangeBack();
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity; the code button, next button and the "not in use" image
        // are the only handled sources.
        if (rnCodeButton == view) {
            requireCode();
        } else if (nextButton == view) {
            verifyChangePhone();
        } else if (noUseIv == view) {
            showChangeFailView();
        }
    }

    /**
     * 验证验证码，判断是否通过
     */
    private void verifyChangePhone() {
        Logger.d("VerifyChangeFragment verifyChangePhone() is called");
        // The presenter is created in onCreateView; this guard rebuilds it if it is null when the
        // click arrives.
        if(mPresenter == null){
            mPresenter = new VerifyChangePresent(getFragmentContext(), this);
        }
        // Sends the input as is; emptiness is not checked here because next is disabled while the
        // input is empty.
        mPresenter.verifyPhone(rnIconEditText.getContent());
    }

    /**
     * 展示无法进行手机号更换界面
     */
    private void showChangeFailView() {
        Logger.d("VerifyChangeFragment showChangeFailView() is called");
        if (mCallback != null) mCallback.onChangeFailSelected();
    }

    /**
     * 发送验证码请求
     */
    private void requireCode() {
        Logger.d("VerifyChangeFragment requireCode() is called");
        if(mPresenter == null){
            mPresenter = new VerifyChangePresent(getFragmentContext(), this);
        }
        mPresenter.requireCode(getPhone());
    }

    /**
     * 展示更换手机号确认页面
     */
    private void showChangePhoneConfirmView() {
        Logger.d("VerifyChangeFragment showChangePhoneConfirmView() is called");
        // The typed code is read again from the input at the moment verification succeeds and is
        // passed on to the next screen.
        if (mCallback != null) mCallback.onChangePhoneConfirmSelected(rnIconEditText.getContent());
    }

    @Override
    public void onTextChanged(View v, String text) {
        // Example: typing "1234" before any SMS was sent leaves next disabled because
        // requireSuccess is false; after onSendMsgSuccess the same text enables it.
        if(!TextUtils.isEmpty(text) && text.length() > 0 && requireSuccess){    // 验证码不为空
            nextButton.setEnabled(true);
        }else{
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
        // The guard lets the presenter call this after every response, whether or not the dialog
        // is still up.
        if(mLoadingView != null && mLoadingView.isShowing()){
            mLoadingView.dismiss();
        }
    }

    @Override
    public void onSendMsgSuccess() {
        Logger.d("VerifyChangeFragment onSendMsgSuccess() is called");
        // The flag is set before the input is checked, so a code typed while the request was
        // running enables next at once; the button then starts its countdown.
        requireSuccess = true;
        if(!TextUtils.isEmpty(rnIconEditText.getContent())){
            nextButton.setEnabled(true);
        }
        rnCodeButton.startCountDown();
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        Logger.d("VerifyChangeFragment onCancel() is called");
        if (mPresenter == null) mPresenter = new VerifyChangePresent(getFragmentContext(), this);
        mPresenter.cancel();
    }

    @Override
    public void onVerifyPhoneSuccess() {
        Logger.d("VerifyChangeFragment onVerifyPhoneSuccess() is called");
        showChangePhoneConfirmView();
    }

    /**
     * Implemented by the hosting activity to switch screens; onChangePhoneConfirmSelected receives
     * the verified SMS code.
     */
    public interface OnSelectedListener {
        void onVerifyChangeBack();
        void onChangeFailSelected();
        void onChangePhoneConfirmSelected(String code);
    }
}
