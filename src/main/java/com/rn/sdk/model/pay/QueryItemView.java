/*
 * Looks up a single product by id before payment and shows it inside a PayDialog. The constructor
 * keeps the dialog and the product id from the pay data. initView sets an empty transparent
 * layout, builds the loading view and starts the query through a QueryItemPresent, which reports
 * back through the contract methods here. A single-product result hands over to the dialog's pay
 * item view, while errors and a cancelled loading view end the flow through the dialog's error and
 * cancel callbacks.
 */
package com.rn.sdk.model.pay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.rn.sdk.Constants;
import com.rn.sdk.dialog.PayDialog;
import com.rn.sdk.entity.Product;
import com.rn.sdk.entity.RNPayData;
import com.rn.sdk.entity.response.QueryItemResponseData;
import com.rn.sdk.util.Logger;
import com.rn.sdk.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class QueryItemView implements QueryItemContract.View, DialogInterface.OnCancelListener {
    private QueryItemPresent mPresent;
    private Activity mGameAct;
    private Context mCtx;
    private PayDialog mDialog;
    private LoadingView mLoadingView;

    private String productId;

    public QueryItemView(Activity gameAct, PayDialog dialog, RNPayData payData) {
        this.mGameAct = gameAct;
        this.mCtx = mGameAct.getApplicationContext();
        this.mDialog = dialog;
        this.productId = payData.getProductid();
    }

    public void initView() {
        FrameLayout layout = new FrameLayout(mCtx);
        layout.setBackgroundColor(Color.TRANSPARENT);

        // The dialog gets a blank transparent content view, so only the loading view is visible
        // while the query runs.
        mDialog.setContentView(layout);

        mLoadingView = new LoadingView(mGameAct);
        // Cancelling the loading view reaches onCancel, which ends the whole pay flow through the
        // dialog rather than just hiding the indicator.
        mLoadingView.setOnCancelListener(this);

        queryItem();
    }

    private void queryItem() {
        // The presenter is created for each query and is given the application context, not the
        // activity.
        mPresent = new QueryItemPresent(mCtx, this);
        List<String> productIds = new ArrayList<String>();
        productIds.add(productId);
        mPresent.query(productIds);
    }


    @Override
    public void showError(com.rn.sdk.entity.Error error) {
        Logger.e("QueryItemView showError() called, error : " + error);
        mDialog.callbackError(error);
    }

    @Override
    public void showLoadingView() {
        // Relies on initView having created the loading view before the presenter calls this.
        mLoadingView.show();
    }

    @Override
    public void dismissLoadingView() {
        if(mLoadingView != null && mLoadingView.isShowing()) {
            mLoadingView.dismiss();
        }
    }

    @Override
    public void onQueryItemSuccess(QueryItemResponseData responseData) {
        Logger.e("QueryItemView onQueryItemSuccess() called");
        List<Product> products = responseData.getProductList();
        // Only a result with exactly one product opens the pay item view. A null, empty or
        // multi-product list reports an error to the dialog.
        if(products != null && products.size() == 1) {
            mDialog.displayPayItemView(products.get(0));
        } else {
            showError(new com.rn.sdk.entity.Error(Constants.RESPONSE_DATA_NULL, "product count : "
                    + (products == null ? 0 : products.size())));
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Logger.e("QueryItemView onCancel() called");
        mDialog.callbackCancel();
    }
}
