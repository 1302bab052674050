/*
 * Queries items for a list of product ids. query shows the loading view and runs a
 * QueryItemRequestData through a TaskExecutor. On completion it hides the loading view and reports
 * a network error, a server error from ResponseChecker, or the parsed QueryItemResponseData to the
 * view. cancel stops the executor from the latest query, so query must have run first.
 */
package com.rn.sdk.model.pay;

import android.content.Context;

import com.rn.sdk.entity.Error;
import com.rn.sdk.entity.NetworkResponse;
import com.rn.sdk.entity.request.QueryItemRequestData;
import com.rn.sdk.entity.response.QueryItemResponseData;
import com.rn.sdk.entity.response.ResponseChecker;
import com.rn.sdk.execute.TaskExecutor;
import com.rn.sdk.util.Logger;

import java.util.List;

public class QueryItemPresent implements QueryItemContract.Presenter {

	private Context ctx;
	private QueryItemContract.View view;
	private TaskExecutor executor;

	public QueryItemPresent(Context ctx, QueryItemContract.View view) {
		this.ctx = ctx;
		this.view = view;
	}

	@Override
	public void query(List<String> productIds) {
		Logger.d("QueryItemPresent query() called");
		view.showLoadingView();
		executor = new TaskExecutor(new QueryItemRequestData(ctx, productIds));
		executor.execute(new TaskExecutor.Callback() {
			@Override
			public void onCompleted(NetworkResponse response) {
				view.dismissLoadingView();
				handleResponse(response);
			}
		});
	}

	@Override
	public void cancel() {
		Logger.d("QueryItemPresent cancel() called");
		executor.cancel(true);
	}

	/**
	 * Network failure is checked first, so the body is parsed only when the request succeeded.
	 */
	private void handleResponse(NetworkResponse response) {
		if (!response.isSuccess()) { // 网络错误
			view.showError(response.getError());
		} else {
			QueryItemResponseData responseData = new QueryItemResponseData(
					response.getResponse());
			Error error = ResponseChecker.check(responseData);
			if (error != null) { // 错误消息
				view.showError(error);
			} else {
				view.onQueryItemSuccess(responseData);
			}
		}
	}
}
