/*
 * Runs the three phone-login network calls (SMS-code login, password login and sending an SMS
 * code) for a view and reports their results back to it. Each call shows the view's loading
 * indicator, wraps a request object in a new TaskExecutor stored in the executor field, and in the
 * completion callback hides the indicator before passing the response to a handler. The handlers
 * check first for a failed network response and then for an error found by ResponseChecker, and
 * send either to showError; otherwise they tell the view it succeeded. A successful login first
 * hands the parsed data to LoginSuccessInfoUtil.
 */
package com.rn.sdk.model.phonelogin;

import android.content.Context;

import com.rn.sdk.entity.Error;
import com.rn.sdk.entity.NetworkResponse;
import com.rn.sdk.entity.request.PhoneCodeLoginRequestData;
import com.rn.sdk.entity.request.PhonePwdLoginRequestData;
import com.rn.sdk.entity.request.SendMsgRequestData;
import com.rn.sdk.entity.response.LoginResponseData;
import com.rn.sdk.entity.response.ResponseChecker;
import com.rn.sdk.entity.response.SendMsgResponseData;
import com.rn.sdk.execute.TaskExecutor;
import com.rn.sdk.util.Logger;
import com.rn.sdk.util.LoginSuccessInfoUtil;

public class PhoneLoginPresent implements PhoneLoginContract.Presenter {
    private Context ctx;
    private PhoneLoginContract.View view;
    /**
     * Each request overwrites this with a new executor, so cancel() reaches only the most recently
     * started request.
     */
    private TaskExecutor executor;

    public PhoneLoginPresent(Context ctx, PhoneLoginContract.View view) {
        this.ctx = ctx;
        this.view = view;
    }

    @Override
    public void loginWithCode(String phone, String code) {
        Logger.d("PhoneLoginPresent loginWithCode() called");
        view.showLoadingView();
        executor = new TaskExecutor(new PhoneCodeLoginRequestData(ctx, phone, code));
        // The callback hides the loading view before handling the response, so the indicator is
        // gone whether the result is an error toast or a success.
        executor.execute(new TaskExecutor.Callback() {
            @Override
            public void onCompleted(NetworkResponse response) {
                view.dismissLoadingView();
                handleLoginResponse(response);
            }
        });
    }

    @Override
    public void loginWithPwd(String phone, String pwd) {
        Logger.d("PhoneLoginPresent loginWithPwd() called");
        view.showLoadingView();
        executor = new TaskExecutor(new PhonePwdLoginRequestData(ctx, phone, pwd));
        executor.execute(new TaskExecutor.Callback() {
            @Override
            public void onCompleted(NetworkResponse response) {
                view.dismissLoadingView();
                handleLoginResponse(response);
            }
        });
    }

    @Override
    public void sendMsg(String phone) {
        Logger.d("PhoneLoginPresent sendMsg() called");
        view.showLoadingView();
        executor = new TaskExecutor(new SendMsgRequestData(ctx, phone, "4"));
        executor.execute(new TaskExecutor.Callback() {
            @Override
            public void onCompleted(NetworkResponse response) {
                view.dismissLoadingView();
                handleSendMsgResponse(response);
            }
        });
    }

    @Override
    public void cancel() {
        Logger.d("PhoneInputPresent cancel() called");
        // Stays null until the first request is started, so a cancel before any request does
        // nothing.
        if (executor != null) {
            executor.cancel(true);
        }
    }

    private void handleSendMsgResponse(NetworkResponse response) {
        // Failure here is the network-level result; a response that arrived can still carry an
        // error, which ResponseChecker reports below.
        if (!response.isSuccess()) {
            view.showError(response.getError());
        } else {
            SendMsgResponseData data = new SendMsgResponseData(response.getResponse());
            Error error = ResponseChecker.check(data);
            if (error != null) {
                view.showError(error);
            } else {
                view.onSendMsgSuccess();
            }
        }
    }

    private void handleLoginResponse(NetworkResponse response) {
        if (!response.isSuccess()) {
            view.showError(response.getError());
        } else {
            // The raw response is parsed into LoginResponseData once, and that same object is
            // checked, stored and passed to the view.
            LoginResponseData responseLoginData = new LoginResponseData(response.getResponse());
            Error error = ResponseChecker.check(responseLoginData);
            if (error != null) {
                view.showError(error);
            } else {
                // Runs before onLoginSuccess, so the login data has been handed to
                // LoginSuccessInfoUtil before the dialog's success callback fires.
                LoginSuccessInfoUtil.work(ctx, responseLoginData);
                view.onLoginSuccess(responseLoginData);
            }
        }
    }
}
