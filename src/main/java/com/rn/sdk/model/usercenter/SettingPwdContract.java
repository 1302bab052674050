package com.rn.sdk.model.usercenter;

import com.rn.sdk.entity.Error;

/**
 * What the setting pwd view and its presenter call on each other.
 */
public interface SettingPwdContract {

    interface View {
        void initView();
        void showError(Error error);
        void showLoadingView();
        void dismissLoadingView();
        void onSendMsgSuccess();
    }

    interface Presenter {
        void requireCode(String account);
        void cancel();
    }
}
