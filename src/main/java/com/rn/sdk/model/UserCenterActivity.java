/*
 * Hosts the SDK user center. launch stores the caller's callback in a static field and starts this
 * activity, which reads the logged-in user once and places either the guest or the phone user
 * center fragment in a single container. Each later screen change arrives through one of the
 * fragments' listener methods, which hides the current fragment and shows or adds the next one in
 * one transaction, finding fragments again by their string tags. Fragments are hidden rather than
 * replaced, so returning to a screen shows the same instance. The finish methods report a result
 * code through the stored callback and then close the activity, while opening the GM only reports
 * and stays open.
 */
package com.rn.sdk.model;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rn.sdk.RNCallback;
import com.rn.sdk.RNCode;
import com.rn.sdk.entity.User;
import com.rn.sdk.entity.response.BoundResponseData;
import com.rn.sdk.entity.response.LoginResponseData;
import com.rn.sdk.model.usercenter.AccountManageFragment;
import com.rn.sdk.model.usercenter.ChangeFailFragment;
import com.rn.sdk.model.usercenter.ChangePhoneFragment;
import com.rn.sdk.model.usercenter.ConfirmInfoFragment;
import com.rn.sdk.model.usercenter.ConfirmPhoneFragment;
import com.rn.sdk.model.usercenter.ConfirmPwdFragment;
import com.rn.sdk.model.usercenter.GuestUserCenterFragment;
import com.rn.sdk.model.usercenter.PhoneUserCenterFragment;
import com.rn.sdk.model.usercenter.SettingInfoFragment;
import com.rn.sdk.model.usercenter.SettingPwdFragment;
import com.rn.sdk.model.usercenter.VerifyChangeFragment;
import com.rn.sdk.util.CurrentLoginUserUtil;
import com.rn.sdk.util.Logger;
import com.rn.sdk.util.ResIdUtil;

/**
 * <p/>
 * 显示用户当前信息界面，
 * 为用户中心各fragment的容器。
 */
