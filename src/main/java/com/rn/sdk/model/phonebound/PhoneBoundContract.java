package com.rn.sdk.model.phonebound;

import com.rn.sdk.entity.Error;
import com.rn.sdk.entity.response.BoundResponseData;

/**
 * What the phone bound view and its presenter call on each other.
 */
public interface PhoneBoundContract {

    interface View {
        void initView();
        void showError(Error error);
        void showLoadingView();
        void dismissLoadingView();
        void onSendMsgSuccess();
        void onBindSuccess(BoundResponseData responseData);
    }

    interface Presenter {
        void sendMsg(String phone);
        void bind(String phone, String code);
        void cancel();
    }
}
