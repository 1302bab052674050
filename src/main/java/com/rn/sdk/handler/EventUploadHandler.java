/*
 * Sends tracked events to the server, using the local table as a buffer so events survive failed
 * uploads. track stores each event, tries it at once on a single background thread, and deletes it
 * on success. On failure, work starts a retry loop that re-reads the whole table every minute
 * until every stored event is sent. An isWorking flag stops a second loop from starting while one
 * runs.
 */
package com.rn.sdk.handler;

import android.content.Context;
import android.os.SystemClock;

import com.rn.sdk.Constants;
import com.rn.sdk.RequestUrl;
import com.rn.sdk.entity.Error;
import com.rn.sdk.entity.Event;
import com.rn.sdk.entity.NetworkResponse;
import com.rn.sdk.entity.RNEventData;
import com.rn.sdk.entity.request.EventRequestData;
import com.rn.sdk.entity.response.EventResponseData;
import com.rn.sdk.entity.response.ResponseChecker;
import com.rn.sdk.util.Logger;
import com.rn.sdk.util.NetworkUtil;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventUploadHandler {

    /**
     * Created once with the first caller's context, as with the other singletons here.
     */
    private static volatile EventUploadHandler SINGLETON = null;
    private EventDBHandler mDBHelper;
    private List<Event> mRNEvents;
    private ExecutorService mExecutorService;

    /**
     * Volatile so work can check it without holding the lock that working takes.
     */
    private volatile boolean isWorking;

    private EventUploadHandler(Context context) {
        mDBHelper = new EventDBHandler(context);
        mExecutorService = Executors.newSingleThreadExecutor();
    }

    public static EventUploadHandler getInstance(Context context) {
        if (SINGLETON == null) {
            synchronized (EventUploadHandler.class) {
                if (SINGLETON == null) {
                    SINGLETON = new EventUploadHandler(context);
                }
            }
        }
        return SINGLETON;
    }

    /**
     * Synchronized together with the flag, so a second thread waits and then sees whether a loop
     * is still running.
     */
    private synchronized void working() {
        Logger.d("EventUploadHandler working() called");
        if (!isWorking) {
            isWorking = true;
            // Each pass reloads the table, so events added by track during the sleep are included.
            while (true) {
                mRNEvents = mDBHelper.getAllEvents();
                if (mRNEvents != null && mRNEvents.size() >= 1) {
                    Logger.d("some events in the db, so upload sdk server");
                    boolean hasUnuploadedEvents = false;
                    for (Event rnEvent : mRNEvents) {
                        if (uploadSDKServer(rnEvent)) {
                            mDBHelper.deleteEvent(rnEvent);
                        } else {
                            hasUnuploadedEvents = true;
                        }
                    }

                    // The loop ends only when every event in a pass uploaded; one failure keeps it
                    // going.
                    if (!hasUnuploadedEvents) {
                        isWorking = false;
                        break;
                    }

                    // Waits 60 * 1000 ms, one minute, before the next attempt.
                    SystemClock.sleep(60 * 1000);
                } else {
                    Logger.d("no event in the db, so stop");
                    isWorking = false;
                    break;
                }
            }
        } else {
            Logger.e("THREAD FOR UPLOAD EVENTS IS ALREADY RUNNING");
        }

    }

    /**
     * Only starts a thread when no loop is running; working checks the flag again under its lock.
     */
    public void work() {
        if (isWorking) {
            Logger.d("EventUploadHandler is working");
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    working();
                }
            }).start();
        }
    }

    /**
     * Posts the stored request text to the track URL and returns true when the event can be
     * deleted.
     */
    private boolean uploadSDKServer(Event rnEvent) {
        boolean result = false;

        NetworkResponse networkResponse = NetworkUtil.doPostRequest(RequestUrl.TRACK_URL, rnEvent.getRequest());

        if (networkResponse.isSuccess()) {
            EventResponseData responseData = new EventResponseData(
                    networkResponse.getResponse());
            Error error = ResponseChecker.check(responseData);

            if (error == null) {
                result = true;
                Logger.d("upload event successfully");
            } else {
                // The server reports this event as already received, so it counts as uploaded and
                // gets deleted.
                if (error.getCode() == Constants.RESPONSE_EVENT_UPLOAD_REPEAT) {
                    Logger.d("upload event repeat");
                    result = true;
                } else {
                    Logger.e("upload event error, error : " + error);
                }
            }
        }

        return result;
    }

    /**
     * Builds the request now on the caller's thread, then does the storage and upload on the
     * executor.
     */
    public void track(final Context context, RNEventData data) {
        EventRequestData eventRequestData = new EventRequestData(context, data);

        final Event rnEvent = new Event(eventRequestData.getRequestParams());

        if (mExecutorService == null) {
            mExecutorService = Executors.newSingleThreadExecutor();
        }

        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                if(mDBHelper == null){
                    mDBHelper = new EventDBHandler(context);
                }
                // Inserted before the upload so the event stays stored if the upload or the
                // process fails.
                mDBHelper.insertEvent(rnEvent);
                // On failure the event remains in the table and the retry loop takes over.
                if (uploadSDKServer(rnEvent)) {
                    mDBHelper.deleteEvent(rnEvent);
                } else {
                    work();
                }
            }
        });
    }

}
