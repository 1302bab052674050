/*
 * Sends the set-password request with phone, code and password on a TaskExecutor, showing the
 * view's loading indicator while it runs. A response fails either at the transport level or when
 * ResponseChecker returns an Error, and both cases go to showError. On success, the stored current
 * user is marked as having a password and saved before the view is told.
 */
package com.rn.sdk.model.usercenter;

import android.content.Context;

import com.rn.sdk.entity.Error;
import com.rn.sdk.entity.NetworkResponse;
import com.rn.sdk.entity.User;
import com.rn.sdk.entity.request.PhonePwdSettingRequestData;
import com.rn.sdk.entity.response.PhonePwdSettingResponseData;
import com.rn.sdk.entity.response.ResponseChecker;
import com.rn.sdk.execute.TaskExecutor;
import com.rn.sdk.util.CurrentLoginUserUtil;
import com.rn.sdk.util.Logger;

public class ConfirmPwdPresent implements ConfirmPwdContract.Presenter {

    private Context ctx;
    private ConfirmPwdContract.View view;

    /**
     * Only the latest task is kept, so cancel reaches the most recent request.
     */
    private TaskExecutor executor;

    public ConfirmPwdPresent(Context ctx, ConfirmPwdContract.View view) {
        this.ctx = ctx;
        this.view = view;
    }

    private void handleSettingPwdResponse(NetworkResponse response) {
        if(!response.isSuccess()) {
            view.showError(response.getError());
        } else {
            PhonePwdSettingResponseData phonePwdSettingResponseData =
                    new PhonePwdSettingResponseData(response.getResponse());
            Error error = ResponseChecker.check(phonePwdSettingResponseData);
            if(error != null) {
                view.showError(error);
            } else {
                User user = CurrentLoginUserUtil.getUser(ctx);
                // The flag is changed on the user read from CurrentLoginUserUtil and saved back
                // there; nothing else about the user changes.
                user.setHaspwd(true);
                CurrentLoginUserUtil.saveUser(ctx, user);
                view.onSetPwdSuccess();
            }
        }
    }

    @Override
    public void cancel() {
        Logger.d("ConfirmPwdPresent cancel() called");

        if(executor != null) {
            executor.cancel(true);
        }
    }

    @Override
    public void setPwd(String phone, String code, String pwd) {
        Logger.d("ConfirmPwdPresent setPwd() called");
        view.showLoadingView();
        executor = new TaskExecutor(new PhonePwdSettingRequestData(ctx, phone, code, pwd));
        executor.execute(new TaskExecutor.Callback() {
            @Override
            public void onCompleted(NetworkResponse response) {
                // The indicator is dismissed before the result is handled, so it is gone even when
                // an error toast appears.
                view.dismissLoadingView();
                handleSettingPwdResponse(response);
            }
        });
    }
}
