/*
 * Sends form-encoded POST requests over HttpURLConnection and wraps the outcome in a
 * NetworkResponse. doRequest accepts only "POST" requests and retries up to requestTimes attempts
 * until one succeeds. Each attempt writes the params, then getResponse reads the status and body.
 * Failures are not thrown: exceptions, non-200 codes and empty bodies all become error
 * NetworkResponse values.
 */
package com.rn.sdk.util;

import android.text.TextUtils;

import com.rn.sdk.Constants;
import com.rn.sdk.entity.NetworkResponse;
import com.rn.sdk.entity.request.RequestData;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkUtil {

    public static NetworkResponse doRequest(final RequestData requestData) {
        // Default is one attempt with no retry.
        return doRequest(requestData, 1);
    }

    public static NetworkResponse doRequest(final RequestData requestData, final int requestTimes) {
        // Any other method, including null, returns null instead of a response.
        return "POST".equals(requestData.getRequestMethod()) ? doPostRequest(requestData, requestTimes) : null;
    }

    private static NetworkResponse doPostRequest(final RequestData requestData, final int requestTimes) {
        NetworkResponse networkResponse = null;
        // With requestTimes 3 and two failures, the third result is returned whatever it is; 0 or
        // less skips the loop and returns null.
        for (int i = 0; i < requestTimes; ++i) {
            networkResponse = doPostRequest(requestData);
            // Safe to dereference because every branch of the single-attempt POST assigns a
            // NetworkResponse.
            if (networkResponse.isSuccess()) {
                break;
            }
        }
        return networkResponse;
    }

    public static NetworkResponse doPostRequest(String requestUrl, String requestParams) {
        NetworkResponse networkResponse;
        Logger.d("requestUrl : " + requestUrl);
        Logger.d("requestParams : " + requestParams);
        HttpURLConnection conn = null;
        OutputStream os = null;
        DataOutputStream dos = null;
        try {
            URL url = new URL(requestUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true); // Allow input
            conn.setDoOutput(true); // Allow output
            conn.setConnectTimeout(Constants.TIME_OUT); // 30s
            conn.setReadTimeout(Constants.TIME_OUT); // 30s
            conn.setRequestMethod("POST"); // 提交方式为POST
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded"); // 设置请求头参数
            os = conn.getOutputStream();
            dos = new DataOutputStream(os);
            // getBytes() uses the platform default charset, while the response below is decoded as
            // UTF-8.
            dos.write(requestParams.getBytes());
            dos.flush();
            // The response is read fully before finally closes the streams and disconnects.
            networkResponse = getResponse(conn);
        } catch (Exception e) {
            networkResponse = NetworkResponse.initException(e.getMessage());
            e.printStackTrace();
        } finally {
            IoUtil.closeStream(os);
            IoUtil.closeStream(dos);
            if (conn != null) {
                conn.disconnect();
            }
        }
        return networkResponse;
    }

    private static NetworkResponse doPostRequest(final RequestData requestData) {
        return doPostRequest(requestData.getRequestUrl(), requestData.getRequestParams());
    }

    private static NetworkResponse getResponse(final HttpURLConnection conn) {
        NetworkResponse networkResponse;
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        try {
            int responseCode = conn.getResponseCode();
            Logger.d("HttpURLConnection responseCode : " + responseCode);
            // Only 200 is read; any other code, including other 2xx, becomes a response-code error
            // without reading the body.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                is = conn.getInputStream();
                baos = new ByteArrayOutputStream();
                int len = -1;
                byte[] buf = new byte[1024];
                // Copies 1024 bytes at a time until read returns -1 (or 0).
                while ((len = is.read(buf)) > 0) {
                    baos.write(buf, 0, len);
                }
                String response = new String(baos.toByteArray(), "utf-8");
                Logger.d("response : " + response);

                // A 200 with an empty body is reported as its own null-response case, not as
                // success.
                if (TextUtils.isEmpty(response)) {
                    networkResponse = NetworkResponse.initNullResponse();
                } else {
                    networkResponse = NetworkResponse.initSuccessResponse(response);
                }
            } else {
                networkResponse = NetworkResponse.initHttpResponseCodeError(responseCode);
            }
        } catch (Exception e) {
            networkResponse = NetworkResponse.initException(e.getMessage());
            e.printStackTrace();
        } finally {
            IoUtil.closeStream(is);
            IoUtil.closeStream(baos);
        }
        return networkResponse;
    }
}
