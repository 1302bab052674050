/*
 * Checks the SDK's wire protocol in both directions. Request tests decode a body of the form
 * data=<URL-encoded Base64 JSON> and recompute its MD5 sign. Response tests build answers signed
 * with the response key, optionally spoil the sign, and compare the code ResponseChecker reports.
 * Both directions build the signed string with valuesInKeyOrder, so each side must join the same
 * non-empty values in key order.
 */
package com.rn.sdk.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import com.rn.sdk.RequestUrl;
import com.rn.sdk.SdkTestBase;
import com.rn.sdk.entity.request.GuestLoginRequestData;
import com.rn.sdk.entity.request.PhonePwdLoginRequestData;
import com.rn.sdk.entity.response.LoginResponseData;
import com.rn.sdk.entity.response.ActivateResponseData;
import com.rn.sdk.entity.response.ResponseChecker;
import com.rn.sdk.util.MessageDigestUtil;
import com.rn.sdk.util.NetworkUtil;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The request signing that RequestData does and the response check of ResponseData. */
public class ProtocolTest extends SdkTestBase {

    /**
     * Joins the values of every key except sign whose value is non-empty, sorted by key through
     * the TreeMap; for {time:"1700000000", rid:"42"} it gives "421700000000".
     */
    private static String valuesInKeyOrder(JSONObject json) {
        TreeMap<String, String> sorted = new TreeMap<String, String>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Empty values are skipped, so the "empty" field in the response test adds nothing to
            // the signed string.
            if (!"sign".equals(key) && !json.optString(key).isEmpty()) {
                sorted.put(key, json.optString(key));
            }
        }
        StringBuilder values = new StringBuilder();
        for (String value : sorted.values()) {
            values.append(value);
        }
        return values.toString();
    }

    private static JSONObject decode(String body) throws Exception {
        // Reverses the encoding: strips "data=", URL-decodes the rest, then Base64-decodes it to
        // UTF-8 JSON.
        String data = URLDecoder.decode(body.substring("data=".length()), "utf-8");
        return new JSONObject(new String(Base64.decode(data, Base64.NO_WRAP), "utf-8"));
    }

    @Test
    public void requestIsBase64JsonSignedOverItsValuesWithPasswordEncrypted() throws Exception {
        JSONObject json = decode(new PhonePwdLoginRequestData(RuntimeEnvironment.getApplication(), "13800000000", "secret1")
                .getRequestParams());

        assertEquals("13800000000", json.getString("username"));
        // Only checks that the password was transformed, not how it was transformed.
        assertNotEquals("secret1", json.getString("password"));
        assertEquals(MessageDigestUtil.MD5_DIGEST_HEX(valuesInKeyOrder(json) + "YOUR_SIGN_SECRET"),
                json.getString("sign"));
    }

    private static String response(int code, JSONObject data, boolean goodSign) throws Exception {
        if (data != null) {
            String sign = MessageDigestUtil.MD5_DIGEST_HEX(valuesInKeyOrder(data) + "YOUR_RESPONSE_SIGN_KEY");
            // If the good sign were "a1c…", every 'a' becomes 'b'. Any other first character is
            // replaced everywhere by 'a'. Either way the result always differs from the good sign.
            data.put("sign", goodSign ? sign : sign.replace(sign.charAt(0), sign.charAt(0) == 'a' ? 'b' : 'a'));
        }
        // putOpt leaves data out entirely when it is null, giving a bare code and msg.
        return new JSONObject().put("code", code).put("msg", "m").putOpt("data", data).toString();
    }

    private static Error check(String response) {
        return ResponseChecker.check(new ActivateResponseData(response));
    }

    @Test
    public void responseCheckPassesGoodSignAndReportsEachFault() throws Exception {
        JSONObject data = new JSONObject().put("time", "1700000000").put("rid", "42").put("empty", "");
        assertNull(check(response(0, data, true)));

        JSONObject tampered = new JSONObject().put("time", "1700000000").put("rid", "42");
        assertEquals(10002, check(response(0, tampered, false)).getCode());

        // A non-zero server code and its msg are passed through unchanged.
        Error serverError = check(response(105, null, false));
        assertEquals(105, serverError.getCode());
        assertEquals("m", serverError.getMsg());

        // Code 0 with no data at all is reported as 10001, and non-JSON text as 10000.
        assertEquals(10001, check(response(0, null, false)).getCode());
        assertEquals(10000, check("<html>not json</html>").getCode());
    }

    @Test
    public void requestWithTamperedSignIsRefused() throws Exception {
        JSONObject json = decode(new GuestLoginRequestData(activity).getRequestParams());
        json.put("sign", MessageDigestUtil.MD5_DIGEST_HEX("forged"));
        // Re-encodes the body exactly as decode reads it, so only the forged sign differs.
        String body = "data=" + URLEncoder.encode(Base64.encodeToString(json.toString().getBytes("utf-8"), Base64.NO_WRAP), "utf-8");

        NetworkResponse response = NetworkUtil.doPostRequest(RequestUrl.LOGIN_URL, body);
        // The server answers 102 when a request's sign does not match.
        assertEquals(102, ResponseChecker.check(new LoginResponseData(response.getResponse())).getCode());
    }
}
