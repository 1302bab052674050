/*
 * Runs the two network steps of binding a phone number: sending a verification message and
 * submitting the received code. Each step shows the view's loading indicator and runs a request on
 * a new TaskExecutor. When the request completes, it hides the indicator and turns the response
 * into either showError or a success callback on the view. The executor field holds only the
 * latest task, so cancel stops whichever request started last.
 */
package com.rn.sdk.model.phonebound;

import android.content.Context;

import com.rn.sdk.entity.NetworkResponse;
import com.rn.sdk.entity.request.PhoneBoundRequestData;
import com.rn.sdk.entity.request.SendMsgRequestData;
import com.rn.sdk.entity.response.BoundResponseData;
import com.rn.sdk.entity.response.ResponseChecker;
import com.rn.sdk.entity.response.SendMsgResponseData;
import com.rn.sdk.execute.TaskExecutor;
import com.rn.sdk.util.Logger;

public class PhoneBoundPresent implements PhoneBoundContract.Presenter {
    private Context ctx;
    private PhoneBoundContract.View view;
    /**
     * Replaced on each sendMsg or bind call and stays null until the first one.
     */
    private TaskExecutor executor;

    public PhoneBoundPresent(Context ctx, PhoneBoundContract.View view) {
        this.ctx = ctx;
        this.view = view;
    }

    @Override
    public void sendMsg(String phone) {
        Logger.d("PhoneBoundPresent sendMsg() called");
        view.showLoadingView();
        executor = new TaskExecutor(new SendMsgRequestData(ctx, phone, "2"));
        executor.execute(new TaskExecutor.Callback() {
            @Override
            public void onCompleted(NetworkResponse response) {
                // The indicator is hidden before the response is examined, so it goes away on both
                // failure and success.
                view.dismissLoadingView();
                handleSendMsgResponse(response);
            }
        });
    }

    @Override
    public void cancel() {
        Logger.d("PhoneBoundPresent cancel() called");
        if(executor != null) {
            executor.cancel(true);
        }
    }

    private void handleSendMsgResponse(NetworkResponse response) {
        // A transport-level failure carries its own error; only a successful response is parsed
        // and checked.
        if(!response.isSuccess()) {
            view.showError(response.getError());
        } else {
            SendMsgResponseData sendMsgResponseData = new SendMsgResponseData(response.getResponse());
            // ResponseChecker returns null when the parsed data holds no error, and that is the
            // only case treated as success.
            com.rn.sdk.entity.Error error = ResponseChecker.check(sendMsgResponseData);

            if(error != null) {
                view.showError(error);
            } else {
                view.onSendMsgSuccess();
            }
        }
    }

    private void handleBoundResponse(NetworkResponse response) {
        if(!response.isSuccess()) {
            view.showError(response.getError());
        } else {
            BoundResponseData boundResponseData = new BoundResponseData(response.getResponse());
            com.rn.sdk.entity.Error error = ResponseChecker.check(boundResponseData);

            if(error != null) {
                view.showError(error);
            } else {
                // The parsed response is handed to the view so the dialog can pass it on through
                // its success callback.
                view.onBindSuccess(boundResponseData);
            }
        }
    }

    @Override
    public void bind(final String phone, String code) {
        Logger.d("PhoneBoundPresent bind() called");
        view.showLoadingView();
        executor = new TaskExecutor(new PhoneBoundRequestData(ctx, phone, code));
        executor.execute(new TaskExecutor.Callback() {
            @Override
            public void onCompleted(NetworkResponse response) {
                view.dismissLoadingView();
                handleBoundResponse(response);
            }
        });
    }
}
