/*
 * Submits real-name information on a TaskExecutor and reports the outcome to a
 * ConfirmInfoContract.View. setInfo shows the loading view, starts the request, and on completion
 * dismisses the loading view before handling the response; cancel stops the latest request. On
 * success the stored login user is marked verified and saved before the view is told, so screens
 * that reread the user see the new state.
 */
package com.rn.sdk.model.usercenter;

import android.content.Context;

import com.rn.sdk.entity.NetworkResponse;
import com.rn.sdk.entity.User;
import com.rn.sdk.entity.request.InfoVerifyRequestData;
import com.rn.sdk.entity.response.InfoVerifyResponseData;
import com.rn.sdk.entity.response.ResponseChecker;
import com.rn.sdk.execute.TaskExecutor;
import com.rn.sdk.util.CurrentLoginUserUtil;
import com.rn.sdk.util.Logger;

public class ConfirmInfoPresent implements ConfirmInfoContract.Presenter {
    private Context ctx;
    private ConfirmInfoContract.View view;
    /**
     * Holds only the latest request; each setInfo replaces it, so cancel reaches only the most
     * recent one.
     */
    private TaskExecutor executor;

    public ConfirmInfoPresent(Context ctx, ConfirmInfoContract.View view) {
        this.ctx = ctx;
        this.view = view;
    }

    /**
     * 处理返回的结果
     */
    private void handleVerifyInfoResponse(NetworkResponse response){
        // Failures are checked in two steps, first a transport error on the response, then an
        // error ResponseChecker finds in the parsed data; either one is shown and the stored user
        // is left unchanged.
        if(!response.isSuccess()){
            view.showError(response.getError());
        }else {
            InfoVerifyResponseData infoVerifyResponseData = new InfoVerifyResponseData(response.getResponse());
            com.rn.sdk.entity.Error error = ResponseChecker.check(infoVerifyResponseData);
            if(error != null){
                view.showError(error);
            }else {
                User user = CurrentLoginUserUtil.getUser(ctx);
                user.setIsverify(true);
                CurrentLoginUserUtil.saveUser(ctx, user);
                view.onSetInfoSuccess();
            }
        }
    }

    @Override
    public void cancel() {
        Logger.d("ConfirmInfoPresent cancel() called");
        if(executor != null){
            executor.cancel(true);
        }
    }

    @Override
    public void setInfo(String code, String cname, String idcard) {
        Logger.d("ConfirmInfoPresent setInfo() called");
        view.showLoadingView();
        // The request data is built from the context and the three inputs in the order the view
        // passed them.
        executor = new TaskExecutor(new InfoVerifyRequestData(ctx, code, cname, idcard));
        executor.execute(new TaskExecutor.Callback() {
            @Override
            public void onCompleted(NetworkResponse response) {
                view.dismissLoadingView();
                handleVerifyInfoResponse(response);
            }
        });
    }
}
