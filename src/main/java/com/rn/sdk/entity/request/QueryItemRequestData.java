/*
 * Asks the query item URL about several products. The product id list is sent as a single
 * comma-joined string under productids.
 */
package com.rn.sdk.entity.request;

import android.content.Context;

import com.rn.sdk.RequestUrl;
import com.rn.sdk.util.RequestParamsMap;

import java.util.List;

public class QueryItemRequestData extends RequestData {

    private List<String> productIds;

    public QueryItemRequestData(Context ctx, List<String> productIds) {
        super(ctx);
        this.productIds = productIds;
    }

    @Override
    protected RequestParamsMap buildRequestParams() {
        RequestParamsMap params = super.buildRequestParams();

        params.put("productids", getRequestProductIds());

        return params;
    }

    @Override
    public String getRequestUrl() {
        return RequestUrl.QUERY_ITEM_URL;
    }


    /**
     * productIds转为字符串，逗号分割，以便于请求参数序列化
     * */
    private String getRequestProductIds() {
        String joined = "";
        // A null or empty list gives an empty string instead of failing.
        if (productIds != null && productIds.size() > 0) {
            StringBuilder builder = new StringBuilder();

            for (String productId : productIds) {
                // A null element is appended as the text null.
                builder.append(productId).append(",");
            }

            // Drops the trailing comma the loop leaves: a list of a and b builds "a,b," and is
            // trimmed to "a,b".
            builder.deleteCharAt(builder.length() - 1);

            joined = builder.toString();
        }

        return joined;
    }
}
