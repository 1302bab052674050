/*
 * Checks the server-side status of orders and acts on the answer. track() queries one order at
 * once and, if the status is "1", stores it and schedules a background loop. That loop reads every
 * stored order every five minutes. It deletes orders answered "2", deletes orders answered "0" and
 * passes them to AdAPI.trackPurchase, and repeats while any answer is "1". Background work starts
 * only when MetadataUtil.getContainsLog does not return "0". A volatile flag and a synchronized
 * worker on the single instance limit a run to one thread at a time.
 */
package com.rn.sdk.handler;

import android.content.Context;
import android.os.SystemClock;

import com.rn.sdk.ad.AdAPI;
import com.rn.sdk.entity.NetworkResponse;
import com.rn.sdk.entity.QueryOrder;
import com.rn.sdk.entity.request.QueryOrderRequestData;
import com.rn.sdk.entity.response.QueryOrderResponseData;
import com.rn.sdk.entity.response.ResponseChecker;
import com.rn.sdk.util.Logger;
import com.rn.sdk.util.MetadataUtil;
import com.rn.sdk.util.NetworkUtil;

import java.util.List;

public class QueryOrderUploadHandler {
    private List<QueryOrder> mQueryOrders;
    private QueryOrderDBHandler mDBHelper;
    private Context mCtx;

    private volatile boolean isWorking;

    private static volatile QueryOrderUploadHandler SINGLETON = null;

    private QueryOrderUploadHandler(Context context) {
        this.mCtx = context;
        this.mDBHelper = new QueryOrderDBHandler(context);
    }

    public static QueryOrderUploadHandler getInstance(Context context) {
        if (SINGLETON == null) {
            synchronized (QueryOrderUploadHandler.class) {
                if (SINGLETON == null) {
                    SINGLETON = new QueryOrderUploadHandler(context);
                }
            }
        }
        return SINGLETON;
    }

    /**
     * Synchronized, so a second thread waits here for the first run to end, then sees isWorking
     * false and runs its own pass.
     */
    private synchronized void working() {
        Logger.d("QueryOrderUploadHandler working() called");
        if (!isWorking) {
            this.isWorking = true;
            while(true) {
                mQueryOrders = mDBHelper.getAllQueryOrders();
                if (mQueryOrders == null || mQueryOrders.size() < 1) {
                    break;
                } else {
                    Logger.d("some query orders in the db, so query from sdk server");
                    boolean hasUnDeletedOrder = false;
                    for (QueryOrder queryOrder : mQueryOrders) {
                        String status = queryFromSDKServer(queryOrder);
                        // A status other than "0", "1" or "2" leaves the row stored without
                        // setting hasUnDeletedOrder, so such rows alone do not cause another pass.
                        if ("2".equals(status)) {
                            mDBHelper.deleteQueryOrder(queryOrder);
                        } else if ("0".equals(status)) {
                            mDBHelper.deleteQueryOrder(queryOrder);
                            AdAPI.trackPurchase(queryOrder);
                        } else if ("1".equals(status)) {
                            hasUnDeletedOrder = true;
                        }
                    }
                    // The loop repeats only when at least one order answered "1"; the table is
                    // then read again, which also picks up rows inserted in the meantime.
                    if (!hasUnDeletedOrder) {
                        break;
                    }
                }
                // 5 * 60 * 1000 ms is 300000 ms, five minutes between passes.
                SystemClock.sleep(5 * 60 * 1000);
            }
            Logger.d("no query order in the db, so stop");
            this.isWorking = false;
        } else {
            Logger.e("THREAD FOR QUERY ORDER IS ALREADY RUNNING");
        }
    }

    public void work() {
        work(0);
    }

    private void work(final long delayTime) {
        // When getContainsLog returns "0", no background work starts, and rows inserted by track()
        // stay in the table.
        if (!"0".equals(MetadataUtil.getContainsLog(mCtx))) {
            if (isWorking) {
                Logger.d("QueryOrderUploadHandler is working");
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // track() passes 300000 ms here, so the first re-query comes five minutes
                        // after the insert.
                        SystemClock.sleep(delayTime);
                        working();
                    }
                }).start();
            }
        }

    }

    private String queryFromSDKServer(QueryOrder queryOrder) {
        // Defaults to "1", so a failed request or a checker error counts as pending and the order
        // is kept for retry.
        String result = "1";
        NetworkResponse networkResponse = NetworkUtil.doRequest(new QueryOrderRequestData(mCtx, queryOrder.getCno(), queryOrder.getChannel()));
        if (networkResponse.isSuccess()) {
            QueryOrderResponseData responseData = new QueryOrderResponseData(networkResponse.getResponse());
            com.rn.sdk.entity.Error error = ResponseChecker.check(responseData);
            if (error == null) {
                // query successfully
                result = responseData.getStatus();
                Logger.d("query order successfully, status:" + result);
            } else {
                // query failed
                Logger.e("query order error, error : " + error);
            }
        }
        return result;
    }

    public void track(final QueryOrder queryOrder) {
        Logger.d("QueryOrderUploadHandler track() is called, queryOrder:" + queryOrder);
        String result = queryFromSDKServer(queryOrder);
        // For "2" nothing is stored or tracked.
        if ("2".equals(result)) {

        } else if ("0".equals(result)) {
            AdAPI.trackPurchase(queryOrder);
        } else if ("1".equals(result)) {
            // The row is stored before work() is called. If a loop is already running, work() only
            // logs, and the running loop picks up this row on its next read.
            mDBHelper.insertQueryOrder(queryOrder);
            work(5 * 60 * 1000);
        }
    }
}
