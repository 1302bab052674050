/*
 * Builds the guest login screen inside an AccountDialog and relays its buttons. Back cancels the
 * dialog. The phone option switches the dialog to phone input with the "guest" tag. The guest
 * option first asks for confirmation in a GuestFlagDialog, and only then runs the presenter's
 * login. The presenter calls back into showLoadingView, showError and onLoginSuccess, and
 * cancelling the loading view cancels the presenter's login. initView must run before any click or
 * presenter callback, because it creates the views, the loading view and the presenter.
 */
package com.rn.sdk.model.guestlogin;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.rn.sdk.dialog.AccountDialog;
import com.rn.sdk.dialog.GuestFlagDialog;
import com.rn.sdk.entity.Error;
import com.rn.sdk.entity.response.LoginResponseData;
import com.rn.sdk.util.Logger;
import com.rn.sdk.util.ResIdUtil;
import com.rn.sdk.util.ToastUtil;
import com.rn.sdk.widget.LoadingView;

public class GuestLoginView implements GuestLoginContract.View, View.OnClickListener,
		DialogInterface.OnCancelListener {

	private Context mCtx;
	private AccountDialog mDialog;

	private View mBackView;
	private View mGuestLoginView;
	private View mPhoneLoginView;
	private LoadingView mLoadingView;

	private int mLayoutId;
	private int mBackId;
	private int mGuestId;
	private int mPhoneId;

	private Activity mGameAct;

	private GuestLoginContract.Presenter mPresenter;

	/**
	 * The application context is used for resource lookups and toasts, while the Activity itself
	 * is kept for the loading view and the confirmation dialog.
	 */
	public GuestLoginView(Activity activity, AccountDialog dialog) {
		mGameAct = activity;
		mCtx = mGameAct.getApplicationContext();
		mDialog = dialog;
	}

	@Override
	public void initView() {
		Logger.d("GuestLoginView init() called");
		// Resource ids are cached in fields, with zero meaning not yet resolved, so repeat calls
		// to initView skip the lookups.
		if (mLayoutId == 0) {
			mLayoutId = ResIdUtil.getLayoutResId(mCtx, "rn_guest_login");
		}
		// The content must be set first, because the ids below are looked up in this layout.
		mDialog.setContentView(mLayoutId);
		if (mBackId == 0) {
			mBackId = ResIdUtil.getIdResId(mCtx,
					"rn_guest_login_back");
		}
		if(mGuestId==0){
			mGuestId = ResIdUtil.getIdResId(mCtx,
					"rn_guest_login_guest_login_view");
		}
		if(mPhoneId==0){
			mPhoneId = ResIdUtil.getIdResId(mCtx,
					"rn_guest_login_phone_login_view");
		}
		mBackView = mDialog.findViewById(mBackId);
		mGuestLoginView = mDialog.findViewById(mGuestId);
		mPhoneLoginView = mDialog.findViewById(mPhoneId);
		mBackView.setOnClickListener(this);
		mGuestLoginView.setOnClickListener(this);
		mPhoneLoginView.setOnClickListener(this);

		mLoadingView = new LoadingView(mGameAct);
		this.mPresenter = new GuestLoginPresent(mCtx, this);
		mLoadingView.setOnCancelListener(this);
	}

	@Override
	public void showLoadingView() {
		mLoadingView.show();
	}

	@Override
	public void dismissLoadingView() {
		// Checking isShowing makes a dismiss after the view is already gone do nothing.
		if (mLoadingView != null && mLoadingView.isShowing()) {
			mLoadingView.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		if (mBackView == v) {
			back();
		} else if (mGuestLoginView == v) {
			showGuestFlagDialog();
		} else if (mPhoneLoginView == v) {
			launchPhoneLogin();
		}
	}

	private void launchPhoneLogin() {
		Logger.d("GuestLoginView launchPhoneLogin() called");
		mDialog.displayPhoneInputView("guest");
	}

	private void launchGuestLogin() {
		Logger.d("GuestLoginView launchGuestLogin() called");
		if (mPresenter != null) {
			mPresenter.login();
		}
	}

	private void back() {
		Logger.d("GuestLoginView back() called");
		mDialog.callbackCancel();
	}

	@Override
	public void showError(Error error) {
		Logger.d("GuestLoginView showError() called, error : " + error);
		ToastUtil.showError(mCtx, error);
	}

	@Override
	public void onLoginSuccess(LoginResponseData loginData) {
		Logger.d("GuestLoginView onLoginSuccess() called");
		mDialog.callbackSuccess(loginData);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (mPresenter != null) {
			mPresenter.cancelLogin();
		}
	}

	private void showGuestFlagDialog(){
		final GuestFlagDialog rnGuestFlagDialog = new GuestFlagDialog(mGameAct);
		// Only the right button starts the guest login; the left one just closes the confirmation.
		rnGuestFlagDialog.setOnDialogClickListener(new GuestFlagDialog.OnDialogClickListener() {
			@Override
			public void onRightClick() {
				launchGuestLogin();
				rnGuestFlagDialog.dismiss();

			}

			@Override
			public void onLeftClick() {
				rnGuestFlagDialog.dismiss();

			}
		});
		rnGuestFlagDialog.show();
	}
}
