package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import belralio.com.qookia.megami.belralio.BelraLio;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.SdkServer;

/**
 * The example: does Unity's part and no more. With the stand-in server started, it launches
 * BelraLio as Unity would, calls BelraLio.Init() and then each entry point named in the system
 * property unity.calls (space separated; arguments after ':', e.g. "Track:level_up:7 Pay:gold60"),
 * and prints each message UnitySendMessage receives. It taps nothing: a call that opens a screen
 * waits for a player who is not there, and is closed. Run it with the command in the README.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    @Test
    public void run() throws Exception {
        SdkServer.start();
        BelraLio activity = Robolectric.buildActivity(BelraLio.class).setup().get();
        UnityPlayer.currentActivity = activity;
        BelraLio.Init();
        settle();
        String calls = System.getProperty("unity.calls", "Track:level_up:7 Login ShowUserCenter Logout RequestReadPhoneStatePermission");
        for (String call : calls.trim().split("\\s+")) {
            String[] args = (call + ":::").split(":");
            System.out.println("Unity calls BelraLio." + args[0]);
            if ("Track".equals(args[0])) {
                BelraLio.Track(args[1], args[2]);
            } else if ("Login".equals(args[0])) {
                BelraLio.Login();
            } else if ("ShowUserCenter".equals(args[0])) {
                BelraLio.ShowUserCenter();
            } else if ("Pay".equals(args[0])) {
                BelraLio.Pay(args[1], "", "role1", "Hero", "10", "", "s1", "game-" + System.currentTimeMillis());
            } else if ("Logout".equals(args[0])) {
                BelraLio.Logout();
            } else if ("RequestReadPhoneStatePermission".equals(args[0])) {
                BelraLio.RequestReadPhoneStatePermission();
            } else {
                System.out.println("unknown entry point " + args[0]);
            }
            settle();
        }
        System.out.println(UnityPlayer.messages.size() + " message(s) to Unity; events the server got: "
                + SdkServer.start().tracks().size());
    }

    /**
     * Lets the UI thread and the SDK's background requests run for a while, and starts each
     * activity the SDK asks for, as Android would.
     */
    private static void settle() throws Exception {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && intent.getComponent() == null) {
                System.out.println("Android asks the player: " + intent.getAction());
            } else if (intent != null) {
                System.out.println("Android starts " + intent.getComponent().getShortClassName());
                Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            }
            Thread.sleep(20);
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("a screen waits for the player: " + dialog.getClass().getSimpleName());
                dialog.dismiss();
            }
        }
    }
}
