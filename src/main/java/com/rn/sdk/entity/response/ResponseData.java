/*
 * Base for every reply type, parsing the raw JSON text in its constructor. A reply counts as good
 * only if its code equals the success constant, it has a "data" object, and that object's sign
 * matches an MD5 of its other values plus a fixed key. Subclasses read their fields in parseData,
 * which runs only for such replies. getError then yields null or an Error built from the code and
 * message.
 */
package com.rn.sdk.entity.response;

import android.text.TextUtils;

import com.rn.sdk.Constants;
import com.rn.sdk.entity.Error;
import com.rn.sdk.util.Logger;
import com.rn.sdk.util.MessageDigestUtil;
import com.rn.sdk.util.RequestParamsMap;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public abstract class ResponseData {

    /**
     * Kept so verifySign can walk every key of the data object later, after parsing.
     */
    private JSONObject mDataJSON;
    private String rawResponse;
    private int code;
    private String msg;
    private String time;
    private String sign;

    public ResponseData(String response) {
        rawResponse = response;
        // parseData runs inside this constructor, before subclass field initializers, so subclass
        // fields must not be given initial values or they would overwrite parsed data.
        parseRawResponse(response);
    }

    private void parseRawResponse(String response) {
        try {
            JSONObject responseJSON = new JSONObject(response);
            // A reply without a "code" key is treated as a parse error.
            code = responseJSON.optInt("code", Constants.RESPONSE_PARSE_ERROR);
            msg = responseJSON.optString("msg", "");

            // Only success replies have their data object read; other codes keep their own code
            // and message.
            if(code == Constants.RESPONSE_CONTENT_SUCCESS){
                mDataJSON = responseJSON.optJSONObject("data");

                if(mDataJSON != null){
                    time = mDataJSON.optString("time", "");
                    sign = mDataJSON.optString("sign", "");
                    parseData(mDataJSON);
                }else{
                    // A success code with no data object becomes a separate error code, so
                    // getError reports it.
                    code = Constants.RESPONSE_DATA_NULL;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including bad JSON or a subclass parseData failure, turns the code
            // into a parse error.
            code = Constants.RESPONSE_PARSE_ERROR;
        }
    }

    protected abstract void parseData(JSONObject dataJSON);

    /**
     * Checks the code first and verifies the sign only for success, so a failed reply keeps its
     * server message.
     */
    Error getError() {

        Error error = null;

        if (code != Constants.RESPONSE_CONTENT_SUCCESS) {
            error = new Error(code, msg);
        } else {
            if (!verifySign()) {
                error = new Error(Constants.RESPONSE_VERIFY_SIGN_FAIL, "RESPONSE VERIFY SIGN FAIL");
            }
        }

        return error;
    }

    public String getRawResponse() {
        return rawResponse;
    }

    public String getTime() {
        return time;
    }

    /**
     * Rebuilds the signed text from the data values and compares its MD5 hex digest with the
     * received sign.
     */
    private boolean verifySign() {


        boolean result = false;
        // An empty or absent sign always fails.
        if (!TextUtils.isEmpty(sign)) {
            Iterator<String> keys = mDataJSON.keys();
            RequestParamsMap dataParamsMap = new RequestParamsMap();

            // Every data value is read as a string, so nested values join as their text.
            while (keys.hasNext()) {
                String paramKey = keys.next();
                String paramValue = mDataJSON.optString(paramKey, "");

                dataParamsMap.put(paramKey, paramValue);
            }

            // The sign itself is left out of the signed content.
            dataParamsMap.remove("sign");

            StringBuilder toSignContent = new StringBuilder();

            // Values are joined without separators in the map's iteration order, and keys are not
            // included.
            for (Map.Entry<String, String> entry : dataParamsMap.entrySet()) {
                toSignContent.append(entry.getValue());
            }

            // A fixed key string is appended after all values before hashing.
            toSignContent.append("YOUR_RESPONSE_SIGN_KEY");

            // equals is case sensitive, so the sign must match the digest's letter case exactly.
            result = sign.equals(MessageDigestUtil.MD5_DIGEST_HEX(toSignContent.toString()));
        }

        if (result) {
            Logger.d("verify sign successfully");
        } else {
            Logger.d("verify sign failed");
        }

        return result;
    }
}
