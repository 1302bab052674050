/*
 * Adapter that AdAPI reaches by reflection. Each tracking method checks the incoming JSON with
 * KeysChecker, reads the values under the resolved keys and passes typed arguments to
 * TouTiaoInternalAPI. Each call builds a new key map, because KeysChecker rewrites the map it is
 * given. When a required field is missing, check returns null and the event is dropped without a
 * log. Lifecycle and logout calls pass straight through.
 */
package com.rn.sdk.ad.toutiao;

import android.app.Activity;
import android.content.Context;

import com.rn.sdk.ad.Keys;
import com.rn.sdk.ad.helper.KeysChecker;
import com.rn.sdk.util.MetadataUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TouTiaoAPI
{

    public static void init(Context context, JSONObject params)
    {

        Map<String, String> keys = new HashMap<String, String>();

        keys.put(Keys._APP_NAME, Keys.TOUTIAO_APP_NAME);
        // The empty alias means the app id must be present under toutiao_app_id itself.
        keys.put(Keys.TOUTIAO_APP_ID, "");

        Map<String, String> checkedKeys = KeysChecker.check(params, keys);

        if (checkedKeys != null)
        {

            String appName = params.optString(checkedKeys.get(Keys._APP_NAME));

            // The channel comes from app metadata, not from params.
            String channel = MetadataUtil.getPlatform(context);

            // optInt converts numeric strings, so "1234" gives 1234; a non-numeric value gives 0.
            int appid = params.optInt(checkedKeys.get(Keys.TOUTIAO_APP_ID));

            TouTiaoInternalAPI.init(context, appName, channel, appid);
        }

    }

    public static void onResume(Activity activity)
    {

        TouTiaoInternalAPI.onResume(activity);

    }

    public static void onPause(Activity activity)
    {

        TouTiaoInternalAPI.onPause(activity);

    }

    public static void trackRegister(JSONObject params)
    {

        Map<String, String> keys = new HashMap<String, String>();

        // Either toutiao_register_method or register_method passes the check; the prefixed key
        // wins when both are present.
        keys.put(Keys._REGISTER_METHOD, Keys.TOUTIAO_REGISTER_METHOD);

        Map<String, String> checkedKeys = KeysChecker.check(params, keys);

        if (checkedKeys != null)
        {

            String registerMethod = params.optString(checkedKeys.get(Keys._REGISTER_METHOD));

            TouTiaoInternalAPI.trackRegister(registerMethod);
        }

    }

    public static void trackPurchase(JSONObject params)
    {

        Map<String, String> keys = new HashMap<String, String>();

        keys.put(Keys._CONTENT_TYPE, Keys.TOUTIAO_CONTENT_TYPE);
        keys.put(Keys._CONTENT_NAME, Keys.TOUTIAO_CONTENT_NAME);
        keys.put(Keys._CONTENT_ID, Keys.TOUTIAO_CONTENT_ID);
        keys.put(Keys._PAYMENT_CHANNEL, Keys.TOUTIAO_PAYMENT_CHANNEL);
        keys.put(Keys._CURRENCY_AMOUNT, Keys.TOUTIAO_CURRENCY_AMOUNT);

        Map<String, String> checkedKeys = KeysChecker.check(params, keys);

        if (checkedKeys != null)
        {

            String contentType = params.optString(checkedKeys.get(Keys._CONTENT_TYPE));

            String contentName = params.optString(checkedKeys.get(Keys._CONTENT_NAME));

            String contentId = params.optString(checkedKeys.get(Keys._CONTENT_ID));

            String paymentChannel = params.optString(checkedKeys.get(Keys._PAYMENT_CHANNEL));

            // Same conversion as the app id: the string "6" is read as 6, and 6.5 is truncated to
            // 6.
            int currencyAmount = params.optInt(checkedKeys.get(Keys._CURRENCY_AMOUNT));

            TouTiaoInternalAPI.trackPurchase(contentType, contentName, contentId, paymentChannel, currencyAmount);
        }

    }

    public static void trackLogin(JSONObject params)
    {

        Map<String, String> keys = new HashMap<String, String>();

        keys.put(Keys._USER_ID, Keys.TOUTIAO_USER_ID);

        Map<String, String> checkedKeys = KeysChecker.check(params, keys);

        if (checkedKeys != null)
        {

            String userId = params.optString(checkedKeys.get(Keys._USER_ID));

            TouTiaoInternalAPI.trackLogin(userId);
        }

    }

    public static void trackCustomEvent(JSONObject params)
    {

        Map<String, String> keys = new HashMap<String, String>();

        keys.put(Keys._EVENT_NAME, Keys.TOUTIAO_EVENT_NAME);
        keys.put(Keys._EVENT_PARAMS, Keys.TOUTIAO_EVENT_PARAMS);

        Map<String, String> checkedKeys = KeysChecker.check(params, keys);

        if (checkedKeys != null)
        {

            String eventName = params.optString(checkedKeys.get(Keys._EVENT_NAME));

            // optJSONObject returns null when the value is not a JSON object, and that null is
            // passed on as the event parameters.
            JSONObject uploadParams = params.optJSONObject(checkedKeys.get(Keys._EVENT_PARAMS));

            TouTiaoInternalAPI.trackCustomEvent(eventName, uploadParams);
        }

    }

    public static void logout()
    {

        TouTiaoInternalAPI.logout();

    }

    public static void exitSDK()
    {

    }

    public static void trackPlaceOrder(JSONObject params)
    {

    }

}
