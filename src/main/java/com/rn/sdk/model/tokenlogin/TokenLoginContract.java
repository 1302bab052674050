package com.rn.sdk.model.tokenlogin;

import com.rn.sdk.entity.Error;
import com.rn.sdk.entity.response.LoginResponseData;

/**
 * What the token login view and its presenter call on each other.
 */
public interface TokenLoginContract {

    interface View {
        void initView();
        void showError(Error error);
        void showLoadingView();
        void dismissLoadingView();
        void onLoginSuccess(LoginResponseData loginData);
    }

    interface Presenter {
        void login(String token);
        void cancelLogin();
    }
}
