/*
 * Exercises the user centre from BelraLio.ShowUserCenter for no user, a guest and a phone user. It
 * logs in through BelraLio.Login's dialogs, builds UserCenterActivity from the intent
 * ShowUserCenter started and taps its views by resource name. Views are found by slash-separated
 * paths of id names, each searched inside the last, because included widgets share names such as
 * rn_title_back. SMS codes are read back from the class-wide SdkServer by phone and type, and
 * results reach Unity as UserCenterCallBack JSON that centerMessage clears once read. Each phone
 * test makes a new number so accounts on the shared server do not clash.
 */
package com.rn.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import belralio.com.qookia.megami.belralio.BelraLio;

import com.rn.sdk.entity.User;
import com.rn.sdk.model.UserCenterActivity;
import com.rn.sdk.util.CurrentLoginUserUtil;
import com.unity3d.player.UnityPlayer;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.SdkServer;

/** Job 6: the user centre from BelraLio.ShowUserCenter, for no user, a guest and a phone user. */
public class UserCenterTest extends SdkTestBase {

    private ActivityController<UserCenterActivity> controller;
    private UserCenterActivity center;

    private static String newPhone() {
        // "13" plus nine zero-padded digits from nanoTime; e.g. a remainder of 4567 gives
        // "13000004567", always 11 digits.
        return String.format("13%09d", System.nanoTime() % 1000000000L);
    }

    private View find(View root, String name) {
        return root.findViewById(id(name));
    }

    /** A view of the user centre, or of a widget in it: "title/rn_title_back". */
    private View view(String path) {
        View v = center.getWindow().getDecorView();
        // For "rn_guest_user_center_title/rn_title_back" the title widget is found first, then its
        // back view; a missing name with more steps after it throws NullPointerException.
        for (String name : path.split("/")) {
            v = find(v, name);
        }
        return v;
    }

    private void tap(View v) throws Exception {
        v.performClick();
        // Idling after the click runs the work the click posted to the main looper.
        idle();
    }

    private void type(View v, String text) {
        ((TextView) v).setText(text);
    }

    private User user() {
        return CurrentLoginUserUtil.getUser(activity);
    }

