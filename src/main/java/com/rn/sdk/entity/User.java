/*
 * Represents a logged-in account that can be built from a login response or from JSON and written
 * back as JSON with the same seven keys. A stored user therefore round-trips through toJSONStr or
 * toJSON and the JSON constructors. When built from a login response, its type is "guest" or
 * "phone", and isGuest tests for the former. The timestamp holds the creation or last setTimestamp
 * time in milliseconds as a string, and compareTo uses it to order users newest first.
 */
package com.rn.sdk.entity;

import com.rn.sdk.entity.response.LoginResponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class User implements Comparable<User> {

    private String uid;
    private String type;
    private String name;
    private String token;
    private boolean haspwd;
    private boolean isverify;
    private String timestamp;

    public User(LoginResponseData loginData) {
        this.uid = loginData.getUid();
        this.type = loginData.isGuest() ? "guest" : "phone";
        this.name = loginData.getUsername();
        this.token = loginData.getLoginToken();
        this.haspwd = loginData.haspwd();
        this.isverify = loginData.isverify();
        // Stored as a string of epoch milliseconds, which compareTo later compares as text.
        this.timestamp = "" + System.currentTimeMillis();
    }

    /**
     * On malformed JSON the exception is only printed, and every field keeps its default: strings
     * null, booleans false.
     */
    public User(String jsonstr) {
        try {
            JSONObject jsonobj = new JSONObject(jsonstr);
            // Absent keys become "" or false rather than null, unlike the parse-failure case.
            this.uid = jsonobj.optString("uid", "");
            this.type = jsonobj.optString("type", "");
            this.name = jsonobj.optString("name", "");
            this.token = jsonobj.optString("token", "");
            this.haspwd = jsonobj.optBoolean("haspwd", false);
            this.isverify = jsonobj.optBoolean("isverify", false);
            this.timestamp = jsonobj.optString("timestamp", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public User(JSONObject jsonobj) {
        this.uid = jsonobj.optString("uid", "");
        this.type = jsonobj.optString("type", "");
        this.name = jsonobj.optString("name", "");
        this.token = jsonobj.optString("token", "");
        this.haspwd = jsonobj.optBoolean("haspwd", false);
        this.isverify = jsonobj.optBoolean("isverify", false);
        this.timestamp = jsonobj.optString("timestamp", "");
    }

    public String toJSONStr() {
        JSONObject jsonobj = new JSONObject();
        try {
            jsonobj.put("uid", this.uid);
            jsonobj.put("type", this.type);
            jsonobj.put("name", this.name);
            jsonobj.put("token", this.token);
            jsonobj.put("haspwd", this.haspwd);
            jsonobj.put("isverify", this.isverify);
            jsonobj.put("timestamp", this.timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonobj.toString();
    }

    public JSONObject toJSON() {
        JSONObject jsonobj = new JSONObject();
        try {
            jsonobj.put("uid", this.uid);
            jsonobj.put("type", this.type);
            jsonobj.put("name", this.name);
            jsonobj.put("token", this.token);
            jsonobj.put("haspwd", this.haspwd);
            jsonobj.put("isverify", this.isverify);
            jsonobj.put("timestamp", this.timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonobj;
    }

    public boolean isGuest() {
        return "guest".equals(this.type);
    }

    public String getUid() {
        return uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean haspwd() {
        return haspwd;
    }

    public boolean isverify() {
        return isverify;
    }

    public void setHaspwd(boolean haspwd) {
        this.haspwd = haspwd;
    }

    public void setIsverify(boolean isverify) {
        this.isverify = isverify;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * Refreshing the timestamp moves this user ahead of older ones in any sort that uses
     * compareTo.
     */
    public void setTimestamp() {
        this.timestamp = "" + System.currentTimeMillis();
    }

    /**
     * Compares the other timestamp with this one, so a sorted list runs newest first. For example,
     * with this = "1500" and another = "1200", "1200".compareTo("1500") is negative and this user
     * sorts ahead. Because this is a string comparison, it matches numeric order only for strings
     * of equal length.
     */
    @Override
    public int compareTo(User another) {
        //降序
        return another.getTimestamp().compareTo(this.timestamp);
    }

    @Override
    public String toString() {
        // Includes the login token, so the string carries it wherever it is logged.
        return "User [uid=" + uid + ", type=" + type + ", name=" + name + ", token=" + token + ", timestamp=" + timestamp + ", haspwd=" + haspwd
                + ", isverify=" + isverify + "]";
    }

}
