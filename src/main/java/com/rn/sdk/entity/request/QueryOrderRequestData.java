/*
 * Queries an order's state by sending its order number and payment channel to the query order URL.
 */
package com.rn.sdk.entity.request;

import android.content.Context;

import com.rn.sdk.RequestUrl;
import com.rn.sdk.util.RequestParamsMap;

public class QueryOrderRequestData extends RequestData {

    private String cno;
    private String channel;

    public QueryOrderRequestData(Context ctx, String cno, String channel) {
        super(ctx);
        this.cno = cno;
        this.channel = channel;
    }

    @Override
    public String getRequestParams() {
        // The channel is signed in the body and also appended unencoded after it, as in the other
        // order requests.
        return super.getRequestParams() + "&channel=" + channel;
    }


    @Override
    public String getRequestUrl() {
        return RequestUrl.QUERY_ORDER_URL;
    }

    @Override
    protected RequestParamsMap buildRequestParams() {
        RequestParamsMap params = super.buildRequestParams();
        params.put("cno", cno);
        params.put("channel", channel);

        return params;
    }
}
