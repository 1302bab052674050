/*
 * Shows the pay screen in a PayDialog for one Product and RNPayData, and drives PayItemPresent.
 * initView fills in the price, app icon and name, product name and account, and wires up the two
 * pay buttons and back. A pay button records its channel in currentPayChannel and asks the
 * presenter to place an order. onPlaceOrderSuccess forwards the order to pay with the payload
 * matching the returned channel. onPaySuccess reports a PayResponseData to the dialog and may
 * record the purchase on a background thread.
 */
package com.rn.sdk.model.pay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rn.sdk.ad.AdAPI;
import com.rn.sdk.dialog.PayDialog;
import com.rn.sdk.entity.Error;
import com.rn.sdk.entity.PayResponseData;
import com.rn.sdk.entity.Product;
import com.rn.sdk.entity.QueryOrder;
import com.rn.sdk.entity.RNPayData;
import com.rn.sdk.entity.User;
import com.rn.sdk.entity.response.PlaceOrderResponseData;
import com.rn.sdk.handler.QueryOrderUploadHandler;
import com.rn.sdk.util.AppUtil;
import com.rn.sdk.util.CurrentLoginUserUtil;
import com.rn.sdk.util.Logger;
import com.rn.sdk.util.MetadataUtil;
import com.rn.sdk.util.ResIdUtil;
import com.rn.sdk.util.ToastUtil;
import com.rn.sdk.util.TypeUtil;
import com.rn.sdk.widget.LoadingView;

