// Stand-in for the Flurry analytics SDK (com.flurry.android.FlurryAgent), which is not served
// here. Only the members StepBot calls; each call is written to the log and nothing is sent.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

/**
 * Every method only logs and ignores its context and apiKey, whereas the Flurry SDK uses them to
 * start and report sessions.
 */
public final class FlurryAgent {

    private static final String LOG_TAG = "FlurryAgent";

    private FlurryAgent() {}

    public static void init(Context context, String apiKey) {
        Log.i(LOG_TAG, "init (nothing is sent)");
    }

    public static void onStartSession(Context context, String apiKey) {
        Log.i(LOG_TAG, "onStartSession");
    }

    public static void onEndSession(Context context) {
        Log.i(LOG_TAG, "onEndSession");
    }

    public static void setLogEnabled(boolean enabled) {
        Log.i(LOG_TAG, "setLogEnabled " + enabled);
    }

    public static void setLogLevel(int logLevel) {
        Log.i(LOG_TAG, "setLogLevel " + logLevel);
    }

    public static void logEvent(String eventId) {
        Log.i(LOG_TAG, "logEvent " + eventId);
    }
}
