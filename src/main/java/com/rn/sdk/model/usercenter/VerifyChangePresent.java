/*
 * Presenter for the phone-change verification screen. Each public call shows the loading view and
 * runs one network request on a TaskExecutor. When the request completes, it hides the loading
 * view and reports the outcome to the view. A response is an error if the transport failed or if
 * ResponseChecker finds an error in the parsed body; otherwise the matching success method on the
 * view is called.
 */
package com.rn.sdk.model.usercenter;

import android.content.Context;

import com.rn.sdk.entity.Error;
import com.rn.sdk.entity.NetworkResponse;
import com.rn.sdk.entity.request.SendMsgRequestData;
import com.rn.sdk.entity.request.VerifyPhoneChangeRequestData;
import com.rn.sdk.entity.response.ResponseChecker;
import com.rn.sdk.entity.response.SendMsgResponseData;
import com.rn.sdk.entity.response.VerifyPhoneChangeResponseData;
import com.rn.sdk.execute.TaskExecutor;
import com.rn.sdk.util.Logger;

public class VerifyChangePresent implements VerifyChangeContract.Presenter {
    /**
     * Holds only the most recently started request; each requireCode or verifyPhone replaces it,
     * so cancel stops only that latest one.
     */
    private TaskExecutor executor;

    private Context ctx;
    private VerifyChangeContract.View view;

    public VerifyChangePresent(Context ctx, VerifyChangeContract.View view){
        this.ctx = ctx;
        this.view = view;
    }

    /**
     * Two-stage check: a failed NetworkResponse shows its own error and returns before the body is
     * parsed; a successful one is wrapped and checked by ResponseChecker, and only a null result
     * counts as success.
     */
    private void handleSendMsgResponse(NetworkResponse response) {
        if (!response.isSuccess()) {
            view.showError(response.getError());
            return;
        }
        SendMsgResponseData sendMsgResponseData = new SendMsgResponseData(response.getResponse());
        Error error = ResponseChecker.check(sendMsgResponseData);
        if (error != null) {
            view.showError(error);
        } else {
            view.onSendMsgSuccess();
        }
    }

    @Override
    public void cancel() {
        Logger.d("VerifyChangePresent cancel() called");
        if (executor != null) {
            executor.cancel(true);
        }
    }

    @Override
    public void requireCode(String account) {
        Logger.d("VerifyChangePresent requireCode() called");
        view.showLoadingView();
        // 短信事件类型：验证更换手机号
        executor = new TaskExecutor(new SendMsgRequestData(ctx, account, "6"));
        executor.execute(new TaskExecutor.Callback() {

            @Override
            public void onCompleted(NetworkResponse response) {
                // Loading is dismissed before the result is handled, so it closes on success and
                // on every error path.
                view.dismissLoadingView();
                handleSendMsgResponse(response);
            }
        });
    }

    @Override
    public void verifyPhone(String code) {
        Logger.d("VerifyChangePresent verifyPhone() called");
        view.showLoadingView();
        // Only the context and the code go into the request; no phone number is passed.
        executor = new TaskExecutor(new VerifyPhoneChangeRequestData(ctx, code));

        executor.execute(new TaskExecutor.Callback() {
            @Override
            public void onCompleted(NetworkResponse response) {
                view.dismissLoadingView();
                handleVerifyPhoneChangeResponse(response);
            }
        });
    }

    /**
     * Same two-stage check as handleSendMsgResponse, ending in onVerifyPhoneSuccess.
     */
    private void handleVerifyPhoneChangeResponse(NetworkResponse response) {
        if (!response.isSuccess()) {
            view.showError(response.getError());
            return;
        }
        VerifyPhoneChangeResponseData verifyPhoneChangeResponseData = new VerifyPhoneChangeResponseData(response.getResponse());
        Error error = ResponseChecker.check(verifyPhoneChangeResponseData);
        if (error != null) {
            view.showError(error);
        }else{
            view.onVerifyPhoneSuccess();
        }
    }
}
