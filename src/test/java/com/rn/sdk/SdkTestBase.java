package com.rn.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import belralio.com.qookia.megami.belralio.BelraLio;

import com.rn.sdk.util.ResIdUtil;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.SdkServer;

/**
 * Runs each test as Unity would: BelraLio launched and set as Unity's current activity, the
 * stand-in server started (it sets rn.sdk.server, which points RequestUrl at it).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    protected static SdkServer server;
    protected BelraLio activity;

    @BeforeClass
    public static void startServer() {
        server = SdkServer.start();
    }

    @Before
    public void launchPlugin() throws Exception {
        // The SDK's singletons keep the context of the test that made them.
        for (String name : new String[] {"handler.ActivateFlagHandler", "handler.EventUploadHandler",
                "handler.QueryOrderUploadHandler", "handler.PayOrderNotifyHandler", "handler.DatabaseManager"}) {
            Field field = Class.forName("com.rn.sdk." + name).getDeclaredField("SINGLETON");
            field.setAccessible(true);
            field.set(null, null);
        }
        UnityPlayer.messages.clear();
        activity = Robolectric.buildActivity(BelraLio.class).setup().get();
        UnityPlayer.currentActivity = activity;
    }

    /** The id of a view the SDK looks up by name. */
    protected int id(String name) {
        return ResIdUtil.getIdResId(activity, name);
    }

    /** The text of a string the SDK looks up by name. */
    protected String string(String name) {
        return activity.getString(ResIdUtil.getStringResId(activity, name));
    }

    /** Runs what is due on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background work runs on real threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    /** Waits for Unity's next message to the given method and returns its JSON. */
    protected static JSONObject unityMessage(final String method) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return last(method) != null;
            }
        });
        return new JSONObject(last(method));
    }

    private static String last(String method) {
        synchronized (UnityPlayer.messages) {
            for (int i = UnityPlayer.messages.size() - 1; i >= 0; i--) {
                if (method.equals(UnityPlayer.messages.get(i)[1])) {
                    return UnityPlayer.messages.get(i)[2];
                }
            }
        }
        return null;
    }
}
