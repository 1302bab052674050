/*
 * Serves as the entry point the game calls: a lazily created instance whose methods forward to
 * handlers, dialogs and activities. The two-argument init also starts the ad API and the
 * order-status upload unless MetadataUtil.getContainsLog returns "0". login first tries the stored
 * token through a token-login view. On any non-OK result it falls back to the account dialog. pay,
 * showUserCenter and the permission methods each open their own UI with the caller's callback.
 */
package com.rn.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.rn.sdk.ad.AdAPI;
import com.rn.sdk.dialog.AccountDialog;
import com.rn.sdk.dialog.PayDialog;
import com.rn.sdk.entity.RNEventData;
import com.rn.sdk.entity.RNPayData;
import com.rn.sdk.entity.User;
import com.rn.sdk.handler.ActivateFlagHandler;
import com.rn.sdk.handler.EventUploadHandler;
import com.rn.sdk.handler.QueryOrderUploadHandler;
import com.rn.sdk.model.UserCenterActivity;
import com.rn.sdk.model.tokenlogin.TokenLoginView;
import com.rn.sdk.util.CurrentLoginUserUtil;
import com.rn.sdk.util.LogUtil;
import com.rn.sdk.util.Logger;
import com.rn.sdk.util.MetadataUtil;
import com.rn.sdk.util.UserInfoUtil;

