package com.rn.sdk.model.usercenter;

import com.rn.sdk.entity.Error;

/**
 * What the confirm info view and its presenter call on each other.
 */
public interface ConfirmInfoContract {

    interface View {
        void initView();
        void showError(Error error);
        void showLoadingView();
        void dismissLoadingView();
        void onSetInfoSuccess();
    }

    interface Presenter {
        void setInfo(String code, String cname, String idcard);
        void cancel();
    }
}
