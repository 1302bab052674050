/*
 * Base class for every request in this package. Subclasses supply a URL and add fields to the
 * common device, game and app fields; this class turns the result into a signed, encoded body.
 * getRequestParams calls signRequestParams, which calls the overridable buildRequestParams. It
 * then encrypts a password value, joins all values, and adds an MD5 sign. The map is written as
 * JSON, Base64-encoded, URL-encoded and returned as data=. Subclasses extend buildRequestParams by
 * calling super first and then putting their own keys.
 */
package com.rn.sdk.entity.request;

import android.content.Context;
import android.util.Base64;

import com.rn.sdk.RequestUrl;
import com.rn.sdk.util.DeviceInfoUtil;
import com.rn.sdk.util.IMEIUtil;
import com.rn.sdk.util.LocalDataProtection;
import com.rn.sdk.util.MessageDigestUtil;
import com.rn.sdk.util.MetadataUtil;
import com.rn.sdk.util.RequestParamsMap;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public abstract class RequestData {

    /**
     * Context used by the device and metadata lookups, including lookups made by subclasses.
     */
    protected Context mCtx;

    public RequestData(Context ctx) {
        this.mCtx = ctx;
    }


    protected String getIMEI() {
        return IMEIUtil.getIMEI(mCtx);
    }

    protected String getDeviceId() {
        return DeviceInfoUtil.getDeviceId(mCtx);
    }


    protected String getMac() {
        return DeviceInfoUtil.getMac();
    }


    protected String getGameId() {
        return MetadataUtil.getGameId(mCtx);
    }


    protected String getPlatform() {
        return MetadataUtil.getPlatform(mCtx);
    }


    protected String getAdId() {
        return MetadataUtil.getAdId(mCtx);
    }


    protected String getOs() {
        return "android";
    }


    protected String getOsVersion() {
        return DeviceInfoUtil.getOsVersion();
    }


    protected String getAppVersion() {
        return DeviceInfoUtil.getAppVersionCode(mCtx);
    }


    protected String getSDKVersion() {
        return RequestUrl.SDK_VERSION;
    }


    protected String getBrand() {
        return DeviceInfoUtil.getBrand();
    }


    protected String getLang() {
        return DeviceInfoUtil.getLang();
    }


    protected String getTimestamp() {
        // Whole seconds since the epoch as text, e.g. 1700000000123 ms gives "1700000000". It is
        // read each time buildRequestParams runs.
        return System.currentTimeMillis() / 1000 + "";
    }

    public abstract String getRequestUrl();


    /**
     * Request method.
     *
     * @return the method type, the default is POST.
     */
    public String getRequestMethod() {
        return "POST";
    }


    public String getRequestParams() {
        // The signed map becomes a JSON object string.
        String rawRequest = new JSONObject(signRequestParams()).toString();

        String data = "";

        try {
            data = Base64.encodeToString(rawRequest.getBytes("utf-8"), Base64.NO_WRAP);
            // Base64 output can contain +, / and =, so it is URL-encoded as well, e.g. the raw
            // text {} becomes e30= and then e30%3D.
            data = URLEncoder.encode(data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If encoding fails, the body becomes just data= with an empty value.
            data = "";
        }

        return "data=" + data;
    }


    private RequestParamsMap signRequestParams() {
        final String SECRET = "YOUR_SIGN_SECRET";

        String rawRequestValues = "";
        RequestParamsMap rawRequestParamMap = buildRequestParams();

        // Values are joined with no separator, in the order keySet gives them. The sign depends on
        // that order and on every value, so renaming keys or changing the map type changes the
        // sign.
        for (String key : rawRequestParamMap.keySet()) {
            String val = rawRequestParamMap.get(key);
            // Only the key password is encrypted. Its encrypted form goes into both the map and
            // the signed string.
            if ("password".equals(key)) {
                val = new LocalDataProtection().encrypt_base64(val);
                rawRequestParamMap.put(key, val);
            }

            rawRequestValues += val;
        }

        // The secret is appended after all the values, and the hex MD5 of that text is stored
        // under sign. The sign is not part of its own input.
        String sign = MessageDigestUtil.MD5_DIGEST_HEX(rawRequestValues + SECRET);
        rawRequestParamMap.put("sign", sign);

        return rawRequestParamMap;
    }


    /**
     * Build request params.
     *
     * @return the request params, value type must be String
     */
    protected RequestParamsMap buildRequestParams() {
        // A new map is built on each call, so each getRequestParams call signs fresh values,
        // including a new time.
        RequestParamsMap requestParamsMap = new RequestParamsMap();

        requestParamsMap.put("deviceid", getDeviceId());
        requestParamsMap.put("imei", getIMEI());
        requestParamsMap.put("mac", getMac());

        requestParamsMap.put("gameid", getGameId());
        requestParamsMap.put("platform", getPlatform());
        requestParamsMap.put("adid", getAdId());

        requestParamsMap.put("os", getOs());
        requestParamsMap.put("osversion", getOsVersion());
        requestParamsMap.put("appversion", getAppVersion());
        requestParamsMap.put("sdkversion", getSDKVersion());
        requestParamsMap.put("brand", getBrand());
        requestParamsMap.put("lang", getLang());

        requestParamsMap.put("time", getTimestamp());


        return requestParamsMap;
    }


}
