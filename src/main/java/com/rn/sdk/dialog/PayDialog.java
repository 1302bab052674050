/*
 * Runs the payment flow for one RNPayData in a non-cancelable full-screen dialog. Attaching to a
 * window triggers init, which shows the query view, and displayPayItemView moves on to a chosen
 * Product. The outcome goes through callbackSuccess, callbackCancel or callbackError. Each passes
 * a code to the RNCallback and then dismisses only if the dialog is still showing.
 */
package com.rn.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.rn.sdk.RNCallback;
import com.rn.sdk.RNCode;
import com.rn.sdk.entity.PayResponseData;
import com.rn.sdk.entity.Product;
import com.rn.sdk.entity.RNPayData;
import com.rn.sdk.model.pay.PayItemView;
import com.rn.sdk.model.pay.QueryItemView;
import com.rn.sdk.util.Logger;

public class PayDialog extends Dialog {
    private Activity mAct;
    private RNCallback mCallback;
    private RNPayData mData;

    private QueryItemView mQueryItemView;
    private PayItemView mPayItemView;

    public PayDialog(Activity act, RNCallback callback, RNPayData data) {
        super(act, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mAct = act;
        mCallback = callback;
        mData = data;
    }

    @Override
    public void onAttachedToWindow() {
        Logger.d("PayDialog onAttachedToWindow() called");

        super.onAttachedToWindow();

        // init runs on every attach, so showing the dialog again after a dismiss re-runs initView
        // on the cached query view.
        init();
    }

    public void init() {
        // 初始化并调用查询类商品支付界面
        if (mQueryItemView == null) {
            mQueryItemView = new QueryItemView(mAct, this, mData);
        }
        mQueryItemView.initView();
    }

    public void displayPayItemView(Product product) {
        Logger.d("PayDialog displayPayItemView() called");

        if (mPayItemView == null) {
            mPayItemView = new PayItemView(mAct, this, product, mData);
        }
        // The product given to the constructor is used only on first creation; setProduct makes
        // each later call use the newly chosen product.
        mPayItemView.setProduct(product);
        mPayItemView.initView();
    }

    public void callbackSuccess(PayResponseData data) {
        Logger.d("PayDialog callbackSuccess() called");

        if (mCallback != null) {
            mCallback.onCompleted(RNCode.OK, null, data);
        }
        if (isShowing()) {
            dismiss();
        }
    }

    public void callbackCancel() {
        Logger.d("PayDialog callbackCancel() called");

        if (mCallback != null) {
            mCallback.onCompleted(RNCode.CANCEL, null, null);
        }
        if (isShowing()) {
            dismiss();
        }
    }

    public void callbackError(com.rn.sdk.entity.Error error) {
        Logger.d("PayDialog callbackError() called, error : " + error);

        if (mCallback != null) {
            // error must not be null; its own code and message replace the fixed OK and CANCEL
            // codes used by the other callbacks.
            mCallback.onCompleted(error.getCode(), error.getMsg(), null);
        }
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void show() {
        if (mAct != null && !mAct.isFinishing()) {
            super.show();
        }
    }
}
