/*
 * Collects a real name and ID card number and submits them through ConfirmInfoPresent, for which
 * the fragment serves as the view. The confirm button starts disabled and is re-evaluated on every
 * text change, being enabled only while both fields are non-empty. Clicking it creates a
 * cancellable loading view and hands the presenter the code from setCode plus both inputs. The
 * presenter then shows and dismisses that view, reports errors, and on success calls
 * onSetInfoSuccess, which forwards to the host activity. Cancelling the loading view cancels the
 * pending request, and each hide or show clears the form.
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

import com.rn.sdk.util.Logger;
import com.rn.sdk.util.ResIdUtil;
import com.rn.sdk.util.ToastUtil;
import com.rn.sdk.widget.IconEditText;
import com.rn.sdk.widget.LoadingView;
import com.rn.sdk.widget.OnTextChangedListener;
import com.rn.sdk.widget.TitleView;

public class ConfirmInfoFragment extends Fragment implements TitleView.OnBackListener, View.OnClickListener, OnTextChangedListener, ConfirmInfoContract.View, DialogInterface.OnCancelListener {
    private TitleView rnTitleView;
    private IconEditText rnIconIdCardEditText, rnIconNameEditText;
    private Button confirmButton;

    /**
     * Supplied from outside via setCode and passed unchanged as the presenter's first argument; it
     * is null if setCode was never called.
     */
    private String code;
    private Context context;
    private OnSelectedListener mCallback;

    /**
     * Created in onCreateView; setInfo and onCancel recreate it if it is still null.
     */
    private ConfirmInfoPresent mPresenter;
    /**
     * A fresh loading view is created for each submission and shown by the presenter through
     * showLoadingView.
     */
    private LoadingView mLoadingView;

    public void setCode(String code) {
        this.code = code;
    }

    public interface OnSelectedListener{
        public void onConfirmInfoBack();
        public void onConfirmInfoSuccess();
    }

    /**
     * Caches the application context on first call, which must happen while the fragment is
     * attached.
     */
    private Context getFragmentContext(){
        if(context == null){
            context = this.getActivity().getApplicationContext();
        }
        return context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResIdUtil.getLayoutResId(getFragmentContext(), "rn_user_center_confirm_info"), container, false);
        rnTitleView = view.findViewById(ResIdUtil.getIdResId(getFragmentContext(),"rn_user_center_confirm_info_title"));
        rnIconIdCardEditText = view.findViewById(ResIdUtil.getIdResId(getFragmentContext(),"rn_user_center_confirm_info_id_et"));
        rnIconNameEditText = view.findViewById(ResIdUtil.getIdResId(getFragmentContext(),"rn_user_center_confirm_info_name_et"));
        confirmButton = view.findViewById(ResIdUtil.getIdResId(getFragmentContext(),"rn_user_center_confirm_info_btn"));

        rnTitleView.setOnBackListener(this);
        confirmButton.setOnClickListener(this);
        //初始值不可点击
        confirmButton.setEnabled(false);
        //文本监听器
        rnIconIdCardEditText.setOnTextChangedListener(this);
        rnIconNameEditText.setOnTextChangedListener(this);
        //设置默认焦点
        rnIconIdCardEditText.setFocus();

        // Uses the application context, so the presenter holds no reference to the activity
        // itself.
        mPresenter = new ConfirmInfoPresent(getFragmentContext(), this);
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
    public void onBack(View view) {
        if(mCallback != null){
            mCallback.onConfirmInfoBack();
        }
    }

    @Override
    public void onClick(View view) {
        if(confirmButton == view){
            setInfo();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.d("ConfirmInfoFragment onHiddenChanged called, hidden : " + hidden);
        // Emptying both fields on hide and on show means a returning user starts from a blank form
        // with focus on the ID field.
        rnIconIdCardEditText.cleanContent();
        rnIconNameEditText.cleanContent();
        rnIconIdCardEditText.setFocus();
    }

    /**
     * 设置实名信息
     */
    private void setInfo(){
        Logger.d("ConfirmInfoFragment setInfo() is called");
        if(mPresenter == null){
            mPresenter = new ConfirmInfoPresent(getFragmentContext(), this);
        }
        // Created before mPresenter.setInfo because the presenter calls showLoadingView at its
        // start, which uses mLoadingView.
        mLoadingView = new LoadingView(getActivity());
        mLoadingView.setOnCancelListener(this);
        // Argument order is code, name, then ID number, matching the presenter's setInfo(code,
        // cname, idcard).
        mPresenter.setInfo(code, rnIconNameEditText.getContent(), rnIconIdCardEditText.getContent());
    }

    @Override
    public void onTextChanged(View view, String content) {
        // content belongs to the edited field and otherContent to the other one. An unknown view
        // leaves otherContent empty, which disables the button.
        String otherContent = "";
        if(view == rnIconIdCardEditText){
            otherContent = rnIconNameEditText.getContent();
        }else if(view == rnIconNameEditText){
            otherContent = rnIconIdCardEditText.getContent();
        }

        // For example, ID "123" and name "" give a disabled button; typing one character in the
        // name enables it.
        if(!TextUtils.isEmpty(otherContent) && !TextUtils.isEmpty(content)){
            confirmButton.setEnabled(true);
        }else {
            confirmButton.setEnabled(false);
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
        // Relies on setInfo having created mLoadingView just before the presenter calls this.
        mLoadingView.show();
    }

    @Override
    public void dismissLoadingView() {
        // Handles a call before any submission or after the loading view was already closed, such
        // as after a cancel.
        if(mLoadingView != null && mLoadingView.isShowing()){
            mLoadingView.dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Logger.d("ConfirmInfoFragment onCancel() is called");
        if(mPresenter == null){
            mPresenter = new ConfirmInfoPresent(getFragmentContext(), this);
        }
        // Cancelling the loading view stops the presenter's current request.
        mPresenter.cancel();
    }

    @Override
    public void onSetInfoSuccess() {
        Logger.d("ConfirmInfoFragment onSetInfoSuccess() is called");
        // With no host listener bound, a successful submission still updates the stored user but
        // no navigation happens.
        if(mCallback != null){
            mCallback.onConfirmInfoSuccess();
        }
    }
}
