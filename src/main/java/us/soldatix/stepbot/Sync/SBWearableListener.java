/*
 * Receives data items from the Wearable Data Layer, skips those this device wrote, and hands the
 * rest to the sync receivers on one shared background thread. onDataChanged freezes its events and
 * waits for the service's client to connect before passing each item to onDataItem.
 * readAllCurrentDataItems feeds every stored item through the same path, flagged as not being a
 * change. onDataItem looks up the local node asynchronously and posts items from other nodes to
 * the background handler, where onNonLocalDataItem acknowledges and dispatches them.
 * sendOutgoingData goes the other way, putting score and bot state plus a timestamp as one data
 * item.
 */
package us.soldatix.stepbot.Sync;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.data.FreezableUtils;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemBuffer;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;

import java.util.Date;
import java.util.List;

import us.soldatix.stepbot.Application.SBApp;

public class SBWearableListener extends WearableListenerService
{
    private static final String TAG = SBWearableListener.class.getSimpleName();

    /**
     * Message path of the acknowledgment sent back to the writing node; its payload is the item's
     * URI text.
     */
    private static final String DATA_ITEM_RECEIVED_PATH = "/data-item-received";

    /**
     * Shared by the service and every static caller, so all posted items run one at a time, in
     * post order, on a single thread.
     */
    private static Handler backgroundHandler;

    /** The data changes' client, built on the first and disconnected in onDestroy. */
    private GoogleApiClient googleApiClient;

    /**
     * Creates the thread and handler on first use and returns the cached handler afterwards, so
     * only one background thread is started while the field holds it.
     */
    private static Handler getBackgroundHandler()
    {
        if (backgroundHandler != null)
        {
            return backgroundHandler;
        }
        else
        {
            HandlerThread backgroundThread  =
                    new HandlerThread("SBWearableListener bg");
            backgroundThread.start();
            backgroundHandler = new Handler(backgroundThread.getLooper());

            return backgroundHandler;
        }
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents)
    {
        Log.d(TAG, "onDataChanged dataEvents = " + dataEvents);

        // The buffer's events are only valid during this call, so they are frozen into copies that
        // outlive it until the connection callback runs.
        final List<DataEvent> events = FreezableUtils
                .freezeIterable(dataEvents);

        // The service builds one client on its first data change and disconnects it in onDestroy;
        // each change's events are handled once it is connected, at once if it already is.
        if (googleApiClient == null)
        {
            googleApiClient = new GoogleApiClient.Builder(
                    this).addApi(Wearable.API).build();
        }

        // A fresh callback is registered on every change, each holding only its own batch of
        // frozen events.
        googleApiClient
                .registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks()
                {
                    @Override
                    public void onConnected(Bundle connectionHint)
                    {
                        Log.d(TAG, "onConnected");
                        // Handled once: a later reconnection must not replay these events.
                        googleApiClient.unregisterConnectionCallbacks(this);

                        for (DataEvent event : events)
                        {
                            onDataItem(googleApiClient, event.getDataItem(),
                                    true);
                        }
                    }

                    @Override
                    public void onConnectionSuspended(int cause)
                    {
                        Log.d(TAG, "onConnectionSuspended");
                    }
                });

