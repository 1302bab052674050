/*
 * Runs login from BelraLio.Login() under Robolectric, finding views by resource name, tapping them
 * and typing into them. It checks the outcome in three places: the LoginCallBack message sent to
 * Unity, the current and saved users, and the SdkServer's accounts. The helpers build on each
 * other. openLogin waits for a showing dialog, and openPhoneLogin moves from the guest view
 * through phone input until the server holds a code. codeLogin and refused finish the flow from
 * there. The branches covered are guest, message code, password, switching among saved accounts,
 * stored token, and back or gm.
 */
package com.rn.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import belralio.com.qookia.megami.belralio.BelraLio;

import com.rn.sdk.dialog.GuestFlagDialog;
import com.rn.sdk.entity.User;
import com.rn.sdk.model.tokenlogin.TokenLoginView;
import com.rn.sdk.util.CurrentLoginUserUtil;
import com.rn.sdk.util.GuestIdUtil;
import com.rn.sdk.util.LocalDataProtection;
import com.rn.sdk.util.MessageDigestUtil;
import com.rn.sdk.util.UserInfoUtil;
import com.ss.android.common.applog.TeaAgent;
import com.unity3d.player.UnityPlayer;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.SdkServer;

/** Job 4: login from BelraLio.Login() through every branch. */
public class LoginTest extends SdkTestBase {

    /**
     * The cast is unchecked: the caller's assignment picks the view type, and a mismatch throws
     * ClassCastException where the view is used.
     */
    private <T extends View> T view(Dialog dialog, String name) {
        return (T) dialog.findViewById(id(name));
    }

    /**
     * Calls idle after the click, so the next step runs after the work the click set off.
     */
    private void tap(Dialog dialog, String name) throws Exception {
        view(dialog, name).performClick();
        idle();
    }

    /** Type into the EditText inside a CodeEditText or IconEditText. */
    private void type(Dialog dialog, String name, String inner, String text) {
        ((EditText) view(dialog, name).findViewById(id(inner))).setText(text);
    }

