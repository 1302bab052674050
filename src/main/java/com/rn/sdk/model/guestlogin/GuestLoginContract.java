package com.rn.sdk.model.guestlogin;

import com.rn.sdk.entity.Error;
import com.rn.sdk.entity.response.LoginResponseData;

/**
 * What the guest login view and its presenter call on each other.
 */
public interface GuestLoginContract {

    interface View {
        void initView();
        void showError(Error error);
        void showLoadingView();
        void dismissLoadingView();
        void onLoginSuccess(LoginResponseData loginData);
    }

    interface Presenter {
        void login();
        void cancelLogin();
    }
}