        // Calling connect on a client that is already connected or connecting starts no second
        // connection, so repeated changes can share one client.
        googleApiClient.connect();
    }

    @Override
    public void onDestroy()
    {
        if (googleApiClient != null)
        {
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * isChangeEvent is true for live changes and false for bulk reads, and it is passed through to
     * decide whether close-app sync runs.
     */
    public static void onDataItem(final GoogleApiClient googleApiClient,
                                  final DataItem item, final boolean isChangeEvent)
    {
        PendingResult<NodeApi.GetLocalNodeResult> getLocalNodeResult =
                Wearable.NodeApi.getLocalNode(googleApiClient);

        getLocalNodeResult
                .setResultCallback(new ResultCallback<NodeApi.GetLocalNodeResult>()
                {
                    @Override
                    public void onResult(NodeApi.GetLocalNodeResult result)
                    {
                        final Node localNode = result.getNode();

                        Log.d(TAG, "onDataItem localNode = " + localNode
                                + ", localNode.getDisplayName = "
                                + localNode.getDisplayName()
                                + ", localNode.getId = " + localNode.getId());

                        final Uri uri = item.getUri();
                        // A data item's URI host is the id of the node that wrote it, e.g. a URI
                        // with host abc123 came from node abc123.
                        final String nodeId = uri.getHost();

                        // Matching ids mean this device put the item itself, so it is logged and
                        // dropped rather than synced back into its own state.
                        if (nodeId.equals(localNode.getId()))
                        {
                            Log.d(TAG,
                                    "onDataItem ignoring event from self nodeId = "
                                            + nodeId);
                        }
                        else
                        {
                            // The receivers run on the background thread, not on the thread that
                            // delivers the node lookup result, and in the order the items were
                            // posted.
                            SBWearableListener.getBackgroundHandler()
                                    .post(new Runnable()
                            {
                                public void run()
                                {
                                    SBWearableListener.onNonLocalDataItem(
                                            googleApiClient, item,
                                            isChangeEvent);
                                }
                            });
                        }
                    }
                });
    }

    //Acknowledges the item to the sending node and hands it to the sync handlers
    public static void onNonLocalDataItem(GoogleApiClient googleApiClient,
                                          DataItem item, boolean isChangeEvent)
    {
        Uri uri = item.getUri();
        String nodeId = uri.getHost();
        // The acknowledgment payload is the full URI string encoded with the platform default
        // charset.
        byte[] rawData = uri.toString().getBytes();

        // The send result is not awaited, so the receivers below run whether or not the
        // acknowledgment is delivered.
        Wearable.MessageApi.sendMessage(googleApiClient, nodeId,
                SBWearableListener.DATA_ITEM_RECEIVED_PATH, rawData);

        String path = uri != null ? uri.getPath() : null;
        Log.d(TAG, "onNonLocalDataItem item = " + item + ", uri = " + uri
                + ", path = " + path);

        // Every receiver gets the same item; each one decides for itself whether the item concerns
        // it.
        SBBotSync.receive(item, SBApp.instance);
        SBScoreSync.receive(item);
        SBAvatarSync.receive(googleApiClient, item);
        // Only live changes trigger close-app sync, so re-reading stored items never replays a
        // close request.
        if (isChangeEvent)
        {
            SBCloseAppSync.receive(googleApiClient, item);
        }
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent)
    {
        Log.d(TAG, "onMessageReceived messageEvent = " + messageEvent);

        super.onMessageReceived(messageEvent);
    }

    @Override
    public void onPeerConnected(Node peer) {
        Log.d(TAG, "onPeerConnected peer = " + peer);
        super.onPeerConnected(peer);
    }

    @Override
    public void onPeerDisconnected(Node peer) {
        Log.d(TAG, "onPeerDisconnected peer = " + peer);
        super.onPeerDisconnected(peer);
    }

    public static void readAllCurrentDataItems(
            final GoogleApiClient wearGoogleApiClient)
    {
        Log.d(TAG, "readAllCurrentDataItems wearGoogleApiClient = "
                + wearGoogleApiClient);

        PendingResult<DataItemBuffer> results = Wearable.DataApi
                .getDataItems(wearGoogleApiClient);

        results.setResultCallback(new ResultCallback<DataItemBuffer>()
        {
            @Override
            public void onResult(DataItemBuffer dataItems)
            {
                Log.d(TAG, "readAllCurrentDataItems onResult");

                // The items are read later in callbacks, after the buffer is released below, so
                // each is frozen first.
                for (DataItem item : dataItems)
                {
                    // Stored items are passed with false because they are existing state, not new
                    // changes.
                    onDataItem(wearGoogleApiClient, item.freeze(), false);
                }

                dataItems.release();
            }
        });
    }
    
    public static void sendOutgoingData(Context context,
                                        GoogleApiClient wearGoogleApiClient)
    {
        Log.d(TAG, "sendOutgoingData wearGoogleApiClient = "
                + wearGoogleApiClient);

        // The path is the files directory plus "/botdata", the same on every call, so each put
        // replaces this node's previous bot data item instead of adding a new one.
        String uriPath = context.getFilesDir() + "/" + "botdata";
        PutDataMapRequest wearDataMap = PutDataMapRequest.create(uriPath);

        // Score and bot state write into the same map, so their keys must stay distinct or the
        // later send overwrites the earlier.
        SBScoreSync.send(wearDataMap);
        SBBotSync.send(wearDataMap);

        // always add a timestamp
        wearDataMap.getDataMap().putLong("data_timestamp", (new Date()).getTime());

        final PutDataRequest wearDataRequest = wearDataMap.asPutDataRequest();
        // The put is not awaited; the Data Layer delivers it to other nodes once it is stored.
        Wearable.DataApi.putDataItem(wearGoogleApiClient, wearDataRequest);
    }
}
