/*
 * Runs a token login for the account-switch screen and reports the outcome to its view. login
 * shows the view's loading indicator, wraps the token in a request and hands it to a TaskExecutor.
 * When the executor's callback fires, the indicator is hidden and handleLoginResponse either shows
 * an error or stores the login and reports success. cancelLogin reaches only the executor created
 * by the latest login call.
 */
package com.rn.sdk.model.switchlogin;

import android.content.Context;

import com.rn.sdk.entity.NetworkResponse;
import com.rn.sdk.entity.request.TokenLoginRequestData;
import com.rn.sdk.entity.response.LoginResponseData;
import com.rn.sdk.entity.response.ResponseChecker;
import com.rn.sdk.execute.TaskExecutor;
import com.rn.sdk.util.Logger;
import com.rn.sdk.util.LoginSuccessInfoUtil;

public class SwitchLoginPresent implements SwitchLoginContract.Presenter {

    /**
     * Replaced on every login call and null until the first one, which is why cancelLogin checks
     * it.
     */
    private TaskExecutor executor;
    private Context ctx;
    private SwitchLoginContract.View view;

    public SwitchLoginPresent(Context ctx, SwitchLoginContract.View view) {
        this.ctx = ctx;
        this.view = view;
    }

    @Override
    public void login(String token) {
        Logger.d("SwitchLoginPresent login() called");
        view.showLoadingView();
        executor = new TaskExecutor(new TokenLoginRequestData(ctx, token));
        executor.execute(new TaskExecutor.Callback() {
            @Override
            public void onCompleted(NetworkResponse response) {
                // The indicator is hidden on every outcome, before the response is examined.
                view.dismissLoadingView();
                handleLoginResponse(response);
            }
        });
    }

    private void handleLoginResponse(NetworkResponse response) {
        // Checks for a failed request first; a request that succeeded can still carry an error in
        // its body, which the check below looks for.
        if (!response.isSuccess()) {
            view.showError(response.getError());
        } else {
            LoginResponseData responseLoginData = new LoginResponseData(response.getResponse());
            com.rn.sdk.entity.Error error = ResponseChecker.check(responseLoginData);
            if (error != null) {
                view.showError(error);
            } else {
                // Success data is saved before the view is told, so anything the view triggers on
                // success runs after it is stored.
                LoginSuccessInfoUtil.work(ctx, responseLoginData);
                view.onLoginSuccess(responseLoginData);
            }
        }
    }

    @Override
    public void cancelLogin() {
        Logger.d("SwitchLoginPresent cancel() called");
        if (executor != null) {
            executor.cancel(true);
        }
    }
}
