/*
 * Bridges Unity script calls to the RNSDK singleton for initialisation, permission requests,
 * login, logout, user centre, payment and event tracking, and sends the results back to Unity as
 * JSON strings. Each static entry point except Init and Track posts its SDK call to the UI thread
 * through the static instance, which onCreate sets. That makes the activity's creation a
 * precondition for those calls. Callbacks build a string map holding "code" plus fields that
 * depend on the code, serialise it with JSONObject and deliver it through
 * UnityPlayer.UnitySendMessage to the "RNSDK" game object. The activity lifecycle forwards resume
 * and pause to the SDK.
 */
package belralio.com.qookia.megami.belralio;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;

import com.onevcat.uniwebview.AndroidPlugin;
import com.rn.sdk.RNCallback;
import com.rn.sdk.RNCode;
import com.rn.sdk.RNSDK;
import com.rn.sdk.entity.PayResponseData;
import com.rn.sdk.entity.RNEventData;
import com.rn.sdk.entity.RNPayData;
import com.rn.sdk.entity.response.BoundResponseData;
import com.rn.sdk.entity.response.LoginResponseData;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class BelraLio extends AndroidPlugin {
    /**
     * Set only in onCreate; until then every method that dereferences it throws
     * NullPointerException.
     */
    public static  BelraLio instance;

    /**
     * Returns Unity's current activity, which may differ from instance; the SDK calls for init,
     * permissions, login, logout and pay receive this one.
     */
    public static Activity GetActivity() {
        return UnityPlayer.currentActivity;
    }

    //初始化SDK
    public static void Init() {
        // Runs on the calling thread rather than the UI thread, and does not touch instance, so it
        // works before onCreate.
        RNSDK.getInstance().init(GetActivity());
    }

    //请求ReadPhoneState权限
    public static void RequestReadPhoneStatePermission() {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RNSDK.getInstance().requestRPSPermission(BelraLio.GetActivity(), new RNCallback() {
                    @Override
                    public void onCompleted(int code, String msg, Object data) {
                        if (code == RNCode.OK) {
                            // The callback is assumed to hand over a Set of permission names on
                            // OK; the result is checked here but not forwarded to Unity.
                            Set<String> grantedPermissions = (Set<String>) data;
                            if (grantedPermissions.contains(Manifest.permission.READ_PHONE_STATE)) {
                                // 权限有授予
                            } else {
                                // 权限有拒绝
                            }
                        }
                    }
                });
            }
        });
    }

    //登录
    public static void Login() {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RNSDK.getInstance().login(GetActivity(),new RNCallback() {
                    @Override
                    public void onCompleted(int code, String msg, Object data) {
                        // "code" is always present, so Unity can branch on it even when no other
                        // key is added.
                        Map<String, String> dictionary  = new HashMap<String, String>();
                        dictionary.put("code", Integer.toString(code));
                        // On OK the map carries code, uid, time, sign and isNewUser. On OPEN_GM or
                        // CANCEL it carries code only. Any other code adds msg, for example
                        // {"code":"<n>","msg":"<text>"}.
                        if (RNCode.OK == code) {
                            //登录成功
                            LoginResponseData loginResponseData = (LoginResponseData)data;
                            String uid = loginResponseData.getUid();
                            String time = loginResponseData.getTime();
                            String sign = loginResponseData.getSign();
                            Boolean isNewUser = loginResponseData.isNewUser();
                            dictionary.put("uid",uid);
                            dictionary.put("time",time);
                            dictionary.put("sign",sign);
                            // The Boolean becomes the string "true" or "false", because the map
                            // only holds strings.
                            dictionary.put("isNewUser",isNewUser.toString());
                        } else if (RNCode.OPEN_GM == code || RNCode.CANCEL == code) {
                            //登录失败、取消

                        } else {
                            dictionary.put("msg",msg);
                        }

                        String jsonStr = new JSONObject(dictionary).toString();
                        // UnitySendMessage targets the GameObject named "RNSDK" and calls its
                        // LoginCallBack method with the JSON as the single string argument.
                        UnityPlayer.UnitySendMessage("RNSDK","LoginCallBack",jsonStr);
                    }
                });
            }
        });
    }

    //退出登录
    public static void Logout() {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Logout has no callback here, so Unity gets no message about its outcome.
                RNSDK.getInstance().logout(GetActivity());
            }
        });
    }

    /**
     * 显示用户中心界面
     */
    public static void ShowUserCenter() {
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the application context rather than GetActivity(), unlike the other UI
                // calls.
                RNSDK.getInstance().showUserCenter(instance.getApplicationContext(),new RNCallback() {
                    @Override
                    public void onCompleted(int code, String msg, Object data) {
                        Map<String, String> dictionary  = new HashMap<String, String>();
                        dictionary.put("code", Integer.toString(code));

                        // A switch forwards uid, time and sign but, unlike login, no isNewUser.
                        // For OPEN_GM, BOUND_SUCCESS, NOT_LOGIN and CANCEL, Unity receives only
                        // the code.
                        if (RNCode.SWITCH_SUCCESS == code) {
                            //切换账号成功回调，这个回调只保证更换了用户，用户可能有变化，也可能没有变化
                            LoginResponseData loginResponseData = (LoginResponseData)data;
                            String uid = loginResponseData.getUid();
                            String time = loginResponseData.getTime();
                            String sign = loginResponseData.getSign();
                            dictionary.put("uid",uid);
                            dictionary.put("time",time);
                            dictionary.put("sign",sign);
                        } else if (RNCode.OPEN_GM == code) {
                            //切换账号取消回调
                            Activity activity = (Activity)data;
                        } else if (code == RNCode.BOUND_SUCCESS) {
                            //绑定\修改手机号回调
                            BoundResponseData  boundResponseData = (BoundResponseData)data;
                            String phone = boundResponseData.getPhone();
                        } else if (code == RNCode.NOT_LOGIN || code == RNCode.CANCEL) {
                            //关闭\取消回调

                        } else {
                            dictionary.put("msg",msg);
                        }

                        String jsonStr = new JSONObject(dictionary).toString();
                        // Results arrive at the UserCenterCallBack method on the same "RNSDK"
                        // object.
                        UnityPlayer.UnitySendMessage("RNSDK","UserCenterCallBack",jsonStr);
                    }
                });
            }
        });
    }

    /**
     * The request of the latest Pay call. Each call fills a new object, so the UI-thread task sends
     * its own call's values even when another Pay call comes before it runs.
     */
    public static RNPayData payData = new RNPayData();
    //支付
    public static void Pay(String productid,String uid,String roleid,String rolename,String rolelevel,
                           String extradata,String serverid,String gamecno) {
        // The final local lets the anonymous Runnable capture this call's object while the static
        // field also points at it.
        final RNPayData payData = BelraLio.payData = new RNPayData();
        payData.productid = productid;
        payData.uid = uid;
        payData.roleid = roleid;
        payData.rolename = rolename;
        payData.rolelevel = rolelevel;
        payData.extradata = extradata;
        payData.serverid = serverid;
        payData.gamecno = gamecno;

        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RNSDK.getInstance().pay(GetActivity(), payData, new RNCallback() {
                    @Override
                    public void onCompleted(int code, String msg, Object data) {
                        Map<String, String> dictionary  = new HashMap<String, String>();
                        dictionary.put("code", Integer.toString(code));
                        // A successful payment forwards cno, payType, productId and productCharge.
                        // A cancel sends only the code, and any other code adds msg.
                        if (RNCode.OK == code) {
                            PayResponseData payResponseData = (PayResponseData)data;
                            String cno = payResponseData.getCno();// 订单编号

                            String payType = payResponseData.getPayType(); // 支付方式

                            String productId = payResponseData.getProductId(); // 商品 ID

                            String productCharge = payResponseData.getProductCharge(); //商品价格

                            dictionary.put("cno",cno);// 订单编号
                            dictionary.put("payType",payType);
                            dictionary.put("productId",productId);
                            dictionary.put("productCharge",productCharge);
                        } else if (code == RNCode.CANCEL) {

                        } else {
                            dictionary.put("msg",msg);
                        }

                        String jsonStr = new JSONObject(dictionary).toString();
                        // Results arrive at the PayCallBack method on the "RNSDK" object.
                        UnityPlayer.UnitySendMessage("RNSDK","PayCallBack",jsonStr);
                    }
                });

            }
        });
    }

    //日志
    public static void Track(String eventName, String event) {
        // Runs on the calling thread without runOnUiThread, but still needs instance for the
        // application context.
        RNSDK.getInstance().track(instance.getApplicationContext(), new RNEventData(eventName, event));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so the static methods can post to this activity's UI thread.
        instance = this;
    }

    //回调Activity
    @Override
    public void onResume() {
        super.onResume();
        // Forwards resume to the SDK after the base class has resumed.
        RNSDK.getInstance().onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards pause to the SDK after the base class has paused.
        RNSDK.getInstance().onPause(this);
    }
}
