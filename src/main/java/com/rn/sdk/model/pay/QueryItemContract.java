package com.rn.sdk.model.pay;

import com.rn.sdk.entity.Error;
import com.rn.sdk.entity.response.QueryItemResponseData;

import java.util.List;

/**
 * What the query item view and its presenter call on each other.
 */
public interface QueryItemContract {

    interface View {
        void showError(Error error);
        void showLoadingView();
        void dismissLoadingView();
        void onQueryItemSuccess(QueryItemResponseData responseData);
    }

    interface Presenter {
        void query(List<String> productIds);
        void cancel();
    }
}
