/*
 * Runs the two network calls behind the phone-change screen: sending a verification code to a new
 * number, and submitting that number with the code. Each call shows the view's loading indicator
 * and runs on a TaskExecutor. When it finishes, the call dismisses the indicator, then either
 * reports an error to the view or calls the view's success method. After a successful change, the
 * stored current user and the saved user info take the phone from the response as their name.
 */
package com.rn.sdk.model.usercenter;

import android.content.Context;

import com.rn.sdk.entity.Error;
import com.rn.sdk.entity.NetworkResponse;
import com.rn.sdk.entity.User;
import com.rn.sdk.entity.request.PhoneChangeRequestData;
import com.rn.sdk.entity.request.SendMsgRequestData;
import com.rn.sdk.entity.response.PhoneChangeResponseData;
import com.rn.sdk.entity.response.ResponseChecker;
import com.rn.sdk.entity.response.SendMsgResponseData;
import com.rn.sdk.execute.TaskExecutor;
import com.rn.sdk.util.CurrentLoginUserUtil;
import com.rn.sdk.util.Logger;
import com.rn.sdk.util.UserInfoUtil;

public class ConfirmPhonePresent implements ConfirmPhoneContract.Presenter {

    private Context ctx;
    private ConfirmPhoneContract.View view;

    /**
     * Holds only the most recent task; each request replaces it, so cancel reaches only the latest
     * one.
     */
    private TaskExecutor executor;

    private String phone;

    public ConfirmPhonePresent(Context ctx, ConfirmPhoneContract.View view) {
        this.ctx = ctx;
        this.view = view;
    }

    /**
     * Handles two failure levels: a transport failure reported by the NetworkResponse itself, and
     * a body that ResponseChecker rejects. A null Error from the checker means success.
     */
    private void handleSendMsgResponse(NetworkResponse response) {
        if(!response.isSuccess()) {
            view.showError(response.getError());
        } else {
            SendMsgResponseData sendMsgResponseData = new SendMsgResponseData(response.getResponse());
            Error error = ResponseChecker.check(sendMsgResponseData);
            if(error != null) {
                view.showError(error);
            } else {
                view.onSendMsgSuccess();
            }
        }
    }

    @Override
    public void cancel() {
        Logger.d("ConfirmPhonePresent cancel() called");

        if(executor != null) {
            executor.cancel(true);
        }
    }

    @Override
    public void requireCode(String newPhone) {
        Logger.d("ConfirmPhonePresent requireCode() called");
        view.showLoadingView();
        // A new task is started even if an earlier one is still running.
        executor = new TaskExecutor(new SendMsgRequestData(ctx, newPhone, "7"));
        executor.execute(new TaskExecutor.Callback() {
            @Override
            public void onCompleted(NetworkResponse response) {
                view.dismissLoadingView();
                handleSendMsgResponse(response);
            }
        });
    }

    @Override
    public void changePhone(String newPhone, String code) {
        Logger.d("ConfirmPhonePresent changePhone() called");
        this.phone = newPhone;
        view.showLoadingView();
        executor = new TaskExecutor(new PhoneChangeRequestData(ctx, newPhone, code));
        executor.execute(new TaskExecutor.Callback() {
            @Override
            public void onCompleted(NetworkResponse response) {
                view.dismissLoadingView();
                handlePhoneChangeResponse(response);
            }
        });
    }

    private void handlePhoneChangeResponse(NetworkResponse response) {
        if(!response.isSuccess()) {
            view.showError(response.getError());
        } else {
            PhoneChangeResponseData phoneChangeResponseData = new PhoneChangeResponseData(response.getResponse());
            Error error = ResponseChecker.check(phoneChangeResponseData);
            if(error != null) {
                view.showError(error);
            } else {
                // The name comes from the response, not from the number the user typed; the user
                // is written to both stores before the view is told.
                User user = CurrentLoginUserUtil.getUser(ctx);
                user.setName(phoneChangeResponseData.getPhone());
                CurrentLoginUserUtil.saveUser(ctx, user);
                UserInfoUtil.saveUser(ctx, user);
                view.onChangePhoneSuccess();
            }
        }
    }
}
