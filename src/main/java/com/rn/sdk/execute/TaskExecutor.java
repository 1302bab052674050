/*
 * Runs one network request off the main thread with AsyncTask and hands the NetworkResponse to a
 * callback on the main thread.
 */
package com.rn.sdk.execute;

import android.os.AsyncTask;

import com.rn.sdk.entity.NetworkResponse;
import com.rn.sdk.entity.request.RequestData;
import com.rn.sdk.util.NetworkUtil;

public class TaskExecutor extends AsyncTask<Void, Void, NetworkResponse> {

    private RequestData requestData;
    private Callback callback;

    public TaskExecutor(RequestData requestData) {
        this.requestData = requestData;
    }

    /**
     * Use this entry point rather than plain execute(), since it stores the callback that
     * onPostExecute calls.
     */
    public void execute(Callback callback) {
        this.callback = callback;
        execute();
    }


    @Override
    protected NetworkResponse doInBackground(Void... params) {
        // Runs on the background thread and performs the blocking request.
        return NetworkUtil.doRequest(requestData);
    }

    @Override
    protected void onPostExecute(NetworkResponse result) {

        // Runs on the main thread once the request has finished.
        callback.onCompleted(result);

    }

    public interface Callback {
        void onCompleted(NetworkResponse response);
    }
}
