/*
 * Drives the third-party applog SDK entirely through RefHelper, naming its classes only in string
 * constants so the app can run without that SDK on its class path. init builds a config through
 * the builder's chained setters, passes it to the agent's init, and then sets debug mode from
 * DebugHelper. The other methods each map an event to a static SDK call. Login sets the user's
 * unique id and also sends a custom SDK_LOGIN event; logout clears the id by passing null.
 */
package com.rn.sdk.ad.toutiao;

import android.app.Activity;
import android.content.Context;

import com.rn.sdk.ad.helper.DebugHelper;
import com.rn.sdk.ad.helper.RefHelper;
import com.rn.sdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class TouTiaoInternalAPI
{

    private static final String TeaConfigBuilder_ClassName = "com.ss.android.common.applog.TeaConfigBuilder";

    private static final String TeaConfig_ClassName = "com.ss.android.common.applog.TeaConfig";

    private static final String TeaAgent_ClassName = "com.ss.android.common.applog.TeaAgent";

    private static final String EventUtils_ClassName = "com.ss.android.common.lib.EventUtils";

    private static final String AppLogNewUtils_ClassName = "com.ss.android.common.lib.AppLogNewUtils";

    public static void init(Context context, String app_name, String channel, int appid)
    {
        Logger.d("TouTiaoInternalAPI init() called, appName=" + app_name + ",channel=" + channel + ",appid=" + appid);

        // Create Tea Config Instance
        Object TeaConfigBuilder_Instance = RefHelper.invokeStaticMethod(TeaConfigBuilder_ClassName, "create", new Class[] { Context.class }, new Object[] { context });
        // Each setter's return value replaces the builder reference, so the setters must return
        // the builder; if one returns null or fails, every later step gets a null instance and
        // also returns null.
        TeaConfigBuilder_Instance = RefHelper.invokeInstanceMethod(TeaConfigBuilder_Instance, "setAppName", new Class[] { String.class }, new Object[] { app_name });
        TeaConfigBuilder_Instance = RefHelper.invokeInstanceMethod(TeaConfigBuilder_Instance, "setChannel", new Class[] { String.class }, new Object[] { channel });
        // int.class must match a primitive int parameter; getMethod would not find a method that
        // takes Integer.
        TeaConfigBuilder_Instance = RefHelper.invokeInstanceMethod(TeaConfigBuilder_Instance, "setAid", new Class[] { int.class }, new Object[] { appid });
        Object TeaConfig_Instance = RefHelper.invokeInstanceMethod(TeaConfigBuilder_Instance, "createTeaConfig", null, null);

        // Tea init
        Class Tea_Config_Class = RefHelper.getClass(TeaConfig_ClassName);
        // The config class is loaded by name because it cannot be referenced directly, and the
        // agent's init signature is matched against it.
        RefHelper.invokeStaticMethod(TeaAgent_ClassName, "init", new Class[] { Tea_Config_Class }, new Object[] { TeaConfig_Instance });
        boolean isDebugOn = DebugHelper.isDebugOn(context);
        Logger.d("TouTiao SDK is Debug On:" + isDebugOn);
        // 设置SDK的调试模式
        RefHelper.invokeStaticMethod(TeaAgent_ClassName, "setDebug", new Class[] { boolean.class }, new Object[] { isDebugOn });

    }

    public static void onResume(Activity activity)
    {
        Logger.d("TouTiaoInternalAPI onResume() called");

        // The activity is passed under a Context parameter type, matching the SDK method that
        // takes a Context.
        RefHelper.invokeStaticMethod(TeaAgent_ClassName, "onResume", new Class[] { Context.class }, new Object[] { activity });
    }

    public static void onPause(Activity activity)
    {
        Logger.d("TouTiaoInternalAPI onPause() called");

        RefHelper.invokeStaticMethod(TeaAgent_ClassName, "onPause", new Class[] { Context.class }, new Object[] { activity });

    }

    public static void trackRegister(String method)
    {
        Logger.d("TouTiaoInternalAPI trackRegister() called, method=" + method);

        // The flag passed with the method name is always true.
        RefHelper.invokeStaticMethod(EventUtils_ClassName, "setRegister", new Class[] { String.class, boolean.class }, new Object[] { method, true });

    }

    public static void trackPurchase(String content_type, String content_name, String content_id, String payment_channel, int currency_amount)
    {
        Logger.d("TouTiaoInternalAPI trackPurchase() called, content_type=" + content_type + ",content_name=" + content_name + ",content_id=" + content_id + ",payment_channel="
                + payment_channel + ",currency_amount=" + currency_amount);

        // The types array must list the argument types in the same order as the values for
        // getMethod to find this overload; the amount goes last and the currency string is always
        // "CNY".
        RefHelper.invokeStaticMethod(EventUtils_ClassName, "setPurchase",
                new Class[] { String.class, String.class, String.class, int.class, String.class, String.class, boolean.class, int.class }, new Object[] { content_type, content_name, content_id,
                        1, payment_channel, "CNY", true, currency_amount });
    }

    public static void trackLogin(String userId)
    {
        Logger.d("TouTiaoInternalAPI trackLogin() called, userId=" + userId);
        setUserUniqueID(userId);
        JSONObject uploadParam = new JSONObject();
        try
        {
            // The custom event carries the same id under the key userid.
            uploadParam.put("userid", userId);
            trackCustomEvent("SDK_LOGIN", uploadParam);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    public static void trackCustomEvent(String eventName, JSONObject uploadParam)
    {
        Logger.d("TouTiaoInternalAPI trackCustomEvent() called, eventName=" + eventName + ",uploadParam=" + uploadParam);
        RefHelper.invokeStaticMethod(AppLogNewUtils_ClassName, "onEventV3", new Class[] { String.class, JSONObject.class }, new Object[] { eventName, uploadParam });
    }

    public static void logout()
    {
        Logger.d("TouTiaoInternalAPI logout() called");

        // A null argument still matches, because the method is looked up by its declared String
        // type and not by the argument's value.
        setUserUniqueID(null);

    }

    private static void setUserUniqueID(String userid)
    {
        Logger.d("TouTiaoInternalAPI setUserUniqueID() called, userid=" + userid);
        RefHelper.invokeStaticMethod(TeaAgent_ClassName, "setUserUniqueID", new Class[] { String.class }, new Object[] { userid });
    }

}
