/*
 * Drives the SDK through BelraLio and RNSDK against the SdkServer held in the base class. It then
 * checks the server's records, the event table read through EventDBHandler, and the calls recorded
 * by TeaAgent. Asynchronous results are awaited with waitFor. Where a test must show that
 * something did not happen, it sleeps briefly and then checks. The upload test stops the server
 * and restarts it in finally, so later tests find one running.
 */
package com.rn.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import belralio.com.qookia.megami.belralio.BelraLio;

import com.rn.sdk.entity.Event;
import com.rn.sdk.entity.RNEventData;
import com.rn.sdk.entity.request.EventRequestData;
import com.rn.sdk.entity.User;
import com.rn.sdk.handler.EventDBHandler;
import com.rn.sdk.util.ActivateFlagUtil;
import com.rn.sdk.util.CurrentLoginUserUtil;
import com.rn.sdk.util.DeviceInfoUtil;
import com.ss.android.common.applog.TeaAgent;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;

import stubs.SdkServer;

/** Jobs 1, 2, 5 and 7: init, ads and lifecycle, logout, track. */
public class LifecycleTest extends SdkTestBase {

    /**
     * Opens a new helper on each call, so every poll reads the table's current rows.
     */
    private List<Event> storedEvents() {
        return new EventDBHandler(activity).getAllEvents();
    }

    /**
     * This condition holds once the server has recorded at least count track uploads. Callers pass
     * the count seen before their action plus the uploads they expect.
     */
    private Callable<Boolean> tracksReach(final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.tracks().size() >= count;
            }
        };
    }

    @Test
    public void initActivatesTheDeviceOnceAndUploadsStoredEvents() throws Exception {
        // Stores an event before Init, so Init's upload has to send it. The count of track uploads
        // must then rise by one and the table must empty.
        new EventDBHandler(activity).insertEvent(new Event(new EventRequestData(activity, new RNEventData("left_over", "1")).getRequestParams()));
        // Counts taken before Init, so the checks below measure only what Init causes.
        final int activations = server.hits("/sdk/user/activate");
        final int tracks = server.tracks().size();

        BelraLio.Init();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ActivateFlagUtil.isActivated(activity);
            }
        });
        assertTrue(server.isActivated(DeviceInfoUtil.getDeviceId(activity)));
        waitFor(tracksReach(tracks + 1));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return storedEvents().isEmpty();
            }
        });

        // Calls Init a second time after activation. After the pause, the activate endpoint must
        // show only the one hit from the first Init, so a device already flagged as activated is
        // not activated again.
        BelraLio.Init();
        Thread.sleep(300);
        assertEquals(activations + 1, server.hits("/sdk/user/activate"));
    }

    @Test
    public void trackedEventIsUploadedAndDeletedOrKeptWhileTheServerIsDown() throws Exception {
        // The uploaded request carries the key as point_key and the value as value. Both are read
        // from the last track the server recorded.
        BelraLio.Track("level_up", "7");
        waitFor(tracksReach(1));
        Map<String, String> sent = server.tracks().get(server.tracks().size() - 1);
        assertEquals("level_up", sent.get("point_key"));
        assertEquals("7", sent.get("value"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return storedEvents().isEmpty();
            }
        });

        // With the server stopped, the upload fails. The stored event must appear and still be
        // there after the pause, so a failed upload keeps its row.
        SdkServer.stop();
        try {
            BelraLio.Track("offline", "1");
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return storedEvents().size() == 1;
                }
            });
            Thread.sleep(500);
            assertEquals(1, storedEvents().size());
        } finally {
            // Reassigns the field, because start returns the new server that later tests use.
            server = SdkServer.start();
        }
    }

    @Test
    public void eventsStoredWhileTheUploadLoopReadsAreAllKept() throws Exception {
        // The upload loop and the track executor share one helper, as EventUploadHandler does.
        final EventDBHandler db = new EventDBHandler(activity);
        // Reads the whole table 300 times while the main thread inserts 300 events. Every insert
        // must report success and all 300 rows must be there afterwards.
        Thread loop = new Thread(() -> {
            for (int i = 0; i < 300; i++) {
                db.getAllEvents();
            }
        });
        loop.start();
        for (int i = 0; i < 300; i++) {
            assertTrue(db.insertEvent(new Event("e" + i)));
        }
        // Joining first means the final count is taken only after the reader thread has finished.
        loop.join();
        assertEquals(300, db.getAllEvents().size());
    }

    @Test
    public void logoutRemovesTheCurrentUser() throws Exception {
        // Saves a current user with token t1. After Logout, the current user read back must have
        // no token.
        CurrentLoginUserUtil.saveUser(activity, new User(new JSONObject().put("name", "13800000000").put("token", "t1")));

        BelraLio.Logout();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return CurrentLoginUserUtil.getUser(activity).getToken() == null;
            }
        });
    }

    @Test
    public void adInitLifecycleAndCustomEventReachTheAdSdk() throws Exception {
        // Clears calls recorded earlier, so index 0 holds this init's call.
        TeaAgent.calls.clear();
        // With both the app name and the app id keys, init starts TeaAgent with the name, channel
        // android and the id as aid, as the first assertion spells out.
        RNSDK.getInstance().init(activity, new JSONObject().put("toutiao_app_name", "Megami").put("toutiao_app_id", "1234"));
        activity.onPause();
        activity.onResume();
        // The custom event's name and params arrive as onEventV3, with the params written as JSON,
        // e.g. {"hp":0}.
        RNSDK.getInstance().trackCustomEvent(new JSONObject().put("event_name", "boss")
                .put("event_params", new JSONObject().put("hp", 0)));

        assertEquals("init appName=Megami,channel=android,aid=1234", TeaAgent.calls.get(0));
        assertTrue(TeaAgent.calls.contains("onPause"));
        assertTrue(TeaAgent.calls.contains("onResume"));
        assertEquals("onEventV3 boss,{\"hp\":0}", TeaAgent.calls.get(TeaAgent.calls.size() - 1));

        TeaAgent.calls.clear();
        // Without the app id key, init must make no init call to TeaAgent at all.
        RNSDK.getInstance().init(activity, new JSONObject().put("toutiao_app_name", "Megami"));
        assertFalse(TeaAgent.calls.toString(), TeaAgent.calls.toString().contains("init"));
    }
}
