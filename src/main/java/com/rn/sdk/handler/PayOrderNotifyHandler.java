/*
 * Sends stored pay orders to the server on a background thread and removes each one from the local
 * table once the server accepts it. work() starts a thread only when no run is flagged. That
 * thread's loop reads all rows and notifies the server for each. It deletes the accepted rows and,
 * if any were rejected, sleeps one minute before reading the table again. A single process-wide
 * instance, built from the first Context passed in, owns the database helper that every run uses.
 */
package com.rn.sdk.handler;

import android.content.Context;
import android.os.SystemClock;

import com.rn.sdk.entity.NetworkResponse;
import com.rn.sdk.entity.PayOrder;
import com.rn.sdk.entity.request.NotifyOrderRequestData;
import com.rn.sdk.entity.response.NotifyOrderResponseData;
import com.rn.sdk.entity.response.ResponseChecker;
import com.rn.sdk.util.Logger;
import com.rn.sdk.util.NetworkUtil;

import java.util.List;

public class PayOrderNotifyHandler {
    private List<PayOrder> mAllPayOrders;
    private PayOrderDBHandler mDBHelper;
    private Context mCtx;

    /**
     * Volatile, so work() on a caller's thread sees the value set by the worker thread.
     */
    private volatile boolean isWorking;

    private static volatile PayOrderNotifyHandler SINGLETON = null;

    private PayOrderNotifyHandler(Context context) {
        this.mCtx = context;
        this.mDBHelper = new PayOrderDBHandler(context);
    }

    public static PayOrderNotifyHandler getInstance(Context context) {
        if (SINGLETON == null) {
            synchronized (PayOrderNotifyHandler.class) {
                if (SINGLETON == null) {
                    // The Context from later calls is ignored once the instance exists.
                    SINGLETON = new PayOrderNotifyHandler(context);
                }
            }
        }
        return SINGLETON;
    }

    /**
     * Being synchronized, a second thread that passed the check in work() waits here until the
     * first run ends, then finds isWorking false and makes its own pass over the table.
     */
    private synchronized void working() {
        Logger.d("PayOrderNotifyHandler working() called");
        if (!isWorking) {
            this.isWorking = true;
            while(true) {
                mAllPayOrders = mDBHelper.getAllPayOrders();
                // An empty table ends the loop without sleeping.
                if (mAllPayOrders == null || mAllPayOrders.size() < 1) {
                    break;
                } else {
                    Logger.d("some pay orders in the db, so notify sdk server");
                    boolean hasUnDeletedOrder = false;
                    for (PayOrder payOrder : mAllPayOrders) {
                        if (notifySDKServer(payOrder)) {
                            mDBHelper.deletePayOrder(payOrder);
                        } else {
                            hasUnDeletedOrder = true;
                        }
                    }
                    // When every order was accepted the loop stops; otherwise the whole table is
                    // read again after the sleep, which also picks up orders inserted in the
                    // meantime.
                    if (!hasUnDeletedOrder) {
                        break;
                    }
                }
                // 60 * 1000 ms is one minute between passes.
                SystemClock.sleep(60 * 1000);
            }
            Logger.d("no pay order in the db, so stop");
            this.isWorking = false;
        } else {
            Logger.e("THREAD FOR SENDING PAY RESULTS IS ALREADY RUNNING");
        }
    }

    public void work() {
        if (isWorking) {
            Logger.d("PayOrderNotifyHandler is working");
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    working();
                }
            }).start();
        }
    }

    private boolean notifySDKServer(PayOrder payOrder) {
        boolean result = false;
        // A failed request, or an error from ResponseChecker, leaves the result false, so the
        // order stays stored for the next pass.
        NetworkResponse networkResponse = NetworkUtil.doRequest(new NotifyOrderRequestData(mCtx, payOrder));
        if (networkResponse.isSuccess()) {
            NotifyOrderResponseData responseData = new NotifyOrderResponseData(networkResponse.getResponse());
            com.rn.sdk.entity.Error error = ResponseChecker.check(responseData);
            if (error == null) {
                // 上报成功，需要删除
                result = true;
            }
        }
        return result;
    }
}