public class UserCenterActivity extends Activity implements AccountManageFragment.OnSelectedListener,
        PhoneUserCenterFragment.OnSelectedListener, GuestUserCenterFragment.OnSelectedListener,
        SettingPwdFragment.OnSelectedListener, ConfirmPwdFragment.OnSelectedListener,
        SettingInfoFragment.OnSelectedListener, ChangePhoneFragment.OnSelectedListener,
        VerifyChangeFragment.OnSelectedListener, ChangeFailFragment.OnSelectedListener,
        ConfirmPhoneFragment.OnSelectedListener, ConfirmInfoFragment.OnSelectedListener {

    public static final String CODE = "code";
    /**
     * Tags are the only handle the activity keeps on its fragments. Each screen is added with its
     * tag and later looked up with findFragmentByTag, so a tag must be unique per screen and must
     * match between the add and every hide or show call that refers to it.
     */
    private static final String TAG_ACCOUNT_MANAGE = "account_manage_fragment";
    private static final String TAG_CHANGE_FAIL = "change_fail_fragment";
    private static final String TAG_CHANGE_PHONE = "change_phone_fragment";
    /**
     * This is the tag used for ConfirmPhoneFragment, not for a separate screen.
     */
    private static final String TAG_CONFIRM_CHANGE = "confirm_change_fragment";
    private static final String TAG_CONFIRM_INFO = "confirm_info_fragment";
    private static final String TAG_CONFIRM_PWD = "confirm_password_fragment";
    private static final String TAG_PHONE_USER_CENTER = "phone_user_center";
    private static final String TAG_SETTING_INFO = "setting_info_fragment";
    private static final String TAG_SETTING_PWD = "setting_password_fragment";
    private static final String TAG_VERIFY_CHANGE = "verify_change_fragment";
    public static final String USER_NAME = "user_name";
    /**
     * Static so that the activity instance the system creates can reach the callback handed to
     * launch. Each launch call overwrites it, and every reporting method checks it for null before
     * use.
     */
    private static RNCallback CALLBACK = null;

    /**
     * 接口方法，启动UserCenterActivity
     *
     * @param context  启动所需的上下文
     * @param callback 用户中心的回调函数
     */
    public static void launch(Context context, RNCallback callback) {
        Logger.d("UserCenterActivity launch() called");

        // Stored before starting, since the callback reaches the new instance through this field
        // and is not put in the Intent.
        CALLBACK = callback;

        Intent intent = new Intent(context, UserCenterActivity.class);
        // NEW_TASK lets launch be called with a non-Activity context, such as the application
        // context, which Android otherwise rejects when starting an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d("UserCenterActivity onCreate() called");

        // The layout is resolved by name through ResIdUtil at run time. It must contain the view
        // named rn_user_center_container, because every fragment transaction here adds into that
        // view.
        setContentView(ResIdUtil.getLayoutResId(getApplicationContext(), "rn_user_center"));

        // A recreated activity gets its screens back from the saved state.
        if (savedInstanceState == null) {
            // Without this check, a recreated activity would place a second user center fragment
            // over the restored one.
            parseCurrentUser();
        }
    }

    /**
     * This override and the other lifecycle overrides below only log and then defer to the base
     * class.
     */
    @Override
    protected void onResume() {
        Logger.d("UserCenterActivity onResume() called");
        super.onResume();
    }

    @Override
    protected void onStop() {
        Logger.d("UserCenterActivity onStop() called");
        super.onStop();
    }

    @Override
    protected void onPause() {
        Logger.d("UserCenterActivity onPause() called");
        super.onPause();
    }

    @Override
    protected void onStart() {
        Logger.d("UserCenterActivity onStart() called");
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        Logger.d("UserCenterActivity onDestroy() called");
        super.onDestroy();
    }

    /**
     * 判断当前用户类型，并进行相应的显示处理。
     * guest：显示游客用户中心。
     * phone：显示手机用户中心。
     * 其他：无法识别当前用户，关闭界面。
     */
    private void parseCurrentUser() {
        // The user's type string alone decides the first screen. The equals calls are made on the
        // literals, so a null type falls through to the not-logged-in branch instead of throwing.
        User user = CurrentLoginUserUtil.getUser(getApplicationContext());
        String type = user.getType();
        if ("guest".equals(type)) {
            Logger.d("current user is guest, so showGuestUserCenter() called");
            showGuestUserCenter();
        } else if ("phone".equals(type)) {
            Logger.d("current user is phone, so showPhoneUserCenter() called");
            showPhoneUserCenter();
        } else {
            Logger.d("cannot parse the current user, so finish UserCenterActivity");
            // For example, a type of null, or any value other than guest or phone, reports
            // NOT_LOGIN and closes the activity before any fragment is shown.
            onNotLoginFinish();
        }
    }

    /**
     * 显示当前用户为游客，并初始化GuestUserCenterFragment
     */
    private void showGuestUserCenter() {
        GuestUserCenterFragment guestUserCenterFragment = new GuestUserCenterFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Added without a tag, so no listener method here looks the guest center up again. Leaving
        // it goes through onGuestUserCenterBack, which finishes the activity.
        transaction.add(ResIdUtil.getIdResId(getApplicationContext(), "rn_user_center_container"),
                guestUserCenterFragment);
        transaction.commit();
    }

    /**
     * 显示当前用户为手机注册登录用户，并初始化PhoneUserCenterFragment
     */
    private void showPhoneUserCenter() {
        PhoneUserCenterFragment phoneUserCenterFragment = new PhoneUserCenterFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Tagged because onAccountManageSelected hides this fragment and onAccountManageBack shows
        // it again by this tag.
        transaction.add(ResIdUtil.getIdResId(getApplicationContext(), "rn_user_center_container"),
                phoneUserCenterFragment, TAG_PHONE_USER_CENTER);
        transaction.commit();
    }

    @Override
    public void onSetPwdSelected() {
        Logger.d("UserCenterActivity onSetPwdSelected() called");

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Hiding rather than removing keeps account management alive, so onSetPwdBack,
        // onConfirmPwdSuccess and the other back or success paths can show it again with its state
        // intact.
        transaction.hide(getFragmentManager().findFragmentByTag(TAG_ACCOUNT_MANAGE));
        SettingPwdFragment settingPwdFrag = (SettingPwdFragment) getFragmentManager()
                .findFragmentByTag(TAG_SETTING_PWD);
        // The first visit creates and adds the screen. Later visits reuse the hidden instance
        // found by its tag, so repeated visits do not stack duplicate screens in the container.
        if (settingPwdFrag == null) {
            Logger.d("settingPwdFrag is null, so init");
            settingPwdFrag = new SettingPwdFragment();
            transaction.add(ResIdUtil.getIdResId(getApplicationContext(), "rn_user_center_container"),
                    settingPwdFrag, TAG_SETTING_PWD);
        } else {
            Logger.d("settingPwdFrag is not null");
            transaction.show(settingPwdFrag);
        }
        // commit schedules the hide and the add or show together, so the two screens switch in one
        // step. Nothing is added to the back stack.
        transaction.commit();
    }

    @Override
    public void onInfoSelected() {
        Logger.d("UserCenterActivity onInfoSelected() called");
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.hide(getFragmentManager().findFragmentByTag(TAG_ACCOUNT_MANAGE));
        SettingInfoFragment settingInfoFrag = (SettingInfoFragment) getFragmentManager()
                .findFragmentByTag(TAG_SETTING_INFO);
        if (settingInfoFrag == null) {
            Logger.d("settingInfoFrag is null, so init");
            settingInfoFrag = new SettingInfoFragment();
            transaction.add(ResIdUtil.getIdResId(getApplicationContext(), "rn_user_center_container"),
                    settingInfoFrag, TAG_SETTING_INFO);
        } else {
            Logger.d("settingInfoFrag is not null");
            transaction.show(settingInfoFrag);
        }
        transaction.commit();
    }

    @Override
    public void onChangePhoneSelected() {
        Logger.d("UserCenterActivity onChangePhoneSelected() called");
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.hide(getFragmentManager().findFragmentByTag(TAG_ACCOUNT_MANAGE));
        ChangePhoneFragment changePhoneFrag = (ChangePhoneFragment) getFragmentManager()
                .findFragmentByTag(TAG_CHANGE_PHONE);
        if (changePhoneFrag == null) {
            Logger.d("changePhoneFrag is null, so init");
            changePhoneFrag = new ChangePhoneFragment();
            transaction.add(ResIdUtil.getIdResId(getApplicationContext(), "rn_user_center_container"),
                    changePhoneFrag, TAG_CHANGE_PHONE);
        } else {
            Logger.d("changePhoneFrag is not null");
            transaction.show(changePhoneFrag);
        }
        transaction.commit();
    }

    @Override
    public void onGMSelected() {
        Logger.d("UserCenterActivity onGMSelected() called");
        // The GM entry only notifies the caller, and the activity stays open.
        onOpenGm();
    }

    @Override
    public void onAccountManageSelected() {
        Logger.d("UserCenterActivity onAccountManageSelected() called");
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // This path assumes the phone user center is the screen on view, because that tagged
        // fragment is the one hidden here.
        transaction.hide(getFragmentManager().findFragmentByTag(TAG_PHONE_USER_CENTER));
        AccountManageFragment accountManageFrag = (AccountManageFragment) getFragmentManager()
                .findFragmentByTag(TAG_ACCOUNT_MANAGE);
        if (accountManageFrag == null) {
            Logger.d("accountManageFrag is null, so init");
            accountManageFrag = new AccountManageFragment();
            transaction.add(ResIdUtil.getIdResId(getApplicationContext(), "rn_user_center_container"),
                    accountManageFrag, TAG_ACCOUNT_MANAGE);
        } else {
            Logger.d("accountManageFrag is not null");
            transaction.show(accountManageFrag);
        }
        transaction.commit();
    }

    @Override
    public void onAccountManageBack() {
        Logger.d("UserCenterActivity onAccountManageBack() called");
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Reverses onAccountManageSelected: it hides account management and shows the phone user
        // center again by its tag.
        transaction.hide(getFragmentManager().findFragmentByTag(TAG_ACCOUNT_MANAGE));
        transaction.show(getFragmentManager().findFragmentByTag(TAG_PHONE_USER_CENTER));
        transaction.commit();
    }

    @Override
    public void onSetPwdBack() {
        Logger.d("UserCenterActivity onSetPwdBack() called");
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.hide(getFragmentManager().findFragmentByTag(TAG_SETTING_PWD));
        transaction.show(getFragmentManager().findFragmentByTag(TAG_ACCOUNT_MANAGE));
        transaction.commit();
    }


    @Override
    public void onSetPwdConfirmSelected(String code) {
        Logger.d("UserCenterActivity onSetPwdConfirmSelected() called");
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.hide(getFragmentManager().findFragmentByTag(TAG_SETTING_PWD));
        ConfirmPwdFragment confirmPwdFrag = (ConfirmPwdFragment) getFragmentManager()
                .findFragmentByTag(TAG_CONFIRM_PWD);
        // The code from the password settings screen is set on both branches. A reused confirm
        // screen therefore receives the latest code rather than the one from its first visit.
        if (confirmPwdFrag == null) {
            Logger.d("confirmPwdFrag is null, so init it");
            confirmPwdFrag = new ConfirmPwdFragment();
            confirmPwdFrag.setCode(code);
            transaction.add(ResIdUtil.getIdResId(getApplicationContext(), "rn_user_center_container"),
                    confirmPwdFrag, TAG_CONFIRM_PWD);
        } else {
            Logger.d("confirmPwdFrag is not null");
            confirmPwdFrag.setCode(code);
            transaction.show(confirmPwdFrag);
        }
        transaction.commit();
    }

    @Override
    public void onConfirmPwdBack() {
        Logger.d("UserCenterActivity onConfirmPwdBack() called");
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.hide(getFragmentManager().findFragmentByTag(TAG_CONFIRM_PWD));
        // Back from confirm steps one screen back, to password settings.
        transaction.show(getFragmentManager().findFragmentByTag(TAG_SETTING_PWD));
        transaction.commit();
    }

    @Override
    public void onConfirmPwdSuccess() {
        Logger.d("UserCenterActivity onConfirmPwdSuccess() called");
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.hide(getFragmentManager().findFragmentByTag(TAG_CONFIRM_PWD));
        // On success the flow skips past the password settings screen straight to account
        // management. The settings and confirm screens stay hidden in the container for reuse.
        transaction.show(getFragmentManager().findFragmentByTag(TAG_ACCOUNT_MANAGE));
        transaction.commit();
    }

    @Override
    public void onSetInfoBack() {
        Logger.d("UserCenterActivity onSetInfoBack() called");
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.hide(getFragmentManager().findFragmentByTag(TAG_SETTING_INFO));
        // Back from the info settings screen returns to account management.
        transaction.show(getFragmentManager().findFragmentByTag(TAG_ACCOUNT_MANAGE));
        transaction.commit();
    }

    @Override
    public void onSetInfoConfirmSelected(String code) {
        Logger.d("UserCenterActivity onSetInfoConfirmSelected() called");
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.hide(getFragmentManager().findFragmentByTag(TAG_SETTING_INFO));
        ConfirmInfoFragment confirmInfoFrag = (ConfirmInfoFragment) getFragmentManager()
                .findFragmentByTag(TAG_CONFIRM_INFO);
        // As in the password flow, setCode runs on both branches, so a reused ConfirmInfoFragment
        // gets the newest code.
        if (confirmInfoFrag == null) {
            Logger.d("confirmInfoFrag is null, so init it");
            confirmInfoFrag = new ConfirmInfoFragment();
            confirmInfoFrag.setCode(code);
            transaction.add(ResIdUtil.getIdResId(getApplicationContext(), "rn_user_center_container"),
                    confirmInfoFrag, TAG_CONFIRM_INFO);
        } else {
            Logger.d("confirmInfoFrag is not null");
            confirmInfoFrag.setCode(code);
            transaction.show(confirmInfoFrag);
        }
        transaction.commit();
    }

    @Override
    public void onConfirmInfoBack() {
        Logger.d("UserCenterActivity onConfirmInfoBack() called");
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.hide(getFragmentManager().findFragmentByTag(TAG_CONFIRM_INFO));
        // Back from confirm info steps one screen back, to info settings.
        transaction.show(getFragmentManager().findFragmentByTag(TAG_SETTING_INFO));
        transaction.commit();
    }

    @Override
    public void onConfirmInfoSuccess() {
        Logger.d("UserCenterActivity onConfirmInfoSuccess() called");
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.hide(getFragmentManager().findFragmentByTag(TAG_CONFIRM_INFO));
        // A successful confirmation returns to account management and leaves the info settings
        // screen hidden behind it.
        transaction.show(getFragmentManager().findFragmentByTag(TAG_ACCOUNT_MANAGE));
        transaction.commit();
    }

    @Override
    public void onVerifyChangeSelected() {
        Logger.d("UserCenterActivity onVerifyChangeSelected() called");
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Changing the phone is a chain of screens: change phone, then verify change, then either
        // confirm phone or the change-fail screen. Each step hides the screen before it.
        transaction.hide(getFragmentManager().findFragmentByTag(TAG_CHANGE_PHONE));
        VerifyChangeFragment verifyChangeFrag = (VerifyChangeFragment) getFragmentManager()
                .findFragmentByTag(TAG_VERIFY_CHANGE);
        if (verifyChangeFrag == null) {
            Logger.d("verifyChangeFrag is null, so init it");
            verifyChangeFrag = new VerifyChangeFragment();
            transaction.add(ResIdUtil.getIdResId(getApplicationContext(), "rn_user_center_container"),
                    verifyChangeFrag, TAG_VERIFY_CHANGE);
        } else {
            Logger.d("verifyChangeFrag is not null");
            transaction.show(verifyChangeFrag);
        }
        transaction.commit();
    }

    @Override
    public void onVerifyChangeBack() {
        Logger.d("UserCenterActivity onVerifyChangeBack() called");
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.hide(getFragmentManager().findFragmentByTag(TAG_VERIFY_CHANGE));
        transaction.show(getFragmentManager().findFragmentByTag(TAG_CHANGE_PHONE));
        transaction.commit();
    }

    @Override
    public void onChangePhoneConfirmSelected(String code) {
        Logger.d("UserCenterActivity onChangePhoneConfirmSelected() called");
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Verify change is hidden, and the confirm phone screen is shown, reused under
        // TAG_CONFIRM_CHANGE if it already exists.
        transaction.hide(getFragmentManager().findFragmentByTag(TAG_VERIFY_CHANGE));
        ConfirmPhoneFragment confirmPhoneFrag = (ConfirmPhoneFragment) getFragmentManager()
                .findFragmentByTag(TAG_CONFIRM_CHANGE);
        if (confirmPhoneFrag == null) {
            Logger.d("confirmPhoneFrag is null, so init it");
            confirmPhoneFrag = new ConfirmPhoneFragment();
            transaction.add(ResIdUtil.getIdResId(getApplicationContext(), "rn_user_center_container"),
                    confirmPhoneFrag, TAG_CONFIRM_CHANGE);
        } else {
            Logger.d("confirmPhoneFrag is not null");
            transaction.show(confirmPhoneFrag);
        }
        transaction.commit();
    }

    @Override
    public void onChangePhoneBack() {
        Logger.d("UserCenterActivity onChangePhoneBack() called");
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.hide(getFragmentManager().findFragmentByTag(TAG_CHANGE_PHONE));
        // Back from change phone returns to account management.
        transaction.show(getFragmentManager().findFragmentByTag(TAG_ACCOUNT_MANAGE));
        transaction.commit();
    }

    @Override
    public void onChangeFailSelected() {
        Logger.d("UserCenterActivity onChangeFailSelected() called");
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The fail screen also follows verify change, so verify change is the screen hidden here.
        transaction.hide(getFragmentManager().findFragmentByTag(TAG_VERIFY_CHANGE));
        ChangeFailFragment changeFailFrag = (ChangeFailFragment) getFragmentManager()
                .findFragmentByTag(TAG_CHANGE_FAIL);
        if (changeFailFrag == null) {
            Logger.d("changeFailFrag is null, so init it");
            changeFailFrag = new ChangeFailFragment();
            transaction.add(ResIdUtil.getIdResId(getApplicationContext(), "rn_user_center_container"),
                    changeFailFrag, TAG_CHANGE_FAIL);
        } else {
            Logger.d("changeFailFrag is not null");
            transaction.show(changeFailFrag);
        }
        transaction.commit();
    }

    @Override
    public void onChangeFailBack() {
        Logger.d("UserCenterActivity onChangeFailBack() called");
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.hide(getFragmentManager().findFragmentByTag(TAG_CHANGE_FAIL));
        // Leaving the fail screen returns directly to account management, not to verify change,
        // which stays hidden.
        transaction.show(getFragmentManager().findFragmentByTag(TAG_ACCOUNT_MANAGE));
        transaction.commit();
    }

    @Override
    public void onConfirmPhoneBack() {
        Logger.d("UserCenterActivity onConfirmPhoneBack() called");
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.hide(getFragmentManager().findFragmentByTag(TAG_CONFIRM_CHANGE));
        // Back from confirm phone returns one step, to verify change.
        transaction.show(getFragmentManager().findFragmentByTag(TAG_VERIFY_CHANGE));
        transaction.commit();
    }

    @Override
    public void onConfirmPhoneSuccess() {
        Logger.d("UserCenterActivity onConfirmPhoneSuccess() called");
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.hide(getFragmentManager().findFragmentByTag(TAG_CONFIRM_CHANGE));
        // Success returns to account management, so the whole change-phone chain stays hidden in
        // the container.
        transaction.show(getFragmentManager().findFragmentByTag(TAG_ACCOUNT_MANAGE));
        transaction.commit();
    }


    /**
     * The system back key is swallowed, so it neither pops a fragment nor closes the activity.
     * Closing goes through the finish methods, which report a result first.
     */
    @Override
    public void onBackPressed() {
        //do nothing
    }

    /**
     * 当前界面切换到登录界面，登录成功时的回调，关闭掉用户中心界面
     */
    public void callbackOnSwitchLoginSuccess(LoginResponseData data) {
        Logger.d("UserCenterActivity callbackOnSwitchLoginSuccess() is called");
        // Reports SWITCH_SUCCESS with the login data and closes the activity.
        onSwitchSuccessFinish(data);
    }

    /**
     * guest绑定成功时的关闭掉用户中心界面
     */
    public void callbackOnBindSuccess(BoundResponseData data) {
        Logger.d("UserCenterActivity callbackOnBindSuccess() is called");
        // Reports BOUND_SUCCESS with the binding data and closes the activity.
        onBoundSuccessFinish(data);
    }

    /**
     * guest绑定成功关闭掉用户中心的实现方法，包括的UserCenterActivity的关闭，和调用CALLBACK相应的回调方法
     */
    public void onBoundSuccessFinish(BoundResponseData data) {
        Logger.d("UserCenterActivity onBoundSuccessFinish() is called");
        // Each finish method reports before it calls finish, so the caller learns the outcome even
        // though the activity then goes away. A null callback just skips the report.
        if (CALLBACK != null) {
            // The second argument is null on every path here. The result code tells the caller
            // which exit happened, and the third argument carries its data.
            CALLBACK.onCompleted(RNCode.BOUND_SUCCESS, null, data);
        }
        finish();
    }

    /**
     * 切换登录成功关闭掉用户中心的实现方法，包括的UserCenterActivity的关闭，和调用CALLBACK相应的回调方法
     */
    public void onSwitchSuccessFinish(LoginResponseData data) {
        Logger.d("UserCenterActivity onSwitchSuccessFinish() is called");
        if (CALLBACK != null) {
            CALLBACK.onCompleted(RNCode.SWITCH_SUCCESS, null, data);
        }
        finish();
    }

    /**
     * 未发现已登录用户时，关闭UserCenterActivity并调用CALLBACK相应的回调方法
     */
    public void onNotLoginFinish() {
        Logger.d("UserCenterActivity onNotLoginFinish() is called");
        if (CALLBACK != null) {
            // NOT_LOGIN carries no data. This is the branch parseCurrentUser takes for an
            // unrecognised user type.
            CALLBACK.onCompleted(RNCode.NOT_LOGIN, null, null);
        }
        finish();
    }

    /**
     * 用户在用户中心退出界面，关闭UserCenterActivity并调用CALLBACK相应的回调方法
     */
    public void onCloseViewFinish() {
        Logger.d("UserCenterActivity onCloseViewFinish() is called");
        if (CALLBACK != null) {
            // CANCEL is the result when the user leaves through either user center's back action.
            CALLBACK.onCompleted(RNCode.CANCEL, null, null);
        }
        finish();
    }

    /**
     * 用户在用户中心打开gm，通过CALLBACK通知，不关闭UserCenterActivity
     */
    public void onOpenGm() {
        Logger.d("UserCenterActivity onCloseViewFinish() is called");
        if (CALLBACK != null) {
            // The activity itself is passed as the data, and finish is not called, so the receiver
            // gets an activity that is still live.
            CALLBACK.onCompleted(RNCode.OPEN_GM, null, this);
        }
    }

    /**
     * guest用户中心选择返回
     */
    @Override
    public void onGuestUserCenterBack() {
        Logger.d("UserCenterActivity onGuestUserCenterBack() is called");
        // Leaving the guest center closes the whole activity with CANCEL, because no screen sits
        // beneath it in the container.
        onCloseViewFinish();
    }

    /**
     * phone用户中心选择退出
     */
    @Override
    public void onPhoneUserCenterBack() {
        Logger.d("UserCenterActivity onPhoneUserCenterBack() is called");
        // The same applies to the phone user center: its back action ends the activity with CANCEL
        // rather than switching screens.
        onCloseViewFinish();
    }
}
