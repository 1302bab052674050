/*
 * Carries the purchase parameters passed into payment as public fields with matching getters.
 * productid, uid and serverid are required, and isValid checks that all three are non-null and
 * non-empty.
 */
package com.rn.sdk.entity;

import android.text.TextUtils;

public class RNPayData {
    public String productid;  //商品id 【必填】
    public String uid; //用户uid 【必填】
    public String roleid; //角色id
    public String rolename; //角色名称
    public String rolelevel; //角色等级
    public String extradata; //扩展参数
    public String serverid; // 服务器id【必填】
    public String gamecno;

    /**
     * The no-argument constructor leaves every field null, so isValid returns false until the
     * three required fields are assigned.
     */
    public RNPayData() {}

    /**
     *
     * @param productid 商品id 【必填】
     * @param uid 用户uid 【必填】
     * @param roleid 角色id
     * @param rolename 角色名称
     * @param rolelevel 角色等级
     * @param extradata 扩展参数
     * @param serverid 服务器id 【必填】
     * @param gamecno
     */
    public RNPayData(String productid, String uid, String roleid, String rolename, 
            String rolelevel, String extradata, String serverid, String gamecno) {
        this.productid = productid;
        this.uid = uid;
        this.roleid = roleid;
        this.rolename = rolename;
        this.rolelevel = rolelevel;
        this.extradata = extradata;
        this.serverid = serverid;
        this.gamecno = gamecno;
    }

    public boolean isValid() {
        // TextUtils.isEmpty treats null and "" alike. The role fields, extradata and gamecno are
        // not checked, so nulls there still pass.
        return !TextUtils.isEmpty(productid)
                && !TextUtils.isEmpty(uid)
                && !TextUtils.isEmpty(serverid);
    }

    public String getProductid() {
        return productid;
    }

    public String getUid() {
        return uid;
    }

    public String getRoleid() {
        return roleid;
    }

    public String getRolename() {
        return rolename;
    }

    public String getRolelevel() {
        return rolelevel;
    }

    public String getExtradata() {
        return extradata;
    }

    public String getServerid() {
        return serverid;
    }

    public String getGamecno() {
        return gamecno;
    }

    @Override
    public String toString() {
        // Lists every field, null ones as the text null, so any log line built from it contains
        // uid and extradata.
        return "RNPayData [productid=" + productid + ", uid=" + uid + ", roleid=" + roleid + ", rolename=" + rolename + ", rolelevel="
                + rolelevel + ", extradata=" + extradata + ", serverid=" + serverid + ", gamecno=" + gamecno + "]";
    }

}
