package com.rn.sdk.model.usercenter;

import com.rn.sdk.entity.Error;

/**
 * What the confirm pwd view and its presenter call on each other.
 */
public interface ConfirmPwdContract {

    interface View {
        void initView();
        void showError(Error error);
        void showLoadingView();
        void dismissLoadingView();
        void onSetPwdSuccess();
    }

    interface Presenter {
        void setPwd(String phone, String code, String pwd);
        void cancel();
    }
}
