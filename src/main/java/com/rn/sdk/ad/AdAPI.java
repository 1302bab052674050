/*
 * Routes SDK ad-tracking calls to one platform adapter class that is chosen at init time. It calls
 * that adapter's static methods by reflection, so the adapter and its third-party SDK need not be
 * linked at compile time. init reads a metadata value, looks it up in AD_REGISTRY to get a class
 * name, and stores the name in API_NAME. Every other method does nothing while API_NAME is null or
 * empty, so init must run before any lifecycle or tracking call, and an unregistered metadata
 * value quietly turns all of them off.
 */
package com.rn.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.rn.sdk.ad.helper.RefHelper;
import com.rn.sdk.entity.QueryOrder;
import com.rn.sdk.util.Logger;
import com.rn.sdk.util.MetadataUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdAPI
{

    /**
     * Maps the value returned by MetadataUtil.getContainsLog to a fully qualified adapter class
     * name; it is built lazily on the first init and never cleared.
     */
    private static Map<String, String> AD_REGISTRY;

    /**
     * Adapter class name shared by all forwarding methods; null before init, and null again if the
     * latest init found no registry entry.
     */
    private static String API_NAME;

    private static void initAPIName(Context context)
    {

        Logger.d("AdAPI initAPIName() called");

        // Reset first so that a re-init with an unregistered metadata value turns forwarding off
        // instead of keeping the previous adapter.
        API_NAME = null;

        if (AD_REGISTRY == null)
        {
            AD_REGISTRY = new HashMap<String, String>();
            // Only the key "1" is registered, so any other metadata value leaves API_NAME null.
            AD_REGISTRY.put("1", "com.rn.sdk.ad.toutiao.TouTiaoAPI");
        }

        API_NAME = AD_REGISTRY.get(MetadataUtil.getContainsLog(context));

        Logger.d("API_NAME : " + API_NAME);

    }

    public static void init(Context context, JSONObject params)
    {

        Logger.d("AdAPI init() called, params : " + params);

        initAPIName(context);

        if (!TextUtils.isEmpty(API_NAME))
        {

            // The adapter's init gets params unchanged; RefHelper logs and swallows a missing
            // class or method, so a failed lookup never throws here.
            RefHelper.invokeStaticMethod(API_NAME, "init", new Class[] { Context.class, JSONObject.class },
                    new Object[] { context, params });

        }

    }

    public static void onResume(Activity activity)
    {

        Logger.d("AdAPI onResume() called");

        if (!TextUtils.isEmpty(API_NAME))
        {

            RefHelper.invokeStaticMethod(API_NAME, "onResume", new Class[] { Activity.class }, new Object[] { activity });

        }

    }

    public static void onPause(Activity activity)
    {

        Logger.d("AdAPI onPause() called");

        if (!TextUtils.isEmpty(API_NAME))
        {

            RefHelper.invokeStaticMethod(API_NAME, "onPause", new Class[] { Activity.class }, new Object[] { activity });
        }

    }

    public static void trackRegister(JSONObject params)
    {

        Logger.d("AdAPI trackRegister() called, params : " + params);

        if (!TextUtils.isEmpty(API_NAME))
        {

            RefHelper.invokeStaticMethod(API_NAME, "trackRegister", new Class[] { JSONObject.class },
                    new Object[] { params });
        }

    }

    public static void trackPurchase(QueryOrder order)
    {
        JSONObject params = new JSONObject();
        try {
            // Uses the generic key names; the adapter's KeysChecker falls back to these when its
            // prefixed keys are absent.
            params.put(Keys._ORDER_ID, order.getCno());
            params.put(Keys._CONTENT_TYPE, order.getContentType());
            params.put(Keys._CONTENT_NAME, order.getContentName());
            params.put(Keys._CONTENT_ID, order.getContentId());
            // The raw channel is stored first, so a channel matched by neither test below is
            // reported under its own name, e.g. "x" is sent as "x".
            params.put(Keys._PAYMENT_CHANNEL, order.getChannel());
            params.put(Keys._CURRENCY_AMOUNT, order.getCurrencyAmount());

            //将渠道名映射为上报使用的 payment_channel，spH5 上报为 wechatpay
            if ("alipay".equals(order.getChannel())){
                // Putting the same key again overwrites the value set above.
                params.put(Keys._PAYMENT_CHANNEL, "alipay");
            } else if ("spH5".equals(order.getChannel())){
                params.put(Keys._PAYMENT_CHANNEL, "wechatpay");
            }

            // Delegates to the JSONObject overload, which does the API_NAME check and the
            // dispatch.
            trackPurchase(params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackPurchase(JSONObject params)
    {

        Logger.d("AdAPI trackPurchase() called, params : " + params);

        if (!TextUtils.isEmpty(API_NAME))
        {

            RefHelper.invokeStaticMethod(API_NAME, "trackPurchase", new Class[] { JSONObject.class }, new Object[] { params });
        }

    }

    public static void trackLogin(JSONObject params)
    {

        Logger.d("AdAPI trackLogin() called, params : " + params);

        if (!TextUtils.isEmpty(API_NAME))
        {

            RefHelper.invokeStaticMethod(API_NAME, "trackLogin", new Class[] { JSONObject.class }, new Object[] { params });

        }
    }

    public static void trackCustomEvent(JSONObject params)
    {

        Logger.d("AdAPI trackCustomEvent() called, params : " + params);

        if (!TextUtils.isEmpty(API_NAME))
        {

            RefHelper.invokeStaticMethod(API_NAME, "trackCustomEvent", new Class[] { JSONObject.class },
                    new Object[] { params });

        }

    }

    public static void logout()
    {

        Logger.d("AdAPI logout() called");

        if (!TextUtils.isEmpty(API_NAME))
        {

            // Null parameter types and values make RefHelper look up and call the adapter's
            // no-argument static method.
            RefHelper.invokeStaticMethod(API_NAME, "logout", null, null);

        }
    }

    public static void exitSDK()
    {

        Logger.d("AdAPI exitSDK() called");

        if (!TextUtils.isEmpty(API_NAME))
        {

            RefHelper.invokeStaticMethod(API_NAME, "exitSDK", null, null);

        }
    }

    public static void trackPlaceOrder(JSONObject params)
    {

        Logger.d("AdAPI trackPlaceOrder() called, params : " + params);

        if (!TextUtils.isEmpty(API_NAME))
        {

            RefHelper.invokeStaticMethod(API_NAME, "trackPlaceOrder", new Class[] { JSONObject.class },
                    new Object[] { params });

        }

    }

}
