package com.rn.sdk.model.usercenter;

import com.rn.sdk.entity.Error;

/**
 * What the confirm phone view and its presenter call on each other.
 */
public interface ConfirmPhoneContract {

    interface View {
        void initView();
        void showError(Error error);
        void showLoadingView();
        void dismissLoadingView();
        void onSendMsgSuccess();
        void onChangePhoneSuccess();
    }

    interface Presenter {
        void requireCode(String newPhone);
        void changePhone(String newPhone, String code);
        void cancel();
    }
}
