/*
 * Drives a purchase for the pay view in two stages. placeOrder sends a PlaceOrderRequestData
 * through a TaskExecutor and, if ResponseChecker finds no error, passes the order to
 * view.onPlaceOrderSuccess. The view then calls pay, which stores the order number and channel,
 * sets a result callback on the PayApi singleton and starts the payment. For channel "spH5", a
 * reported success is confirmed by a server query on a separate thread, and its outcome is posted
 * back to the main looper.
 */
package com.rn.sdk.model.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.rn.sdk.Constants;
import com.rn.sdk.entity.Error;
import com.rn.sdk.entity.NetworkResponse;
import com.rn.sdk.entity.RNPayData;
import com.rn.sdk.entity.request.PlaceOrderRequestData;
import com.rn.sdk.entity.request.QueryOrderRequestData;
import com.rn.sdk.entity.response.PlaceOrderResponseData;
import com.rn.sdk.entity.response.QueryOrderResponseData;
import com.rn.sdk.entity.response.ResponseChecker;
import com.rn.sdk.execute.TaskExecutor;
import com.rn.sdk.payapi.PayApi;
import com.rn.sdk.util.Logger;
import com.rn.sdk.util.NetworkUtil;

public class PayItemPresent implements PayItemContract.Presenter {

	private Activity act;
	private Context ctx;
	private PayItemContract.View view;
	private TaskExecutor executor;

	/**
	 * Created lazily by the callback helpers and bound to the main looper, so results from the
	 * query thread reach the view on the main thread.
	 */
	private Handler mHandler;
	/**
	 * cno and channel are saved by pay() and read later by the PayApi callbacks, so they hold the
	 * values of the most recent pay() call.
	 */
	private String cno;
	private String channel;

	public PayItemPresent(Activity activity, PayItemContract.View view) {
		this.act = activity;
		this.ctx = act.getApplicationContext();
		this.view = view;
	}

	@Override
	public void placeOrder(RNPayData payData, String channel) {
		Logger.d("PayItemPresent placeOrder() called");
		view.showLoadingView();
		executor = new TaskExecutor(new PlaceOrderRequestData(ctx, payData, channel));
		executor.execute(new TaskExecutor.Callback() {
			@Override
			public void onCompleted(NetworkResponse response) {
				view.dismissLoadingView();
				handleResponse(response);
			}
		});
	}

	@Override
	public void cancel() {
		Logger.d("PayItemPresent cancel() called");
		executor.cancel(true);
	}

	private void handleResponse(NetworkResponse response) {
		if (!response.isSuccess()) { // 网络错误
			view.showError(response.getError());
		} else {
			PlaceOrderResponseData responseData = new PlaceOrderResponseData(response.getResponse());
			Error error = ResponseChecker.check(responseData);
			if (error != null) { // 错误消息
				view.showError(error);
			} else {
				view.onPlaceOrderSuccess(responseData);
			}
		}
	}

	@Override
	public void pay(String data, String cno, String channel) {
		Logger.d("PayItemPresent pay() called, channel = " + channel + ", data = " + data);
		this.cno = cno;
		this.channel = channel;
		initPay();
		PayApi.getInstance().pay(channel, data);
	}

	/**
	 * init and the result callback are applied on every pay() call, before PayApi.pay starts the
	 * payment.
	 */
	private void initPay() {
		PayApi.getInstance().init(act);
		PayApi.getInstance().setResultCallback(new PayApi.ResultCallback() {
			@Override
			public void onSuccess() {
				Logger.d("pay onSuccess() called");
				// Only an "spH5" success is checked with the server; any other channel reports
				// success to the view at once.
				if("spH5".equals(channel)){
					queryFromServerAndCallback(cno);
				}else{
					view.onPaySuccess(cno);
				}
			}

			@Override
			public void onError(String msg) {
				Logger.d("pay onError() called, msg = " + msg);
				// The SDK message is wrapped in brackets under Constants.PAY_ERROR, e.g. "timeout"
				// becomes "[timeout]".
				view.showError(new Error(Constants.PAY_ERROR, "[" + msg + "]"));
			}

			@Override
			public void onCancel() {
				Logger.d("pay onCancel() called");
				view.onPayCancel();
			}
		});
	}

	private void queryFromServerAndCallback(final String cno) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The request runs synchronously on this worker thread.
				NetworkResponse networkResponse = NetworkUtil.doRequest(new QueryOrderRequestData(ctx,cno,channel));
				if(networkResponse.isSuccess()){
					QueryOrderResponseData responseData = new QueryOrderResponseData(networkResponse.getResponse());
					Error error = ResponseChecker.check(responseData);
					if(error==null){
						String queryStatus = responseData.getStatus();
						Logger.d("query order successfully, status:" + queryStatus);
						// Status "0" counts as paid; any other status reaches the view as a
						// cancel, not an error.
						if("0".equals(queryStatus)){
							callbackOnSuccess(cno);
						}else{
							callbackOnCancel();
						}
					}else{
						Logger.e("query order error, error : " + error);
						callbackOnError(error);
					}
				}
			}
		}).start();
	}

	/**
	 * Each of the three callback helpers posts to the main-looper Handler, so the view is only
	 * touched on the main thread.
	 */
	private void callbackOnSuccess(final String cno){
		if(mHandler==null){
			mHandler=new Handler(Looper.getMainLooper());
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				view.onPaySuccess(cno);
			}
		});
	}

	private void callbackOnCancel(){
		if(mHandler==null){
			mHandler=new Handler(Looper.getMainLooper());
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				view.onPayCancel();
			}
		});
	}

	private void callbackOnError(final Error error) {
		if(mHandler==null){
			mHandler=new Handler(Looper.getMainLooper());
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				view.showError(new Error(Constants.PAY_ERROR, "[" + error.toString() + "]"));
			}
		});
	}
}
