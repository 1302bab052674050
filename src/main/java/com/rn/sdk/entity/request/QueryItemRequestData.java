package com.rn.sdk.entity.request;

import android.content.Context;

import com.rn.sdk.RequestUrl;
import com.rn.sdk.util.RequestParamsMap;

import java.util.List;

public class QueryItemRequestData extends RequestData {

    private List<String> productdIds;

    public QueryItemRequestData(Context ctx, List<String> productdIds) {
        super(ctx);
        this.productdIds = productdIds;
    }

    @Override
    protected RequestParamsMap buildRequestParams() {
        RequestParamsMap params = super.buildRequestParams();

        params.put("productids", getReuqestProductIds());

        return params;
    }

    @Override
    public String getRequestUrl() {
        return RequestUrl.QUERY_ITEM_URL;
    }


    /**
     * productdIds转为字符串，逗号分割，以便于请求参数序列化
     * */
    private String getReuqestProductIds() {
        String productIds = "";
        if (productdIds != null && productdIds.size() > 0) {
            StringBuilder builder = new StringBuilder();

            for (String productdId : productdIds) {
                builder.append(productdId).append(",");
            }

            builder.deleteCharAt(builder.length() - 1);

            productIds = builder.toString();
        }

        return productIds;
    }
}
