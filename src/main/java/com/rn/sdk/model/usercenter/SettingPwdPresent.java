/*
 * Sends the verification-code request for the set-password screen and reports the outcome to its
 * view. requireCode shows loading and runs a SendMsgRequestData on a TaskExecutor, and its
 * callback dismisses loading before handling the response. cancel stops the executor of the latest
 * request.
 */
package com.rn.sdk.model.usercenter;

import android.content.Context;

import com.rn.sdk.entity.NetworkResponse;
import com.rn.sdk.entity.request.SendMsgRequestData;
import com.rn.sdk.entity.response.ResponseChecker;
import com.rn.sdk.entity.response.SendMsgResponseData;
import com.rn.sdk.execute.TaskExecutor;
import com.rn.sdk.util.Logger;

public class SettingPwdPresent implements SettingPwdContract.Presenter {

    /**
     * Overwritten by every requireCode, so cancel affects only the newest request.
     */
    private TaskExecutor executor;
    private Context ctx;
    private SettingPwdContract.View view;

    public SettingPwdPresent(Context ctx, SettingPwdContract.View view){
        this.ctx = ctx;
        this.view = view;
    }

    /**
     * Calls exactly one view method: showError with the transport error, showError with the error
     * ResponseChecker finds in the parsed body, or onSendMsgSuccess when both checks pass.
     */
    private void handleSendMsgResponse(NetworkResponse response){
        if(!response.isSuccess()){
            view.showError(response.getError());
            return;
        }

        SendMsgResponseData sendMsgResponseData = new SendMsgResponseData(response.getResponse());
        com.rn.sdk.entity.Error error = ResponseChecker.check(sendMsgResponseData);
        if(error != null){
            view.showError(error);
        }else{
            view.onSendMsgSuccess();
        }
    }

    @Override
    public void cancel() {
        Logger.d("SettingPwdPresent cancel() called");
        if (executor != null) {
            executor.cancel(true);
        }
    }

    @Override
    public void requireCode(String account) {
        Logger.d("SettingPwdPresent requireCode() called");
        view.showLoadingView();
        executor = new TaskExecutor(
                new SendMsgRequestData(ctx, account, "5"));
        executor.execute(new TaskExecutor.Callback() {
            @Override
            public void onCompleted(NetworkResponse response) {
                // Dismissing first keeps the loading view from staying up over an error toast.
                view.dismissLoadingView();
                handleSendMsgResponse(response);
            }
        });
    }
}
