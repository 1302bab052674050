/*
 * Runs the guest login request on behalf of a view. login() shows the loading view and starts a
 * TaskExecutor with a GuestLoginRequestData. When it completes, it hides the loading view and
 * passes the result to handleResponse, which reports a network error, a server error found by
 * ResponseChecker, or success. cancelLogin() cancels the executor created by the latest login(),
 * so login() must have run first.
 */
package com.rn.sdk.model.guestlogin;

import android.content.Context;

import com.rn.sdk.entity.Error;
import com.rn.sdk.entity.NetworkResponse;
import com.rn.sdk.entity.request.GuestLoginRequestData;
import com.rn.sdk.entity.response.LoginResponseData;
import com.rn.sdk.entity.response.ResponseChecker;
import com.rn.sdk.execute.TaskExecutor;
import com.rn.sdk.util.Logger;
import com.rn.sdk.util.LoginSuccessInfoUtil;

public class GuestLoginPresent implements GuestLoginContract.Presenter {

    private Context ctx;
    private GuestLoginContract.View view;
    private TaskExecutor executor;

    public GuestLoginPresent(Context ctx, GuestLoginContract.View view) {
        this.ctx = ctx;
        this.view = view;
    }

    @Override
    public void login() {
        Logger.d("GuestLoginPresent login() called");
        view.showLoadingView();
        executor = new TaskExecutor(new GuestLoginRequestData(ctx));
        executor.execute(new TaskExecutor.Callback() {
            @Override
            public void onCompleted(NetworkResponse response) {
                view.dismissLoadingView();
                handleResponse(response);
            }
        });
    }

    @Override
    public void cancelLogin() {
        Logger.d("GuestLoginPresent cancelLogin() called");
        executor.cancel(true);
    }

    /**
     * On success, the login data is handed to LoginSuccessInfoUtil before the view is told, so the
     * view's success handling comes after that step.
     */
    private void handleResponse(NetworkResponse response) {
        if (!response.isSuccess()) { // 网络错误
            view.showError(response.getError());
        } else {
            LoginResponseData responseLoginData = new LoginResponseData(response.getResponse());
            Error error = ResponseChecker.check(responseLoginData);
            if (error != null) { // 错误消息
                view.showError(error);
            } else {
                LoginSuccessInfoUtil.work(ctx, responseLoginData);
                view.onLoginSuccess(responseLoginData);
            }
        }
    }
}
