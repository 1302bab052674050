/*
 * Integer result codes passed as the first argument of RNCallback.onCompleted. OK is 0 and CANCEL
 * is -1; the rest are small positive numbers declared out of numeric order (OPEN_GM is 3,
 * NOT_LOGIN is 4).
 */
package com.rn.sdk;

public class RNCode {

    /**
     * 成功
     */
    public static final int OK = 0;

    /**
     * 取消
     */
    public static final int CANCEL = -1;

    /**
     * 游戏切换登录成功
     */
    public static final int SWITCH_SUCCESS = 1;

    /**
     * 游客账号绑定手机号成功
     */
    public static final int BOUND_SUCCESS = 2;

    /**
     * 账号未登录
     */
    public static final int NOT_LOGIN = 4;

    /**
     * 跳转GM
     */
    public static final int OPEN_GM = 3;

    /**
     * 未安装微信
     */
    public static final int WECHAT_NOT_INSTALLED = 5;
}
