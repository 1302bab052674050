/*
 * Creates a payment order. It copies the product, buyer, role, server, extra data and game order
 * fields from RNPayData and sends them with the chosen payment channel to the place order URL. The
 * channel is signed inside the body and is also appended by getRequestParams as a plain parameter
 * after the encoded data. The game id is read from metadata rather than taken from the pay data.
 */
package com.rn.sdk.entity.request;

import android.content.Context;

import com.rn.sdk.RequestUrl;
import com.rn.sdk.entity.RNPayData;
import com.rn.sdk.util.MetadataUtil;
import com.rn.sdk.util.RequestParamsMap;

public class PlaceOrderRequestData extends RequestData {

    private String productid; //商品ID
    private String uid; //平台用户被授权后的ID
    private String roleid; //角色ID
    private String rolename; //角色名
    private String rolelevel; //角色等级
    private String extradata; //透传信息
    private String serverid; //区服ID
    private String gamecno; //游戏内部订单编号, 用于游戏发货
    private String channel; //支付渠道


    public PlaceOrderRequestData(Context ctx, RNPayData payData, String channel) {
        super(ctx);
        this.productid = payData.getProductid(); //商品ID
        this.uid = payData.getUid(); //购买者标识，一般平台用户被授权后的ID
        this.roleid = payData.getRoleid(); //角色ID
        this.rolename = payData.getRolename(); //角色名
        this.rolelevel = payData.getRolelevel(); //角色等级
        this.extradata = payData.getExtradata(); //透传信息
        this.serverid = payData.getServerid(); //区服
        this.gamecno = payData.getGamecno(); //游戏内部订单编号, 用于游戏发货
        this.channel = channel; //支付渠道
    }


    @Override
    public String getRequestParams() {
        // Same pattern as the notify and query order requests: the channel follows the encoded
        // data as an unencoded parameter, e.g. data=...&channel=X.
        return super.getRequestParams() + "&channel=" + channel;
    }

    @Override
    public String getRequestUrl() {
        return RequestUrl.PLACE_ORDER_URL;
    }


    @Override
    protected RequestParamsMap buildRequestParams() {
        RequestParamsMap params = super.buildRequestParams();
        params.put("productid", productid); //商品ID
        params.put("uid", uid); //用户被授权后的ID
        // The base class already adds gameid from the same MetadataUtil call, so this entry
        // repeats that value.
        params.put("gameid", MetadataUtil.getGameId(mCtx)); //游戏，从meta读取
        params.put("roleid", roleid); //角色ID
        params.put("rolename", rolename); //角色名
        params.put("rolelevel", rolelevel); //角色等级
        // Extra data is passed through unchanged for the game to get back.
        params.put("extradata", extradata);//透传信息
        params.put("serverid", serverid);//区服
        params.put("gamecno", gamecno);//游戏内部订单编号, 用于游戏发货
        params.put("channel", channel);//支付渠道

        return params;
    }
}