    private Dialog openLogin() throws Exception {
        // Clears earlier Unity messages, so later checks, including checks that none was sent,
        // only see this login.
        UnityPlayer.messages.clear();
        BelraLio.Login();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // No dialog may exist before the SDK shows one, hence the null check before
                // isShowing.
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Checks Unity's message against the stand-in server's answer, kept as the current user. */
    private String loggedIn(String isNewUser) throws Exception {
        // The sign is the MD5 hex of uid, token and the literal key joined in that order. time is
        // in seconds, so currentTimeMillis is divided by 1000 and the two must differ by less than
        // 60.
        JSONObject msg = unityMessage("LoginCallBack");
        User user = CurrentLoginUserUtil.getUser(activity);
        String rid = user.getUid();
        assertEquals("0", msg.getString("code"));
        assertEquals(rid, msg.getString("uid"));
        assertEquals(MessageDigestUtil.MD5_DIGEST_HEX(rid + user.getToken() + "YOUR_RESPONSE_SIGN_KEY"), msg.getString("sign"));
        assertTrue(Math.abs(Long.parseLong(msg.getString("time")) - System.currentTimeMillis() / 1000) < 60);
        // isNewUser arrives as a string: callers expect "true" for an account just created and
        // "false" for one that already existed.
        assertEquals(isNewUser, msg.getString("isNewUser"));
        return rid;
    }

    private String toastText() {
        // Returns null when no toast has been shown. A toast with a custom view is read from its
        // rn_toast_content text, and a plain toast from its own text.
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        View toast = ShadowToast.getLatestToast().getView();
        return toast == null ? ShadowToast.getTextOfLatestToast()
                : ((TextView) toast.findViewById(id("rn_toast_content"))).getText().toString();
    }

    private User guestLogin() throws Exception {
        Dialog dialog = openLogin();
        tap(dialog, "rn_guest_login_guest_login_view");
        // Guest login opens a GuestFlagDialog over the login dialog. Only its login button
        // completes the guest login, after which both dialogs must be closed.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof GuestFlagDialog);
        tap(confirm, "rn_guest_flag_login");
        String rid = loggedIn("true");
        // The logged-in account must be the one the server created for this device's guest id.
        assertEquals(server.accountByOpenid(GuestIdUtil.getGuestId(activity)).rid, rid);
        assertFalse(dialog.isShowing());
        assertFalse(confirm.isShowing());
        return CurrentLoginUserUtil.getUser(activity);
    }

    /** From the guest login view to the phone login view for phone; the code is sent on entry. */
    private Dialog openPhoneLogin(final String phone) throws Exception {
        Dialog dialog = openLogin();
        tap(dialog, "rn_guest_login_phone_login_view");
        // Ten digits is one short of a full number, so the button must stay disabled until the
        // whole phone is entered.
        EditText input = view(dialog, "rn_phone_input_et");
        input.setText("1361004000");
        assertFalse(view(dialog, "rn_phone_input_btn").isEnabled());
        input.setText(phone);
        assertTrue(view(dialog, "rn_phone_input_btn").isEnabled());
        tap(dialog, "rn_phone_input_btn");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The phone login view sends the code on entry, so the helper waits until the
                // server has recorded one before returning the dialog.
                return server.lastCode(phone, "4") != null;
            }
        });
        return dialog;
    }

    private void codeLogin(Dialog dialog, String phone) throws Exception {
        // Types back the code the server recorded, so a correct code logs in a newly created phone
        // account.
        type(dialog, "rn_phone_login_code_login_et", "rn_code_edittext_et", server.lastCode(phone, "4"));
        tap(dialog, "rn_phone_login_btn");
        String rid = loggedIn("true");
        assertEquals(server.accountByPhone(phone).rid, rid);
        assertFalse(dialog.isShowing());
    }

    /** Taps Login and expects the server's error as the rn_err_<code> toast, the dialog staying open. */
    private void refused(Dialog dialog, int code) throws Exception {
        // The expected toast is the rn_err_ string resource for the server's error code, e.g.
        // SdkServer.ERR_CODE for a wrong code.
        final String text = string("rn_err_" + code);
        tap(dialog, "rn_phone_login_btn");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(toastText());
            }
        });
        assertTrue(dialog.isShowing());
        // No message may reach Unity, so the refusal produced no login callback.
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void guestLoginAfterConfirmationSavesTheAccountAndTracksIt() throws Exception {
        // Init with an app name and id starts TeaAgent. Clearing its calls afterwards leaves only
        // the ones the login causes.
        RNSDK.getInstance().init(activity, new JSONObject().put("toutiao_app_name", "Megami").put("toutiao_app_id", "1234"));
        TeaAgent.calls.clear();

        final User user = guestLogin();

        assertEquals("guest", user.getType());
        assertEquals("Guest " + user.getUid() + " logged in", toastText());
        // A guest login also stores the account among the saved users, so exactly one entry with
        // the same token exists.
        List<User> saved = UserInfoUtil.getAllUsers(activity);
        assertEquals(1, saved.size());
        assertEquals(user.getToken(), saved.get(0).getToken());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TeaAgent.calls.contains("setUserUniqueID " + user.getUid());
            }
        });
        // Checked only after setUserUniqueID with the uid has arrived; the register call must name
        // the type guest and true.
        assertTrue(TeaAgent.calls.toString(), TeaAgent.calls.contains("setRegister guest,true"));
    }

    @Test
    public void phoneCodeLoginSendsTheCodeOnEntryAndLogsIn() throws Exception {
        String phone = "13610040001";
        codeLogin(openPhoneLogin(phone), phone);
        assertEquals(phone + " logged in", toastText());
        assertEquals("phone", UserInfoUtil.getAllUsers(activity).get(0).getType());
    }

    @Test
    public void wrongSmsCodeShowsTheServerErrorAndKeepsTheDialog() throws Exception {
        String phone = "13610040002";
        Dialog dialog = openPhoneLogin(phone);
        String code = server.lastCode(phone, "4");
        // Types any code other than the one sent: "111111" if the sent one happens to be "000000",
        // and "000000" otherwise.
        type(dialog, "rn_phone_login_code_login_et", "rn_code_edittext_et", code.equals("000000") ? "111111" : "000000");
        refused(dialog, SdkServer.ERR_CODE);
    }

    @Test
    public void phonePasswordLoginRefusesAWrongPasswordAndAcceptsTheRightOne() throws Exception {
        String phone = "13610040003";
        codeLogin(openPhoneLogin(phone), phone);
        // Setting a password is the user centre's job; here the server is given one directly.
        server.accountByPhone(phone).password = new LocalDataProtection().encrypt_base64("secret7");
        // Logs out and waits until no current token remains, so the next Login shows the login
        // screens instead of using a stored token.
        BelraLio.Logout();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CurrentLoginUserUtil.getUser(activity).getToken() == null;
            }
        });

        Dialog dialog = openPhoneLogin(phone);
        // Switches the view to password mode. The password then goes into the EditText inside
        // rn_phone_login_phone_login_et.
        tap(dialog, "rn_phone_login_pwd_login_layout");
        type(dialog, "rn_phone_login_phone_login_et", "rn_icon_edittext_et", "wrong77");
        refused(dialog, SdkServer.ERR_PASSWORD);

        type(dialog, "rn_phone_login_phone_login_et", "rn_icon_edittext_et", "secret7");
        tap(dialog, "rn_phone_login_btn");
        // The account already exists from the code login, so isNewUser is "false".
        assertEquals(server.accountByPhone(phone).rid, loggedIn("false"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void switchLoginPicksDeletesAndLogsInWithASavedAccount() throws Exception {
        User guest = guestLogin();
        BelraLio.Logout();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserInfoUtil.getAllUsers(activity).isEmpty();
            }
        });
        // Saves the guest back and then a phone account, with a pause between the two saves. The
        // assertion below expects 13900000000, the one saved last, to be shown.
        UserInfoUtil.saveUser(activity, guest);
        Thread.sleep(5);
        UserInfoUtil.saveUser(activity, new User(new JSONObject().put("uid", "999999").put("type", "phone")
                .put("name", "13900000000").put("token", "gone")));

        Dialog dialog = openLogin();
        assertEquals("13900000000", ((TextView) view(dialog, "rn_switch_login_user_name_tv")).getText().toString());
        // Choosing another account leads to phone input, and its back button returns to the switch
        // view.
        tap(dialog, "rn_switch_other_tv");
        assertNotNull(view(dialog, "rn_phone_input_et"));
        tap(dialog, "rn_phone_input_back");

        tap(dialog, "rn_switch_login_drop_down_iv");
        ListView list = view(dialog, "rn_switch_login_lv");
        assertEquals(View.VISIBLE, list.getVisibility());
        // Both saved accounts are in the adapter and are drawn as rows.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals(2, list.getChildCount());
        // Deleting row 0 removes the account from storage and from the adapter at once. Since the
        // row left is the guest, row 0 was the account saved last.
        list.getChildAt(0).findViewById(id("rn_users_item_delete_iv")).performClick();
        assertEquals(1, UserInfoUtil.getAllUsers(activity).size());
        assertEquals(1, list.getAdapter().getCount());
        // idle runs before the click, so row 0 is the row of the one remaining account.
        idle();
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Picking an account hides the list and shows that account's name.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(guest.getName(), ((TextView) view(dialog, "rn_switch_login_user_name_tv")).getText().toString());

        tap(dialog, "rn_switch_login_btn");
        // The guest account already exists, so isNewUser is "false".
        assertEquals(guest.getUid(), loggedIn("false"));
    }

    @Test
    public void storedTokenLogsInWithoutAScreenAndARefusedOneFallsBackToTheLoginUi() throws Exception {
        User guest = guestLogin();

        // With a current user stored by the guest login, Login shows TokenLoginView and completes
        // from the stored token.
        assertTrue(openLogin() instanceof TokenLoginView);
        assertEquals(guest.getUid(), loggedIn("false"));

        // With a token the server refuses, login falls back to the switch login view, found by its
        // button, and sends nothing to Unity.
        guest.setToken("refused");
        CurrentLoginUserUtil.saveUser(activity, guest);
        openLogin();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog().findViewById(id("rn_switch_login_btn")) != null;
            }
        });
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void backCancelsAndGmKeepsTheDialogOpen() throws Exception {
        Dialog dialog = openPhoneLogin("13610040004");
        // gm sends code "3" and leaves the dialog open. Backing out through phone login, phone
        // input and guest login then sends "-1" and closes the dialog.
        tap(dialog, "rn_phone_login_gm");
        assertEquals("{\"code\":\"3\"}", unityMessage("LoginCallBack").toString());
        assertTrue(dialog.isShowing());

        tap(dialog, "rn_phone_login_back");
        tap(dialog, "rn_phone_input_back");
        tap(dialog, "rn_guest_login_back");
        assertEquals("{\"code\":\"-1\"}", unityMessage("LoginCallBack").toString());
        assertFalse(dialog.isShowing());
    }
}