import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class RNSDK {

    /**
     * 单例模式
     */
    private static RNSDK SINGLETON = null;

    private RNSDK(){}

    /**
     * 获取单例对象
     * @return 返回单例对象实例
     */
    public static RNSDK getInstance() {

        // The outer check skips the lock once the instance exists. The inner check repeats the
        // test under the class lock, so a thread that waited while another thread created the
        // instance reuses it instead of building a second one.
        if (SINGLETON == null)
        {
            synchronized (RNSDK.class)
            {
                if (SINGLETON == null)
                {
                    SINGLETON = new RNSDK();
                }
            }
        }

        return SINGLETON;
    }

    public void init(final Context context) {

        // 初始化{@link LogUtil}，RN SDK本地日志记录器，单例LogUtil对象是一个工具类，不影响SINGLETON单例对象
        LogUtil.init(context);

        Logger.d("RNSDK init() called, thread id = " + Thread.currentThread().getId());

        // 激活
        ActivateFlagHandler.getInstance(context).activate();

        // Both handlers are fetched with getInstance(context) and started again each time init
        // runs; activation is started before event upload.
        EventUploadHandler.getInstance(context).work();
    }

    /**
     * 初始化SDK
     * @param context Context对象
     */
    public void init(final Context context, final JSONObject config) {

        init(context);

        // "0".equals is null-safe: a missing metadata value is not "0", so the ad API and order
        // upload still start, and only an explicit "0" skips them.
        if (!"0".equals(MetadataUtil.getContainsLog(context))) {
            AdAPI.init(context, config);
            QueryOrderUploadHandler.getInstance(context).work();
        }
    }

    /**
     * SDK进入前台
     * @param activity 进入前台的Activity，一般为游戏全局唯一Activity
     */
    public void onResume(Activity activity) {

        Logger.d("RNSDK onResume() called");

        // AdAPI is called here without the metadata check that init and logout apply.
        AdAPI.onResume(activity);
    }

    /**
     * SDK进入后台
     * @param activity 进入后台的Activity，一般为游戏全局唯一Activity
     */
    public void onPause(Activity activity) {

        Logger.d("RNSDK onPause() called");

        AdAPI.onPause(activity);
    }

    /**
     * 广告事件追踪
     * @param params 广告参数，通过广告中心获得
     */
    public void trackCustomEvent(JSONObject params) {

        Logger.d("RNSDK trackCustomEvent() called, params : " + params);

        AdAPI.trackCustomEvent(params);
    }

    /**
     * 登录
     * @param act Activity对象
     * @param callback 登录回调
     */
    public void login(final Activity act, final RNCallback callback) {

        Logger.d("RNSDK login() called, thread id = " + Thread.currentThread().getId());

        // 获取当前存储的用户信息
        User currentLoginUser = CurrentLoginUserUtil.getUser(act.getApplicationContext());
        // getToken is called directly on the stored User, so getUser must return a non-null
        // object. TextUtils.isEmpty treats both null and "" as no token.
        String token = currentLoginUser.getToken();

        if (TextUtils.isEmpty(token)) {

            Logger.d("current token is null");

            // token为空，显示登录UI
            // 注册、第三方渠道登录、切换登录、游客登录
            loginWithUI(act, callback);
        }
        else {

            Logger.d("current token exists");

            // token不为空，根据token验证登录
            loginWithToken(act, new RNCallback() {
                @Override
                public void onCompleted(int code, String msg, Object data) {
                    // Only OK reaches the caller from the token path. Any other code is not passed
                    // on; the caller's callback is handed to the account dialog instead.
                    if (code == RNCode.OK) {

                        Logger.d("loginWithToken success");

                        callback.onCompleted(code, msg, data);
                    }
                    else {

                        Logger.d("loginWithToken error, error : " + code);

                        // token登录失败，显示登录UI
                        // 注册、第三方渠道登录、切换登录、游客登录
                        loginWithUI(act, callback);
                    }
                }
            });
        }
    }

    /**
     * 有用户登录UI登录
     * 包括注册、第三方渠道登录、切换登录、游客登录
     * @param act Activity对象
     * @param callback 登录回调
     */
    private void loginWithUI(final Activity act, final RNCallback callback) {

        Logger.d("RNSDK loginWithUI() called, thread id = " + Thread.currentThread().getId());

        // 账号对话框
        // 注册、第三方渠道登录、切换登录、游客登录对话框
        final AccountDialog rnAccountDialog = new AccountDialog(act, callback);

        // 获取设备存储的账号信息
        List<User> users = UserInfoUtil.getAllUsers(act.getApplicationContext());

        // A null list and an empty list both lead to the guest view. The view is chosen before
        // show, so the dialog opens already displaying it.
        if (users != null && users.size() > 0) {

            Logger.d("user info exists in device");

            // 有账号信息，显示账号切换登录View
            rnAccountDialog.displaySwitchLoginView();
        }
        else {

            Logger.d("user info not exists in device");

            // 无账号信息，显示游客登录View
            rnAccountDialog.displayGuestLoginView();
        }

        rnAccountDialog.show();
    }

    /**
     * token验证登录
     * @param act Activity对象
     * @param callback 登录回调
     */
    private void loginWithToken(final Activity act, RNCallback callback) {

        Logger.d("RNSDK loginWithToken() called, thread id = " + Thread.currentThread().getId());

        // The token is read from storage again rather than passed in from login, so it is whatever
        // CurrentLoginUserUtil holds at this moment.
        final TokenLoginView tokenLoginView = new TokenLoginView(act, CurrentLoginUserUtil.getUser(act.getApplicationContext()).getToken(), callback);
        tokenLoginView.initView();
        tokenLoginView.show();
    }

    /**
     * 注销，清除本地已保存的用户信息
     * @param context Context对象
     */
    public void logout(final Context context) {

        Logger.d("RNSDK logout() called, thread id = " + Thread.currentThread().getId());

        CurrentLoginUserUtil.removeUser(context);

        // This is the same null-safe gate as in init, so AdAPI.logout runs under the same metadata
        // condition as AdAPI.init.
        if (!"0".equals(MetadataUtil.getContainsLog(context))) {
            AdAPI.logout();
        }
    }

    /**
     * 显示个人中心界面
     * @param context Context对象
     * @param callback 回调
     */
    public void showUserCenter(Context context, final RNCallback callback) {

        Logger.d("RNSDK showUserCenter() called, thread id = " + Thread.currentThread().getId());

        UserCenterActivity.launch(context, callback);
    }

    /**
     * 行为采集
     * @param context Context对象
     * @param eventData 事件包装对象
     */
    public void track(Context context, RNEventData eventData) {

        Logger.d("RNSDK track() called, thread id = " + Thread.currentThread().getId());
        // eventData.toString() is called explicitly, so a null eventData throws
        // NullPointerException here before anything is uploaded.
        Logger.d("event:" + eventData.toString());

        EventUploadHandler.getInstance(context).track(context, eventData);
    }

    /**
     * 游戏充值
     * @param act Activity对象
     * @param rnPayData 支付包装对象
     * @param rnCallback 回调
     */
    public void pay(Activity act, RNPayData rnPayData, RNCallback rnCallback) {

        Logger.d("RNSDK pay() called, thread id = " + Thread.currentThread().getId());
        // String concatenation prints "null" for a null rnPayData instead of throwing; PayDialog
        // then receives that same reference.
        Logger.d("pay data : " + rnPayData);

        PayDialog rnPayDialog = new PayDialog(act, rnCallback, rnPayData);
        rnPayDialog.show();
    }

    /**
     * 请求权限
     * @param context Context对象
     * @param callback 回调
     */
    public void requestPermissions(Context context, Set<String> permissions, RNCallback callback) {

        Logger.d("RNSDK requestPermissions() called, thread id = " + Thread.currentThread().getId());
        Logger.d("permissions : " + permissions);

        PermissionActivity.launchActivity(context, permissions, callback);
    }

    /**
     * 请求平台要求必须获取的权限，目前为READ_PHONE_STATE
     * @param context Context对象
     * @param callback 回调
     */
    public void requestRPSPermission(Context context, RNCallback callback) {

        // Passing null makes PermissionActivity.launchActivity create an empty set and add
        // READ_PHONE_STATE, so only that permission is checked or requested.
        requestPermissions(context, null, callback);
    }
}