    /** Types phone on the dialog's phone input page and goes on; waits for the SMS code of type. */
    private String inputPhone(Dialog dialog, final String phone, final String type) throws Exception {
        // The dialog's phone page moves on only after the code is requested, and the server
        // records the code once the request arrives.
        type(find(dialog.getWindow().getDecorView(), "rn_phone_input_et"), phone);
        tap(find(dialog.getWindow().getDecorView(), "rn_phone_input_btn"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.lastCode(phone, type) != null;
            }
        });
        return server.lastCode(phone, type);
    }

    /** Logs in through BelraLio.Login: as a guest, or with the SMS code or password of phone. */
    private JSONObject login(String phone, String password) throws Exception {
        // Clearing first makes unityMessage wait for this login's LoginCallBack, not an older one.
        UnityPlayer.messages.clear();
        BelraLio.Login();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        if (phone == null) {
            // A guest logs in in two taps: the guest view, then rn_guest_flag_login on the dialog
            // that view opens.
            tap(find(root, "rn_guest_login_guest_login_view"));
            tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "rn_guest_flag_login"));
        } else {
            tap(find(root, "rn_guest_login_phone_login_view"));
            codeLogin(dialog, phone, password);
        }
        return unityMessage("LoginCallBack");
    }

    /** From the phone input page of dialog: logs in with the SMS code, or with password if given. */
    private void codeLogin(Dialog dialog, String phone, String password) throws Exception {
        // A code of type 4 is requested even for a password login, since the phone page is passed
        // the same way.
        String code = inputPhone(dialog, phone, "4");
        View root = dialog.getWindow().getDecorView();
        if (password == null) {
            type(find(find(root, "rn_phone_login_code_login_et"), "rn_code_edittext_et"), code);
        } else {
            // For a password the layout is switched first, then the password goes into the phone
            // login field.
            tap(find(root, "rn_phone_login_pwd_login_layout"));
            type(find(find(root, "rn_phone_login_phone_login_et"), "rn_icon_edittext_et"), password);
        }
        tap(find(root, "rn_phone_login_btn"));
    }

    private void openCenter() throws Exception {
        UnityPlayer.messages.clear();
        BelraLio.ShowUserCenter();
        idle();
        // ShowUserCenter only starts the activity; the test builds it from the recorded intent and
        // idles so work posted during setup runs.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(UserCenterActivity.class, intent).setup();
        center = controller.get();
        idle();
    }

    /** Unity's latest UserCenterCallBack JSON; taken, so the next call waits for a new one. */
    private JSONObject centerMessage() throws Exception {
        JSONObject json = unityMessage("UserCenterCallBack");
        // Clearing makes the next centerMessage wait for a new message instead of returning this
        // one again.
        UnityPlayer.messages.clear();
        return json;
    }

    private String centerCode() throws Exception {
        return centerMessage().getString("code");
    }

    /** Taps the page's code button and waits till the code is sent (the button counts down). */
    private void sendCode(String page) throws Exception {
        final View button = view(page + "_code_btn");
        tap(button);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The button turns disabled when its countdown starts, which marks the code as
                // sent.
                return !button.isEnabled();
            }
        });
    }

    /** Sends the page's code of type to phone, types it (or the given code) and taps next. */
    private void codeAndNext(String page, String phone, String type, String code) throws Exception {
        sendCode(page);
        // A null code means the real one the server sent to phone for type; a given code such as a
        // wrong one is typed as is.
        type(view(page + "_code_et/rn_icon_edittext_et"), code != null ? code : server.lastCode(phone, type));
        // Next must be enabled once a code is typed, whether or not it is right.
        assertTrue(view(page + "_next_btn").isEnabled());
        tap(view(page + "_next_btn"));
    }

    private void waitShown(final String page) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The null check comes first because the page may not be built yet.
                return view(page) != null && view(page).isShown();
            }
        });
    }

    private String rowState(String row) {
        // e.g. row "info_view" reads rn_setting_view_setting_tv inside
        // rn_user_center_account_manage_info_view.
        return ((TextView) view("rn_user_center_account_manage_" + row + "/rn_setting_view_setting_tv")).getText().toString();
    }

    @Test
    public void withoutUserTheCentreClosesWithCode4() throws Exception {
        openCenter();
        // With no saved user the centre sends code 4 and closes at once.
        assertEquals("4", centerCode());
        assertTrue(center.isFinishing());
    }

    @Test
    public void guestCentreShowsTheGuestAndBindsAPhone() throws Exception {
        String uid = login(null, null).getString("uid");
        openCenter();
        // The shown username ends with the uid the guest login returned.
        assertTrue(((TextView) view("rn_guest_user_center_username_tv")).getText().toString().endsWith(uid));

        tap(view("rn_guest_user_center_gm_view"));
        // The gm view sends code 3 but leaves the centre open.
        assertEquals("3", centerCode());
        assertFalse(center.isFinishing());

        String phone = newPhone();
        tap(view("rn_guest_user_center_bind_view"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        String code = inputPhone(dialog, phone, "2");
        type(find(find(dialog.getWindow().getDecorView(), "rn_phone_bind_code_bind_et"), "rn_code_edittext_et"), code);
        tap(find(dialog.getWindow().getDecorView(), "rn_phone_bind_btn"));
        // Binding sends code 2 and closes the centre; the phone's server account keeps the guest's
        // uid as rid, and the saved user turns into a phone user named by the number.
        assertEquals("2", centerCode());
        assertTrue(center.isFinishing());
        assertEquals(uid, server.accountByPhone(phone).rid);
        assertEquals("phone", user().getType());
        assertEquals(phone, user().getName());
    }

    @Test
    public void guestSwitchesToAnotherAccountOrGoesBack() throws Exception {
        login(null, null);
        openCenter();
        tap(view("rn_guest_user_center_title/rn_title_back"));
        // The title's back sends -1 and closes the centre, so it is opened again below.
        assertEquals("-1", centerCode());
        assertTrue(center.isFinishing());

        openCenter();
        tap(view("rn_guest_user_center_switch_btn"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The switch dialog leads to the same phone page used for login, so codeLogin can finish
        // on this dialog.
        tap(find(dialog.getWindow().getDecorView(), "rn_switch_other_tv"));
        String phone = newPhone();
        codeLogin(dialog, phone, null);
        JSONObject json = centerMessage();
        assertEquals("1", json.getString("code"));
        assertEquals(server.accountByPhone(phone).rid, json.getString("uid"));
        // A switch sends code 1 with the new account's uid and a non-empty time and sign.
        assertFalse(json.getString("time").isEmpty() || json.getString("sign").isEmpty());
        assertTrue(center.isFinishing());
    }

    @Test
    public void phoneUserSetsAPasswordAndLogsInWithIt() throws Exception {
        String phone = newPhone();
        login(phone, null);
        openCenter();
        tap(view("rn_phone_user_center_account_manage_view"));
        String notSet = string("rn_user_center_account_manage_no_setting");
        // A new phone user starts with neither password nor real-name info set.
        assertEquals(notSet, rowState("setpwd_view"));
        assertEquals(notSet, rowState("info_view"));

        tap(view("rn_user_center_account_manage_setpwd_view/rn_setting_view_layout"));
        codeAndNext("rn_user_center_set_pwd", phone, "5", null);
        type(view("rn_user_center_confirm_pwd_et/rn_icon_edittext_et"), "abc");
        // With "abc" the confirm button stays disabled; "abc123" below is accepted.
        assertFalse(view("rn_user_center_confirm_pwd_btn").isEnabled());
        // Back from the confirm page returns to the code page, which then needs a fresh code
        // before next.
        tap(view("rn_user_center_confirm_pwd_title/rn_title_back"));
        assertTrue(view("rn_user_center_set_pwd_title").isShown());
        codeAndNext("rn_user_center_set_pwd", phone, "5", null);
        type(view("rn_user_center_confirm_pwd_et/rn_icon_edittext_et"), "abc123");
        tap(view("rn_user_center_confirm_pwd_btn"));
        waitShown("rn_user_center_account_manage_title");
        assertEquals(string("rn_user_center_account_manage_already_setting"), rowState("setpwd_view"));
        // After confirming, the centre goes back to account manage, the row reads as set and the
        // saved user has a password.
        assertTrue(user().haspwd());

        BelraLio.Logout();
        idle();
        // After logout the same phone logs in with the new password and gets code 0.
        assertEquals("0", login(phone, "abc123").getString("code"));
    }

    @Test
    public void wrongCodeOnSetPasswordShowsTheErrorAndStays() throws Exception {
        String phone = newPhone();
        login(phone, null);
        openCenter();
        tap(view("rn_phone_user_center_account_manage_view"));
        tap(view("rn_user_center_account_manage_setpwd_view/rn_setting_view_layout"));
        // The wrong code "000000" still passes the code page; the error shows only when the
        // password is confirmed.
        codeAndNext("rn_user_center_set_pwd", phone, "5", "000000");
        type(view("rn_user_center_confirm_pwd_et/rn_icon_edittext_et"), "abc123");
        tap(view("rn_user_center_confirm_pwd_btn"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The toast is the string resource named rn_err_ plus the server's code error
                // number.
                return string("rn_err_" + SdkServer.ERR_CODE).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(view("rn_user_center_confirm_pwd_btn").isShown());
        // The confirm page stays and the server keeps no password for the account.
        assertNull(server.accountByPhone(phone).password);
    }

    @Test
    public void phoneUserSetsRealNameInfo() throws Exception {
        String phone = newPhone();
        login(phone, null);
        openCenter();
        tap(view("rn_phone_user_center_account_manage_view"));
        tap(view("rn_user_center_account_manage_info_view/rn_setting_view_layout"));
        // Real-name info uses codes of type 8, and back from its confirm page also returns to the
        // code page.
        codeAndNext("rn_user_center_set_info", phone, "8", null);
        tap(view("rn_user_center_confirm_info_title/rn_title_back"));
        assertTrue(view("rn_user_center_set_info_title").isShown());
        codeAndNext("rn_user_center_set_info", phone, "8", null);
        type(view("rn_user_center_confirm_info_name_et/rn_icon_edittext_et"), "Li Lei");
        type(view("rn_user_center_confirm_info_id_et/rn_icon_edittext_et"), "110101199001011234");
        tap(view("rn_user_center_confirm_info_btn"));
        waitShown("rn_user_center_account_manage_title");
        // Once saved, the server marks the account verified with the given name, and the info row
        // reads as set and can no longer be tapped.
        assertTrue(server.accountByPhone(phone).verified);
        assertEquals("Li Lei", server.accountByPhone(phone).cname);
        assertEquals(string("rn_user_center_account_manage_already_setting"), rowState("info_view"));
        assertFalse(view("rn_user_center_account_manage_info_view/rn_setting_view_layout").isEnabled());
    }

    @Test
    public void phoneUserChangesThePhone() throws Exception {
        String phone = newPhone();
        String uid = login(phone, null).getString("uid");
        openCenter();
        tap(view("rn_phone_user_center_account_manage_view"));
        tap(view("rn_user_center_account_manage_change_phone_view/rn_setting_view_layout"));
        tap(view("rn_user_center_change_phone_btn"));
        // Changing the phone first checks the old number with a code of type 6 before the
        // new-number page is shown.
        codeAndNext("rn_user_center_verify_change", phone, "6", null);
        waitShown("rn_user_center_confirm_phone_title");
        tap(view("rn_user_center_confirm_phone_title/rn_title_back"));
        assertTrue(view("rn_user_center_verify_change_title").isShown());
        codeAndNext("rn_user_center_verify_change", phone, "6", null);
        waitShown("rn_user_center_confirm_phone_title");

        String newPhone = newPhone();
        type(view("rn_user_center_confirm_phone_phone_et/rn_icon_edittext_et"), newPhone);
        // The new number must be typed before the code is sent, so the code of type 7 goes to it.
        sendCode("rn_user_center_confirm_phone");
        type(view("rn_user_center_confirm_phone_code_et/rn_icon_edittext_et"), server.lastCode(newPhone, "7"));
        tap(view("rn_user_center_confirm_phone_btn"));
        waitShown("rn_user_center_account_manage_title");
        assertEquals(newPhone, user().getName());
        // The saved user takes the new number, and the server account under it keeps the same uid.
        assertEquals(uid, server.accountByPhone(newPhone).rid);
    }

    @Test
    public void recreatedCentreKeepsOneScreen() throws Exception {
        login(newPhone(), null);
        openCenter();
        // After recreation the container must hold one screen, not a copy added on top, and taps
        // must still work.
        center = controller.recreate().get();
        assertEquals(1, ((ViewGroup) view("rn_user_center_container")).getChildCount());
        tap(view("rn_phone_user_center_account_manage_view"));
        assertTrue(view("rn_user_center_account_manage_title").isShown());
    }

    @Test
    public void phoneCentrePagesGoBackAndGmAnswers3() throws Exception {
        login(newPhone(), null);
        openCenter();
        // Each row: the view to tap, the title it must show, and the title back must return to.
        String[][] steps = {
                {"rn_phone_user_center_account_manage_view", "rn_user_center_account_manage_title", "rn_phone_user_center_title"},
                {"rn_user_center_account_manage_setpwd_view/rn_setting_view_layout", "rn_user_center_set_pwd_title", "rn_user_center_account_manage_title"},
                {"rn_user_center_account_manage_info_view/rn_setting_view_layout", "rn_user_center_set_info_title", "rn_user_center_account_manage_title"},
                {"rn_user_center_account_manage_change_phone_view/rn_setting_view_layout", "rn_user_center_change_phone_title", "rn_user_center_account_manage_title"},
        };
        for (String[] step : steps) {
            tap(view(step[0]));
            assertTrue(step[1], view(step[1]).isShown());
            tap(view(step[1] + "/rn_title_back"));
            assertTrue(step[2], view(step[2]).isShown());
            // Back from the first step leaves account manage, so it is entered again before its
            // rows are tried.
            if (step[0].startsWith("rn_phone")) {
                tap(view(step[0]));
            }
        }
        tap(view("rn_user_center_account_manage_gm_view/rn_setting_view_layout"));
        assertEquals("3", centerCode());
        tap(view("rn_user_center_account_manage_change_phone_view/rn_setting_view_layout"));
        tap(view("rn_user_center_change_phone_btn"));
        tap(view("rn_user_center_verify_change_title/rn_title_back"));
        assertTrue(view("rn_user_center_change_phone_title").isShown());
        tap(view("rn_user_center_change_phone_btn"));
        // Saying the old phone is not in use leads to the change-fail page, whose gm button also
        // sends 3 and whose back returns to account manage.
        tap(view("rn_user_center_verify_not_use_iv"));
        assertTrue(view("rn_user_center_change_fail_title").isShown());
        tap(view("rn_user_center_change_fail_gm_iv"));
        assertEquals("3", centerCode());
        tap(view("rn_user_center_change_fail_title/rn_title_back"));
        assertTrue(view("rn_user_center_account_manage_title").isShown());
        assertFalse(center.isFinishing());
    }
}
