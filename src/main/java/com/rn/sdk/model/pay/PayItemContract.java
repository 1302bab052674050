/*
 * The presenter places an order from RNPayData and a channel, and pays with data, cno and channel.
 * The view shows loading and errors and is told of the placed order, success by cno, or cancel.
 */
package com.rn.sdk.model.pay;

import com.rn.sdk.entity.Error;
import com.rn.sdk.entity.RNPayData;
import com.rn.sdk.entity.response.PlaceOrderResponseData;

/**
 * What the pay item view and its presenter call on each other.
 */
public interface PayItemContract {

    interface View {
        void initView();
        void showError(Error error);
        void showLoadingView();
        void dismissLoadingView();
        void onPlaceOrderSuccess(PlaceOrderResponseData responseData);
        void onPaySuccess(String cno);
        void onPayCancel();
    }

    interface Presenter {
        void placeOrder(RNPayData payData, String channel);
        void pay(String data, String cno, String channel);
        void cancel();
    }
}
