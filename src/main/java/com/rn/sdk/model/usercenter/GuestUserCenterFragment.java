/*
 * User center for a guest account: shows a greeting with the current user's name and offers
 * switching account, binding a phone and opening GM. Switch and bind open an AccountDialog and
 * hide this fragment's root view while it is up. The dialog's RNCallback code decides what
 * follows: OK hands the data to UserCenterActivity, OPEN_GM goes to the host's onGMSelected, and
 * CANCEL shows the view again. Back and GM selection reach the host activity through
 * OnSelectedListener.
 */
package com.rn.sdk.model.usercenter;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rn.sdk.RNCallback;
import com.rn.sdk.RNCode;
import com.rn.sdk.dialog.AccountDialog;
import com.rn.sdk.entity.User;
import com.rn.sdk.entity.response.BoundResponseData;
import com.rn.sdk.entity.response.LoginResponseData;
import com.rn.sdk.model.UserCenterActivity;
import com.rn.sdk.util.CurrentLoginUserUtil;
import com.rn.sdk.util.Logger;
import com.rn.sdk.util.ResIdUtil;
import com.rn.sdk.util.UserInfoUtil;
import com.rn.sdk.widget.IconTextView;
import com.rn.sdk.widget.TitleView;

public class GuestUserCenterFragment extends Fragment implements TitleView.OnBackListener, View.OnClickListener {
    private Context context;
    private OnSelectedListener mCallback;

    private TitleView rnTitleView;
    private TextView usernameTextView;
    private Button switchButton;
    private IconTextView rnIconTextViewForBind;
    private IconTextView rnIconTextViewForGM;

    /**
     * Kept so the dialog callbacks can hide and re-show the whole screen.
     */
    private View view;

    private Context getFragmentContext() {
        if(context == null) {
            context = getActivity().getApplicationContext();
        }
        return context;
    }

    public interface OnSelectedListener {
        public void onGuestUserCenterBack();
        public void onGMSelected();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(
                ResIdUtil.getLayoutResId(getFragmentContext(), "rn_guest_user_center"), container, false);
        rnTitleView = view.findViewById(
                ResIdUtil.getIdResId(getFragmentContext(), "rn_guest_user_center_title"));
        usernameTextView = view.findViewById(
                ResIdUtil.getIdResId(getFragmentContext(), "rn_guest_user_center_username_tv"));
        switchButton = view.findViewById(
                ResIdUtil.getIdResId(getFragmentContext(), "rn_guest_user_center_switch_btn"));
        rnIconTextViewForBind = view.findViewById(
                ResIdUtil.getIdResId(getFragmentContext(), "rn_guest_user_center_bind_view"));
        rnIconTextViewForGM = view.findViewById(
                ResIdUtil.getIdResId(getFragmentContext(), "rn_guest_user_center_gm_view"));

        rnTitleView.setOnBackListener(this);
        switchButton.setOnClickListener(this);
        rnIconTextViewForBind.setOnClickListener(this);
        rnIconTextViewForGM.setOnClickListener(this);

        // The greeting is the string resource followed directly by the stored name, with no
        // separator added here.
        usernameTextView.setText(getFragmentContext()
                .getString(ResIdUtil.getStringResId(getFragmentContext(), "rn_login_success_hint1"))
                + CurrentLoginUserUtil.getName(getFragmentContext()));
        return view;
    }

    @Override
    public void onBack(View view) {
        Logger.d("GuestUserCenterFragment onBack() called");
        if(mCallback != null) {
            mCallback.onGuestUserCenterBack();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnSelectedListener; otherwise back and GM selection do
        // nothing.
        try {
            mCallback = (OnSelectedListener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if(switchButton == v) {
            showSwitchView();
        } else if(rnIconTextViewForBind == v) {
            showBindView();
        } else if(rnIconTextViewForGM == v) {
            showGMView();
        }
    }

    private void showSwitchView() {
        Logger.d("GuestUserCenterFragment showSwitchView() called");
        // On OK the callback casts getActivity() to UserCenterActivity and the data to
        // LoginResponseData, so it depends on being hosted by that activity.
        AccountDialog switchDialog = new AccountDialog(getActivity(), new RNCallback() {
            @Override
            public void onCompleted(int code, String msg, Object data) {
                if(code == RNCode.OK) {
                    Logger.d("switch dialog success");
                    ((UserCenterActivity) getActivity()).callbackOnSwitchLoginSuccess((LoginResponseData) data);
                } else if(RNCode.OPEN_GM == code) {
                    Logger.d("switch dialog open gm");
                    showGMView();
                } else if(RNCode.CANCEL == code) {
                    Logger.d("switch dialog cancel");
                    // Only CANCEL restores visibility; after OK, OPEN_GM or any other code the
                    // view stays hidden.
                    view.setVisibility(View.VISIBLE);
                } else {
                    Logger.d("switch dialog error : " + code);
                }
            }
        });
        // The dialog is set to its switch-login page before show; this screen is hidden only after
        // the dialog is up.
        switchDialog.displaySwitchLoginView();
        switchDialog.show();
        view.setVisibility(View.GONE);
    }

    private void showGMView() {
        Logger.d("GuestUserCenterFragment showGMView() called");
        if(mCallback != null) {
            mCallback.onGMSelected();
        }
    }

    private void showBindView() {
        Logger.d("GuestUserCenterFragment showBindView() called");
        AccountDialog boundDialog = new AccountDialog(getActivity(), new RNCallback() {
            @Override
            public void onCompleted(int code, String msg, Object data) {
                if (code == RNCode.OK) {
                    Logger.d("bound dialog success");
                    // Local user data is updated before the activity is notified, so the activity
                    // sees the bound phone already saved.
                    updateUserInfo((BoundResponseData) data);
                    ((UserCenterActivity) getActivity()).callbackOnBindSuccess((BoundResponseData) data);
                } else if (RNCode.OPEN_GM == code) {
                    Logger.d("bound dialog open gm");
                    showGMView();
                } else if (RNCode.CANCEL == code) {
                    Logger.d("bound dialog cancel");
                    view.setVisibility(View.VISIBLE);
                } else {
                    Logger.d("bound dialog error : " + code);
                }
            }
        });
        // Opens the dialog on its phone input page, passing "bound".
        boundDialog.displayPhoneInputView("bound");
        boundDialog.show();
        view.setVisibility(View.GONE);
    }

    private void updateUserInfo(BoundResponseData data) {
        Logger.d("GuestUserCenterFragment updateUserInfo() called");
        String phone = data.getPhone();
        // A null or empty phone leaves both stores untouched. Otherwise the user becomes a
        // phone-type user named by that number and is written to both CurrentLoginUserUtil and
        // UserInfoUtil.
        if (!TextUtils.isEmpty(phone)) {
            Logger.d("bind phone is " + phone);
            User user = CurrentLoginUserUtil.getUser(getFragmentContext());
            user.setName(phone);
            user.setType("phone");
            CurrentLoginUserUtil.saveUser(getFragmentContext(), user);
            UserInfoUtil.saveUser(getFragmentContext(), user);
        }
    }
}
