/*
 * Builds every server URL once, during class initialization, from two base prefixes: HOST_URL for
 * the user and tracking endpoints and PAY_DOMAIN for the payment endpoints.
 */
package com.rn.sdk;

/**
 * Each URL is a static final String concatenated onto its prefix. PAY_REFERER and SDK_VERSION are
 * fixed strings that do not follow rn.sdk.server, and TRACK_URL is the only URL that ends with
 * "/".
 */
public class RequestUrl {

    /**
     * The system property rn.sdk.server (e.g. http://127.0.0.1:18480) points every endpoint at
     * that server instead; unset, the hosts below are used.
     */
    private static final String SERVER = System.getProperty("rn.sdk.server");

    /**
     * The property is read once when the class loads, so setting it later has no effect. With it
     * set, LOGIN_URL becomes the property value followed by /sdk/user/login, and QUERY_ORDER_URL
     * becomes the value followed by /payment/sdkQuery. No trailing slash is trimmed, so a value
     * ending in "/" produces a double slash.
     */
    private static final String HOST_URL = SERVER != null ? SERVER + "/sdk" : "https://api.sdk-host.example/sdk";

    /**
     * 激活接口
     */
    public static final String ACTIVATE_URL = HOST_URL + "/user/activate";

    /**
     * 登录接口
     */
    public static final String LOGIN_URL = HOST_URL + "/user/login";

    /**
     * 发送短信接口
     */
    public static final String SEND_SMS_URL = HOST_URL + "/user/send";

    /**
     * 绑定游客账号接口
     */
    public static final String BIND_URL = HOST_URL + "/user/bind";

    /**
     * 修改手机号第一步
     */
    public static final String CHANGE_PHONE_VERIFY_URL = HOST_URL + "/user/changePhoneVerify";

    /**
     * 修改手机号第二步
     */
    public static final String CHANGE_PHONE_URL = HOST_URL + "/user/changePhone";

    /**
     * 设置密码接口
     */
    public static final String SETTING_PWD_URL = HOST_URL + "/user/findpsw";

    /**
     * 实名认证接口
     */
    public static final String INFO_VERIFY_URL = HOST_URL + "/user/verify";

    /**
     * 行为采集接口
     */
    public static final String TRACK_URL = HOST_URL + "/track/index/";

    /**
     * sdk version
     */
    public static final String SDK_VERSION = "uv2.1.0";

    /**
     * 支付域名
     */
    private static final String PAY_DOMAIN = SERVER != null ? SERVER + "/payment" : "https://pay.sdk-host.example/payment";

    /**
     * 用于支付相关接口请求中统一设置的Referer字段值
     */
    public static final String PAY_REFERER = "https://www.sdk-host.example";

    /**
     * 查询商品接口
     */
    public static final String QUERY_ITEM_URL = PAY_DOMAIN + "/productList";

    /**
     * 下单接口
     */
    public static final String PLACE_ORDER_URL = PAY_DOMAIN + "/sdkOrder";

    /**
     * 查询订单接口
     */
    public static final String QUERY_ORDER_URL = PAY_DOMAIN + "/sdkQuery";

    /**
     * 支付成功通知接口
     */
    public static final String NOTIFY_ORDER_URL = PAY_DOMAIN + "/sdkResponse";
}
