/*
 * Gives each activity that extends this class a receiver that finishes it when the finish-all
 * broadcast arrives, and turns on hardware acceleration except on one device model. onCreate
 * registers the receiver with a shared filter, and closeAllActivities sends the matching broadcast
 * so each activity still registered closes itself. finish, onDestroy and the receiver all call
 * unregister, which absorbs a repeated unregistration and nulls the receiver field so later
 * broadcasts are ignored.
 */
package us.soldatix.stepbot.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import roboguice.activity.RoboFragmentActivity;

/**
 * Activity that can be remotely finished.
 */
public class SBRemoteFinishableActivity extends RoboFragmentActivity {

    private static final String LOG_TAG = SBRemoteFinishableActivity.class.getSimpleName();

    /**
     * The full class name prefix keeps this action distinct from other apps' actions; only
     * closeAllActivities sends it.
     */
    public final static String FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION = SBRemoteFinishableActivity.class.getName()
            + ".FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION";

    /**
     * Built once when the class loads and shared by every instance, since it only ever holds the
     * one action.
     */
    private static final IntentFilter INTENT_FILTER = createIntentFilter();

    private static IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION);
        return filter;
    }

    /***
     * Receiver for the finish-all broadcast, registered in onCreate
     */
    private BaseActivityReceiver baseActivityReceiver = new BaseActivityReceiver();

    /**
     * On create, turn extra performance stuff on
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Hardware acceleration is left disabled on Gear Live due to bugs there
        String buildModel = Build.MODEL;
        Log.d(LOG_TAG, "onCreate Build.MODEL = " + buildModel);

        // The match ignores case, so "GEAR LIVE" also leaves the flag off.
        if (!(buildModel.equalsIgnoreCase("Gear Live"))) {
            Log.d(LOG_TAG, "onCreate turning on hardware acceleration");
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } else {
            Log.d(LOG_TAG, "onCreate leaving hardware acceleration disabled due to Gear Live bugs");
        }

        //We register here
        registerReceiver(baseActivityReceiver, INTENT_FILTER);
    }

    /**
     * Runs up to three times per activity (onReceive, finish, onDestroy); calls after the first
     * throw, which the catch absorbs.
     */
    private void unregister() {
        Log.d(LOG_TAG, "unregister");
        try{
            unregisterReceiver(baseActivityReceiver);
        } catch (Throwable t) {
            // already unregistered
        }
        baseActivityReceiver = null;
    }

    @Override
    public void finish() {
        super.finish();
        unregister();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregister();
    }

    //The static method for stopping all
    public static void closeAllActivities(Context context) {
        Log.d(LOG_TAG, "closeAllActivities");
        context.sendBroadcast(new Intent(FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION));
    }

    private class BaseActivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(LOG_TAG, "onReceive");
            // The null check means an activity that has already been unregistered ignores any
            // further broadcasts; finish already calls unregister, so the next call falls into the
            // catch.
            if (intent.getAction().equals(FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION) && baseActivityReceiver != null) {
                Log.d(LOG_TAG, "finishing activity");
                finish();
                unregister();
            }
        }
    }
}
