package com.rn.sdk.model.usercenter;

import com.rn.sdk.entity.Error;

/**
 * What the verify change view and its presenter call on each other.
 */
public interface VerifyChangeContract {

    interface View {
        void initView();
        void showError(Error error);
        void showLoadingView();
        void dismissLoadingView();
        void onSendMsgSuccess();
        void onVerifyPhoneSuccess();
    }

    interface Presenter {
        void requireCode(String account);
        void verifyPhone(String code);
        void cancel();
    }
}
