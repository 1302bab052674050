/*
 * Shows the user center's account-management screen: a label with the current login name and four
 * setting rows for password, real-name info, phone change and GM. onCreateView finds every view by
 * resource name through ResIdUtil and registers the fragment as the back listener and as the click
 * listener of each row. It then fills the label and the rows' completion state from the stored
 * login user. Clicks are matched by view identity and forwarded to the host activity, which
 * onAttach binds as OnSelectedListener. onHiddenChanged rereads the stored user, so changes saved
 * by other screens appear when this one returns.
 */
package com.rn.sdk.model.usercenter;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rn.sdk.entity.User;
import com.rn.sdk.util.CurrentLoginUserUtil;
import com.rn.sdk.util.Logger;
import com.rn.sdk.util.ResIdUtil;
import com.rn.sdk.widget.SettingView;
import com.rn.sdk.widget.TitleView;

public class AccountManageFragment extends Fragment implements TitleView.OnBackListener, SettingView.OnIconClickListener {
    private TitleView rnTitleView;
    private TextView usernameTextView;
    private SettingView rnSettingViewForSetPwd, rnSettingViewForInfo, rnSettingViewForChangePhone, rnSettingViewForGM;

    /**
     * Host activity, cast in onAttach; stays null if the host does not implement
     * OnSelectedListener, and every forwarding method then does nothing.
     */
    private OnSelectedListener mCallback;
    /**
     * Application context cached by getFragmentContext and used for resource-name lookups and for
     * reading the stored user.
     */
    private Context context;
    public interface OnSelectedListener {
        public void onAccountManageBack();
        public void onSetPwdSelected();
        public void onInfoSelected();
        public void onChangePhoneSelected();
        public void onGMSelected();
    }

    /**
     * Takes the application context from the host activity on first use, so the first call must
     * happen while the fragment is attached; later calls return the cached value.
     */
    private Context getFragmentContext(){
        if(context == null){
            context = this.getActivity().getApplicationContext();
        }
        return context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d("AccountManageFragment onCreateView called");
        View view = inflater.inflate(ResIdUtil.getLayoutResId(getFragmentContext(), "rn_user_center_account_manage"), container, false);
        rnTitleView = view.findViewById(ResIdUtil.getIdResId(getFragmentContext(),"rn_user_center_account_manage_title"));
        usernameTextView = view.findViewById(ResIdUtil.getIdResId(getFragmentContext(),"rn_user_center_account_manage_username_tv"));
        rnSettingViewForSetPwd = view.findViewById(ResIdUtil.getIdResId(getFragmentContext(),"rn_user_center_account_manage_setpwd_view"));
        rnSettingViewForInfo = view.findViewById(ResIdUtil.getIdResId(getFragmentContext(),"rn_user_center_account_manage_info_view"));
        rnSettingViewForChangePhone = view.findViewById(ResIdUtil.getIdResId(getFragmentContext(),"rn_user_center_account_manage_change_phone_view"));
        rnSettingViewForGM = view.findViewById(ResIdUtil.getIdResId(getFragmentContext(),"rn_user_center_account_manage_gm_view"));

        rnTitleView.setOnBackListener(this);
        rnSettingViewForSetPwd.setOnIconClickListener(this);
        rnSettingViewForInfo.setOnIconClickListener(this);
        rnSettingViewForChangePhone.setOnIconClickListener(this);
        rnSettingViewForGM.setOnIconClickListener(this);
        // Both refreshers write into views found above, so they run only after every lookup and
        // listener registration.
        showPhone();
        showIsSetting();
        return view;
    }

    /**
     * 显示设置情况
     */
    private void showIsSetting(){
        // Reads the stored user on every refresh instead of keeping a copy, so a verification or
        // password saved elsewhere shows on the next call.
        User user = CurrentLoginUserUtil.getUser(getFragmentContext());
        rnSettingViewForSetPwd.finishSetting(user.haspwd());
        rnSettingViewForInfo.finishSetting(user.isverify());
        // Once the user is verified the info row is marked done and disabled, e.g. isverify true
        // gives finishSetting(true) and setEnabled(false).
        rnSettingViewForInfo.setEnabled(!user.isverify());
    }

    /**
     * 显示手机号
     */
    private void showPhone(){
        // The label text comes from the string resource, and the stored login name is appended
        // directly after it with no separator.
        String content = getResources().getString(ResIdUtil.getStringResId(getFragmentContext(), "rn_user_center_account_manage_current_phone"))
                + CurrentLoginUserUtil.getName(getFragmentContext());
        usernameTextView.setText(content);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement OnSelectedListener throws here; the exception is only
            // printed and mCallback stays null.
            mCallback = (OnSelectedListener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.d("AccountManageFragment onHiddenChanged called, hidden : " + hidden);
        // Runs on both hide and show and refreshes the label and the rows from stored data each
        // time.
        showPhone();
        showIsSetting();
    }

    @Override
    public void onBack(View view) {
        if(mCallback != null){
            mCallback.onAccountManageBack();
        }
    }

    /**
     * 更换绑定的手机号
     */
    private void showChangePhoneView(){
        Logger.d("AccountManageFragment showChangePhoneView() called");
        if(mCallback != null){
            mCallback.onChangePhoneSelected();
        }
    }

    /**
     * 显示基本信息页面
     */
    private void showInfoView(){
        Logger.d("AccountManageFragment showInfoView() called");
        if(mCallback != null){
            mCallback.onInfoSelected();
        }
    }

    /**
     * 设置密码
     */
    private void showSetPwdView(){
        Logger.d("AccountManageFragment showSetPwdView() called");
        if(mCallback != null){
            mCallback.onSetPwdSelected();
        }
    }

    @Override
    public void onClick(View view) {
        // Rows are told apart by reference against the fields set in onCreateView; any other view
        // falls through and nothing happens.
        if(rnSettingViewForSetPwd == view){
            showSetPwdView();
        }else if(rnSettingViewForInfo == view){
            showInfoView();
        }else if(rnSettingViewForChangePhone == view){
            showChangePhoneView();
        }else if(rnSettingViewForGM == view){
            showGMView();
        }
    }

    private void showGMView(){
        Logger.d("AccountManageFragment showGMView() called");
        if(mCallback != null){
            mCallback.onGMSelected();
        }
    }
}
