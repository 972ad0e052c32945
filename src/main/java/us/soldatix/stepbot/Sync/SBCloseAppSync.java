/*
 * Carries a close command between devices at the data path "/close-app". sendCloseCommand puts
 * only the current time there, so each command differs from the last; receive calls
 * SBRemoteFinishableActivity.closeAllActivities when that time is no more than five seconds old.
 */
package us.soldatix.stepbot.Sync;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;

import java.util.Date;

import us.soldatix.stepbot.Activities.SBRemoteFinishableActivity;
import us.soldatix.stepbot.Application.SBApp;

public class SBCloseAppSync {

    public static final String TAG = SBCloseAppSync.class.getSimpleName();
    private static final String CLOSE_APP_PATH = "/close-app";

    /**
     * Five seconds, compared against the receiver's own clock, so clock skew between the devices
     * shifts the window: a command stamped 6000 ms before the receiver's now is ignored.
     */
    private static final long MAX_COMMAND_DELAY_MS = 5 * 1000;

    public static void receive(GoogleApiClient googleApiClient, DataItem dataItem) {
        if (dataItem != null) {
            if (dataItem.getUri() != null) {
                if (dataItem.getUri().getPath().endsWith(CLOSE_APP_PATH)) {
                    Log.d(TAG, "close command event detected");

                    DataMap dataMap = DataMapItem.fromDataItem(dataItem).getDataMap();

                    // getLong gives 0 when the key is missing, which is far outside the window, so
                    // such an item is ignored.
                    long closeCommandTimestamp = dataMap.getLong("close_timestamp");
                    long currentTime = new Date().getTime();
                    // Only stale times are rejected; a timestamp ahead of the receiver's clock
                    // still closes the activities.
                    if (closeCommandTimestamp < currentTime - MAX_COMMAND_DELAY_MS) {
                        Log.d(TAG, "ignoring close command from longer than " + (MAX_COMMAND_DELAY_MS / 1000) + " seconds ago");
                    } else {
                        SBRemoteFinishableActivity.closeAllActivities(SBApp.instance);
                    }
                }
            }
        }
    }

    public static void sendCloseCommand(Context con, GoogleApiClient client) {
        Log.d(TAG, "sendCloseCommand");

        PutDataMapRequest dataMap = PutDataMapRequest.create(CLOSE_APP_PATH);
        dataMap.getDataMap().putLong("close_timestamp", new Date().getTime());
        PutDataRequest request = dataMap.asPutDataRequest();
        PendingResult<DataApi.DataItemResult> pendingResult = Wearable.DataApi
                .putDataItem(client, request);
        // The put result is only logged; nothing retries a failed command.
        pendingResult.setResultCallback(new ResultCallback<DataApi.DataItemResult>() {
            @Override
            public void onResult(final DataApi.DataItemResult result) {
                Log.d(TAG, "Sending close request was successful: " + result.getStatus()
                        .isSuccess());
            }
        });
    }
}
