/*
 * The presenter sends a message to a phone and logs in with phone plus code or phone plus
 * password. The view shows loading and errors and is told of the sent message and the login data.
 */
package com.rn.sdk.model.phonelogin;

import com.rn.sdk.entity.Error;
import com.rn.sdk.entity.response.LoginResponseData;

/**
 * What the phone login view and its presenter call on each other.
 */
public interface PhoneLoginContract {

    interface View {
        void initView();
        void showError(Error error);
        void showLoadingView();
        void dismissLoadingView();
        void onLoginSuccess(LoginResponseData responseData);
        void onSendMsgSuccess();
    }

    interface Presenter {
        void loginWithCode(String phone, String code);
        void loginWithPwd(String phone, String pwd);
        void sendMsg(String phone);
        void cancel();
    }
}
