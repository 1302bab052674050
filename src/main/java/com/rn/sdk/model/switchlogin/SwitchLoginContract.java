package com.rn.sdk.model.switchlogin;

import com.rn.sdk.entity.Error;
import com.rn.sdk.entity.response.LoginResponseData;

/**
 * What the switch login view and its presenter call on each other.
 */
public interface SwitchLoginContract {

    interface View {
        void initView();
        void showError(Error error);
        void showLoadingView();
        void dismissLoadingView();
        void onLoginSuccess(LoginResponseData responseData);
    }

    interface Presenter {
        void login(String token);
        void cancelLogin();
    }
}
