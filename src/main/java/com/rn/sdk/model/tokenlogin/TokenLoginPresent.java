/*
 * Runs a token login with no visible steps of its own and reports the outcome to its view. login
 * wraps the token in a request and hands it to a TaskExecutor; its callback tells the view to
 * dismiss and then handles the response. A failed request or a response with an error goes to
 * showError; otherwise the login data is saved and onLoginSuccess is called. cancelLogin cancels
 * the executor from the latest login call.
 */
package com.rn.sdk.model.tokenlogin;

import android.content.Context;

import com.rn.sdk.entity.NetworkResponse;
import com.rn.sdk.entity.request.TokenLoginRequestData;
import com.rn.sdk.entity.response.LoginResponseData;
import com.rn.sdk.entity.response.ResponseChecker;
import com.rn.sdk.execute.TaskExecutor;
import com.rn.sdk.util.Logger;
import com.rn.sdk.util.LoginSuccessInfoUtil;

/**
 * Used to token login
 */

public class TokenLoginPresent implements TokenLoginContract.Presenter {

    private TokenLoginContract.View view;
    private Context ctx;
    /**
     * Null until login is called, and replaced on each call.
     */
    private TaskExecutor executor;

    public TokenLoginPresent(Context ctx, TokenLoginContract.View view) {
        this.ctx = ctx;
        this.view = view;
    }

    @Override
    public void login(String token) {
        Logger.d("TokenLoginPresent login() called");
        // No showLoadingView call is made here; this view only logs that call.
        executor = new TaskExecutor(new TokenLoginRequestData(ctx, token));
        executor.execute(new TaskExecutor.Callback() {
            @Override
            public void onCompleted(NetworkResponse response) {
                // Dismissal comes before the response is handled, so the view is closed on success
                // and failure alike.
                view.dismissLoadingView();
                handleResponse(response);
            }
        });
    }

    @Override
    public void cancelLogin() {
        Logger.d("TokenLoginPresent cancelLogin() called");
        if (executor != null) {
            executor.cancel(true);
        }
    }

    private void handleResponse(NetworkResponse response) {
        // A failed request is reported directly; a successful one is still checked for an error in
        // its body.
        if (!response.isSuccess()) {
            view.showError(response.getError());
        } else {
            LoginResponseData responseLoginData = new LoginResponseData(response.getResponse());
            com.rn.sdk.entity.Error error = ResponseChecker.check(responseLoginData);
            if (error != null) {
                view.showError(error);
            } else {
                // Data is saved before the view hears of success.
                LoginSuccessInfoUtil.work(ctx, responseLoginData);
                view.onLoginSuccess(responseLoginData);
            }
        }
    }
}
