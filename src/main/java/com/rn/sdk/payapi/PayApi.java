/*
 * Process-wide entry point that starts a payment on one of two channels and reports the result
 * through a single ResultCallback. init stores the activity and clears any callback, so
 * setResultCallback has to be called after init and before pay. The "alipay" channel runs the
 * Alipay PayTask on a new thread and hands its result back on the UI thread; "spH5" opens
 * PayActivity with the given URL. Both paths end in callbackOnSuccess, callbackOnCancel or
 * callbackOnError, which do nothing while no callback is set.
 */
package com.rn.sdk.payapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.rn.sdk.RNCode;
import com.rn.sdk.model.PayActivity;
import com.rn.sdk.util.Logger;
import com.rn.sdk.util.ResIdUtil;

import java.util.Map;

public class PayApi {
    private static PayApi SINGLETON = null;

    private Activity mAct = null;

    private ResultCallback mCallback = null;

    /**
     * Double-checked creation under the class lock; later calls return the same instance.
     */
    public static PayApi getInstance() {
        if (SINGLETON == null) {
            synchronized (PayApi.class) {
                if (SINGLETON == null) {
                    SINGLETON = new PayApi();
                }
            }
        }
        return SINGLETON;
    }

    private PayApi() {

    }

    public void init(Activity activity) {
        mAct = activity;
        // Clears a callback left from an earlier init, so the order init then setResultCallback
        // matters.
        mCallback = null;
    }

    public void setResultCallback(ResultCallback callback) {
        mCallback = callback;
    }

    public void pay(String channel, String data) {
        Logger.d("PayApi pay() called, channel = " + channel);
        // Any channel other than these two strings is ignored without a callback.
        if ("alipay".equals(channel)) {
            payWithAli(data);
        } else if ("spH5".equals(channel)) {
            payWithWeChat(data);
        }
    }

    private void payWithWeChat(String url) {
        // Maps PayActivity result codes: OK to success, WECHAT_NOT_INSTALLED to an error with a
        // localized message, CANCEL to cancel; other codes produce no callback.
        PayActivity.pay(mAct.getApplicationContext(), url, new PayActivity.PayCallback() {
            @Override
            public void onCompleted(int result) {
                if (RNCode.OK == result) {
                    callbackOnSuccess();
                }else if(RNCode.WECHAT_NOT_INSTALLED == result){
                    callbackOnError(mAct.getResources().getString(ResIdUtil.getStringResId(mAct.getApplicationContext(), "rn_err_wechat_not_installed")));
                }else if(RNCode.CANCEL == result){
                    callbackOnCancel();
                }
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private void payWithAli(final String orderInfo) {
        // payV2 blocks until the payment flow ends, so it runs on a new thread, and its result is
        // posted back with runOnUiThread so the callbacks arrive on the main thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mAct);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                PayResult payResult = new PayResult(result);
                mAct.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleAliPayResult(payResult);
                    }
                });
            }
        };
        new Thread(payRunnable).start();
    }

    private void handleAliPayResult(PayResult payResult) {
        String resultInfo = payResult.getResult();
        String resultStatus = payResult.getResultStatus();
        Logger.d("PayApi handleAliPayResult() called, resultStatus = " + resultStatus + ", resultInfo = " + resultInfo);
        // Status "9000" is treated as paid and "6001" as user cancel. Any other status becomes an
        // error message built as "ali_" + status + "_" + info, so status "4000" with info "fail"
        // gives "ali_4000_fail".
        if (TextUtils.equals(resultStatus, "9000")) {
            callbackOnSuccess();
        } else if (TextUtils.equals(resultStatus, "6001")) {
            callbackOnCancel();
        } else {
            callbackOnError("ali_"+resultStatus+"_"+resultInfo);
        }
    }

    private void callbackOnSuccess() {
        Logger.d("PayApi callbackOnSuccess() called");
        if (mCallback != null) {
            mCallback.onSuccess();
        }
    }

    private void callbackOnCancel() {
        Logger.d("PayApi callbackOnCancel() called");
        if (mCallback != null) {
            mCallback.onCancel();
        }
    }

    private void callbackOnError(String msg) {
        Logger.d("PayApi callbackOnError() called, msg = " + msg);
        if (mCallback != null) {
            mCallback.onError(msg);
        }
    }

    /**
     * On the Alipay path, at most one of these is called per payment, always on the UI thread.
     */
    public interface ResultCallback {
        void onSuccess();

        void onCancel();

        void onError(String msg);
    }
}
