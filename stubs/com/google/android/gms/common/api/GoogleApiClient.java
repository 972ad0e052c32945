// Stand-in for Google Play services (common.api: GoogleApiClient), which is not served here.
// Written for this project: connecting always succeeds; onConnected is posted to the main
// looper, and the client counts as connected from then until disconnect(). As connecting never
// fails, the connection-failed listeners are taken and never called.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A concrete class that Builder constructs directly, whereas Play services' GoogleApiClient is
 * abstract and its builder returns an implementation the caller never names.
 */
public class GoogleApiClient {

    public interface ConnectionCallbacks {

        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {

        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {

        private final Context context;
        private final Set<Api> apis = new LinkedHashSet<>();
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        /**
         * The scope is dropped, so no sign-in or consent is ever asked for, whereas Play services
         * requests the added scopes when the client connects.
         */
        public Builder addScope(Scope scope) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            callbacks.add(listener);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            GoogleApiClient client = new GoogleApiClient(context, apis);
            client.callbacks.addAll(callbacks);
            return client;
        }
    }

    private final Context context;
    private final Set<Api> apis;
    private final List<ConnectionCallbacks> callbacks = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private volatile boolean connected;
    private volatile boolean connecting;

    private GoogleApiClient(Context context, Set<Api> apis) {
        this.context = context;
        this.apis = new LinkedHashSet<>(apis);
    }

    public Context getContext() {
        return context;
    }

    /** True when the client is connected and was built with the given API. */
    public boolean hasConnectedApi(Api api) {
        return connected && apis.contains(api);
    }

    /** On a connected client, onConnected is also posted at once. */
    public void registerConnectionCallbacks(final ConnectionCallbacks listener) {
        callbacks.add(listener);
        if (connected) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onConnected(null);
                }
            });
        }
    }

    public void unregisterConnectionCallbacks(ConnectionCallbacks listener) {
        callbacks.remove(listener);
    }

    public void registerConnectionFailedListener(OnConnectionFailedListener listener) {
    }

    public void connect() {
        if (connected || connecting) {
            return;
        }
        connecting = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!connecting) {
                    return; // disconnected before the connection came up
                }
                connecting = false;
                connected = true;
                for (ConnectionCallbacks listener : callbacks) {
                    listener.onConnected(null);
                }
            }
        });
    }

    public void disconnect() {
        connecting = false;
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }

    @Override
    public String toString() {
        return "GoogleApiClient{apis=" + apis + ", connected=" + connected + "}";
    }
}