public class PayItemView implements PayItemContract.View,
		DialogInterface.OnCancelListener, View.OnClickListener {

	private Context mCtx;
	private PayDialog mDialog;
	private TextView mPriceView;
	private ImageView mAppIconView;
	private TextView mAppNameView;
	private TextView mDescView;
	private TextView mAccountView;
	private View mWeChatView;
	private View mAliView;
	private View mBackView;
	private LoadingView mLoadingView;

	private int mPriceId;
	private int mAppIconId;
	private int mAppNameId;
	private int mDescId;
	private int mAccountId;
	private int mWeChatId;
	private int mAliId;
	private int mBackId;

	private Product mProduct;
	private RNPayData mPayData;
	/**
	 * Set by the button handler before the order is placed, and read later by onPaySuccess and
	 * trackPurchase, so both report the channel of the last tapped button.
	 */
	private String currentPayChannel;

	/**
	 * The layout and id fields cache resource ids, with zero meaning not yet looked up.
	 */
	private int mLayoutId;

	private Activity mGameAct;

	private PayItemPresent mPresent;

	public PayItemView(Activity activity, PayDialog dialog, Product product,
			RNPayData payData) {
		this.mGameAct = activity;
		this.mCtx = mGameAct.getApplicationContext();
		this.mDialog = dialog;
		this.mProduct = product;
		this.mPayData = payData;
	}

	public void setProduct(Product product) {
		this.mProduct = product;
	}

	@Override
	public void initView() {
		Logger.d("PayItemView init() called");
		if (mLayoutId == 0) {
			mLayoutId = ResIdUtil.getLayoutResId(mCtx, "rn_pay");
		}
		mDialog.setContentView(mLayoutId);

		if (mBackId == 0) {
			mBackId = ResIdUtil.getIdResId(mCtx, "rn_pay_back_iv");
		}
		if (mPriceId == 0) {
			mPriceId = ResIdUtil.getIdResId(mCtx, "rn_pay_price_tv");
		}
		if (mAppIconId == 0) {
			mAppIconId = ResIdUtil.getIdResId(mCtx, "rn_pay_icon_iv");
		}
		if (mAppNameId == 0) {
			mAppNameId = ResIdUtil.getIdResId(mCtx, "rn_pay_app_name_tv");
		}
		if (mDescId == 0) {
			mDescId = ResIdUtil.getIdResId(mCtx, "rn_pay_product_tv");
		}
		if (mAccountId == 0) {
			mAccountId = ResIdUtil.getIdResId(mCtx, "rn_pay_account_tv");
		}
		if (mWeChatId == 0) {
			mWeChatId = ResIdUtil.getIdResId(mCtx, "rn_pay_wechat");
		}
		if (mAliId == 0) {
			mAliId = ResIdUtil.getIdResId(mCtx, "rn_pay_ali");
		}
		mBackView = mDialog.findViewById(mBackId);
		mPriceView = mDialog.findViewById(mPriceId);
		mAppIconView = mDialog.findViewById(mAppIconId);
		mAppNameView = mDialog.findViewById(mAppNameId);
		mDescView = mDialog.findViewById(mDescId);
		mAccountView = mDialog.findViewById(mAccountId);
		mWeChatView = mDialog.findViewById(mWeChatId);
		mAliView = mDialog.findViewById(mAliId);
		mBackView.setOnClickListener(this);
		mWeChatView.setOnClickListener(this);
		mAliView.setOnClickListener(this);
		// 货币代码
		String currencyCode = mCtx.getString(ResIdUtil.getStringResId(mCtx,
				"rn_pay_currency_code"));
		// The currency code string is placed directly before the charge, e.g. code "C" and charge
		// "6" give "C6".
		mPriceView.setText(currencyCode + mProduct.getCharge());
		mAppIconView.setImageDrawable(AppUtil.getAppIcon(mCtx));
		mAppNameView.setText(AppUtil.getAppName(mCtx));
		mDescView.setText(mProduct.getName());
		showUserName();
		mLoadingView = new LoadingView(mGameAct);
		mLoadingView.setOnCancelListener(this);
		// The presenter is also created on demand in doPay and in the button handlers, so those
		// paths still work if it is null.
		mPresent = new PayItemPresent(mGameAct, this);
	}

	/**
	 * Shows the stored user's name, prefixed with the guest label when the type is "guest".
	 */
	private void showUserName() {
		User user = CurrentLoginUserUtil.getUser(mCtx);
		String type = user.getType();
		String typeStr = "";
		if ("guest".equals(type)) {
			typeStr = mCtx.getString(ResIdUtil.getStringResId(mCtx,
					"rn_pay_guest_type"));
		}
		String account = typeStr + user.getName();
		// String concatenation turns a null name into "null", so an empty or "null" result falls
		// back to the role name from mPayData.
		if(TextUtils.isEmpty(account) || "null".equalsIgnoreCase(account)) {
			account = mPayData.rolename;
		}
		mAccountView.setText(account);
	}

	@Override
	public void showError(Error error) {
		Logger.e("PayItemView showError() called, error : " + error);
		ToastUtil.showErrorContent(mCtx, error);
	}

	@Override
	public void showLoadingView() {
		mLoadingView.show();
	}

	@Override
	public void dismissLoadingView() {
		if (mLoadingView != null && mLoadingView.isShowing()) {
			mLoadingView.dismiss();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		Logger.e("PayItemView onCancel() called");
	}

	@Override
	public void onPlaceOrderSuccess(PlaceOrderResponseData responseData) {
		Logger.d("PayItemView PlaceOrderResponseData() called");
		doPay(responseData);
	}

	private void doPay(PlaceOrderResponseData responseData) {
		Logger.d("PayItemView doPay() called");
		String cno = responseData.getCno();
		String channel = responseData.getChannel();
		if (mPresent == null) {
			mPresent = new PayItemPresent(mGameAct, this);
		}
		// The returned channel, not currentPayChannel, picks the payload: "alipay" passes
		// getPaydata(), "spH5" passes getUrl(), and any other channel starts no payment.
		if ("alipay".equals(channel)) {
			mPresent.pay(responseData.getPaydata(), cno, channel);
		} else if ("spH5".equals(channel)){
			mPresent.pay(responseData.getUrl(), cno, channel);
		}
	}

	@Override
	public void onClick(View v) {
		// Each tap on a pay button places a new order; its order number comes back through
		// onPlaceOrderSuccess.
		if (mWeChatView == v) {
			doWeChatPayPlaceOrder();
		} else if (mAliView == v) {
			doAliPayPlaceOrder();
		} else if (mBackView == v) {
			doBack();
		}
	}

	private void doBack() {
		Logger.d("PayItemView doBack() called");
		mDialog.callbackCancel();
	}

	private void doAliPayPlaceOrder() {
		Logger.d("PayItemView doAliPayPlaceOrder() called");
		if (mPresent == null) {
			mPresent = new PayItemPresent(mGameAct, this);
		}
		currentPayChannel = "alipay";
		mPresent.placeOrder(mPayData, currentPayChannel);
	}

	private void doWeChatPayPlaceOrder() {
		Logger.d("PayItemView doWeChatPayPlaceOrder() called");
		if (mPresent == null) {
			mPresent = new PayItemPresent(mGameAct, this);
		}
		currentPayChannel = "spH5";
		mPresent.placeOrder(mPayData, currentPayChannel);
	}

	@Override
	public void onPaySuccess(String cno) {
		Logger.d("PayItemView onPaySuccess() called");
		// The dialog is told first; tracking follows only when the metadata log flag is anything
		// other than "0".
		mDialog.callbackSuccess(new PayResponseData(cno, currentPayChannel,
				mProduct));
		if(!"0".equals(MetadataUtil.getContainsLog(mCtx))){
			trackPurchase(cno);
		}
	}

	/**
	 * Builds a QueryOrder from the product and sends it off the main thread. "alipay" orders go to
	 * AdAPI.trackPurchase, "spH5" orders go to QueryOrderUploadHandler, and other channels are not
	 * tracked.
	 */
	private void trackPurchase(final String cno) {
		Logger.d("PayItemView trackPurchase() called");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String contentType = "inapp";
				String contentName = mProduct.getName();
				String contentId = mProduct.getId();
				int currencyAmount = TypeUtil.str2int(mProduct.getCharge());
				QueryOrder order = new QueryOrder(cno, currentPayChannel, contentType,
						contentName, contentId, currencyAmount);
				if("alipay".equals(currentPayChannel)){
					AdAPI.trackPurchase(order);
				}else if("spH5".equals(currentPayChannel)){
					QueryOrderUploadHandler.getInstance(mCtx).track(order);
				}
			}
		}).start();
	}

	@Override
	public void onPayCancel() {
		Logger.e("PayItemView onPayCancel() called");
	}
}
