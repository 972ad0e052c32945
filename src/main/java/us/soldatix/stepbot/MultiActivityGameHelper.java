/*
 * Wraps one GoogleApiClient, with the Games and Plus APIs, that all game screens share. Screens
 * forward onStart and onStop, which keep a count of started screens. Each start connects when
 * connectOnStart allows, and the count reaching zero disconnects. Connection results go to the
 * single listener set last. Both automatic and user-requested sign-in go through connect(), which
 * ignores a client that is already connected or connecting.
 */
package us.soldatix.stepbot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.Plus;

/**
 * Google Play Games sign-in helper held by the application, so every game activity shares one
 * client. The activities' starts and stops are counted: the client connects with the first start
 * and disconnects after the last stop, so switching screens keeps the player signed in.
 */
public class MultiActivityGameHelper {

    private static final String LOG_TAG = MultiActivityGameHelper.class.getSimpleName();

    /**
     * Told of every finished sign-in attempt.
     */
    public interface GameHelperListener {
        void onSignInFailed();
        void onSignInSucceeded();
    }

    private GoogleApiClient apiClient;
    private GameHelperListener listener;
    /**
     * When false, onStart only counts, and the client connects only through
     * beginUserInitiatedSignIn.
     */
    private boolean connectOnStart = true;
    /**
     * Example: screen A starts (1), B starts (2), A stops (1) and the client stays connected; B
     * stops (0) and it disconnects.
     */
    private int startedActivities = 0;

    public MultiActivityGameHelper(Context context) {
        apiClient = new GoogleApiClient.Builder(context)
                .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                .addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle connectionHint) {
                        Log.d(LOG_TAG, "onConnected: signed in");
                        // With no listener set the result is dropped; since setListener replaces
                        // rather than adds, only one screen is ever told.
                        if (listener != null) {
                            listener.onSignInSucceeded();
                        }
                    }

                    @Override
                    public void onConnectionSuspended(int cause) {
                        Log.d(LOG_TAG, "onConnectionSuspended: " + cause);
                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult result) {
                        Log.d(LOG_TAG, "onConnectionFailed: " + result);
                        if (listener != null) {
                            listener.onSignInFailed();
                        }
                    }
                })
                .build();
    }

    public void setListener(GameHelperListener gameHelperListener) {
        listener = gameHelperListener;
    }

    public void setConnectOnStart(boolean connect) {
        connectOnStart = connect;
    }

    /**
     * Throws IllegalStateException while the player is not signed in, as the Games calls that
     * take the client would.
     */
    public GoogleApiClient getApiClient() {
        if (!apiClient.isConnected()) {
            // Checked on every call, so a client that disconnected after the last onStop throws
            // here too.
            throw new IllegalStateException("Not signed in to Google Play Games");
        }
        return apiClient;
    }

    public void onStart() {
        startedActivities++;
        if (connectOnStart) {
            connect();
        }
    }

    public void onStop() {
        startedActivities--;
        // Clamped at zero, so an unmatched onStop cannot push the count negative; the next onStart
        // then counts 1 again.
        if (startedActivities <= 0) {
            startedActivities = 0;
            // disconnect is called even if the client never connected.
            apiClient.disconnect();
        }
    }

    /**
     * Signs in at the player's request; an already signed-in player is reported at once.
     */
    public void beginUserInitiatedSignIn() {
        if (apiClient.isConnected()) {
            if (listener != null) {
                listener.onSignInSucceeded();
            }
        } else {
            connect();
        }
    }

    /**
     * This helper starts no screen for a result (a failed sign-in is reported to the listener), so
     * no result is its to handle.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void connect() {
        // Prevents a second connect while one is in progress, for example when onStart and a
        // sign-in tap arrive close together.
        if (!apiClient.isConnected() && !apiClient.isConnecting()) {
            apiClient.connect();
        }
    }
}
