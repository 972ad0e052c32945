/*
 * Holds the app-wide state for five bot characters. Each bot is loaded from a JSON string in the
 * "sb_options" preferences when the process starts and written back through saveBot. onCreate
 * builds stepBotGroup in a fixed order (stepBot, iceBear, ninjaPeng, catPuchino, runnyBunny), and
 * the save methods read indexes 1 to 4 from that list, so both that order and the size of five
 * must hold. Each start or wear save opens a short-lived Wearable client that exchanges data in
 * its connect callback and then disconnects. A lifecycle hook keeps currentActivity pointing at
 * the activity most recently brought forward.
 */
package us.soldatix.stepbot.Application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.wearable.Wearable;
import com.google.gson.Gson;

import java.util.LinkedList;
import java.util.List;

import roboguice.RoboGuice;

import us.soldatix.stepbot.Bot.Model.SBBotData;
import us.soldatix.stepbot.Bot.Model.SBBotDataToWear;
import us.soldatix.stepbot.Data.SBAchievement;
import us.soldatix.stepbot.Data.SBPreferences;
import us.soldatix.stepbot.Data.SBScore;
import us.soldatix.stepbot.Data.SBUpgradeHelper;
import us.soldatix.stepbot.Sync.SBWearableListener;
import us.soldatix.stepbot.lib.R;

@SuppressLint("NewApi")
public class SBApp extends Application {

    /**
     * Set in the constructor, so it refers to the running Application even before onCreate;
     * saveBot and saveUnlock go through it.
     */
    public static SBApp instance;
    private static final String SB_OPTIONS = "sb_options";
    private static final String TAG = SBApp.class.getSimpleName();

    public SharedPreferences SB_prefs;
    public SBBotData stepBot;
    /**
     * Holds the five bots added in onCreate; index 0 is the same object as stepBot, and
     * currentBotID indexes into this list.
     */
    public LinkedList<SBBotData> stepBotGroup = new LinkedList<>();
    public int currentBotID = 0;
    public Gson gson = new Gson();
    /**
     * These flags reach preferences only when saveUnlock is called; setting them alone persists
     * nothing.
     */
    public Boolean unlockSecondary = false;
    public Boolean unlockThird = false;
    public List<SBScore> currentTopPlayersScores;
    public SBScore currentPlayerScore;
    /**
     * Assigned by saveBotGPG and used by writeSnapshot, so it is null until saveBotGPG has run.
     */
    GoogleApiClient mGoogleApiClient;

    /**
     * Kept current by the Api14 lifecycle callbacks; null when no tracked activity is started.
     */
    public Activity currentActivity;

    static {
        // Runs once when the class loads, before any instance exists.
        RoboGuice.setUseAnnotationDatabases(false);
    }

    public SBApp() {
        instance = this;
    }

    /**
     * Renames the bot at the old currentBotID before switching the index, so the name lands on the
     * previously selected bot; swapping the first two lines would rename the new selection
     * instead. An index outside 0 to 4 is stored, but the next get on the five-entry list then
     * throws IndexOutOfBoundsException.
     */
    public void saveBotID ( int index, String characterName ) {
        stepBotGroup.get(currentBotID).setBotName(characterName);
        currentBotID = index;
        SBPreferences.setCurrentBotID(index, SB_prefs);
        SBPreferences.setCurrentCharacter(characterName,SB_prefs);
    }

    public void saveUnlock () {
        // Reads the flags through instance, which is this same object set in the constructor.
        SBPreferences.setUnlockSecondary(instance.unlockSecondary, SB_prefs);
        SBPreferences.setUnlockThird(instance.unlockThird, SB_prefs);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // registerActivityLifecycleCallbacks exists only from API 14, so the hook sits in a nested
        // class that is touched only on those versions.
        if (Build.VERSION.SDK_INT >= 14) {
            Api14.registerActivityLifecycleCallbacks(this);
        }

        // With readAgain false, the XML defaults are applied only if they have not been applied
        // before, so user changes survive restarts.
        PreferenceManager.setDefaultValues(this, SB_OPTIONS , MODE_PRIVATE, R.xml.sb_options, false);

        // Get preferences from the preferences file
        SB_prefs = getSharedPreferences( SB_OPTIONS , 0);

        // Initializes strings used to load each SB Json data (sb_stepBot, sb_iceBear ...)
        String stepBotJson = SB_prefs.getString("sb_stepBot", "{}");
        // A missing key defaults to "{}", which Gson parses into a fresh SBBotData rather than
        // null, so a first launch still yields five usable bots.
        String iceBearJson = SB_prefs.getString("sb_iceBear", "{}");
        String ninjaPengJson = SB_prefs.getString("sb_ninjaPeng", "{}");
        String catPuchinoJson = SB_prefs.getString("sb_catPuchino", "{}");
        String runnyBunnyJson = SB_prefs.getString("sb_runnyBunny", "{}");

        // Initializes a group of bots with their data
        stepBot = gson.fromJson(stepBotJson, SBBotData.class);
        SBBotData iceBear = gson.fromJson(iceBearJson, SBBotData.class);
        SBBotData ninjaPeng = gson.fromJson(ninjaPengJson, SBBotData.class);
        SBBotData catPuchino = gson.fromJson(catPuchinoJson, SBBotData.class);
        SBBotData runnyBunny = gson.fromJson(runnyBunnyJson, SBBotData.class);

        // The add order fixes the indexes that saveBot and saveBotGPG read back: 1 is iceBear and
        // 4 is runnyBunny.
        stepBotGroup.add(stepBot);
        stepBotGroup.add(iceBear);
        stepBotGroup.add(ninjaPeng);
        stepBotGroup.add(catPuchino);
        stepBotGroup.add(runnyBunny);


        // Restores the currently selected bot ID from SBPreferences
        currentBotID = SBPreferences.getCurrentBotID(SB_prefs);

        // isWatch returns false in this class, so the conversion runs only if a subclass overrides
        // it.
        if(isWatch()){
            SBBotDataToWear.convertBotDataForWear(this);
        }

        // Runs after the bots and currentBotID are restored, so the helper sees the loaded data.
        SBUpgradeHelper.checkUpdate(this);

        // connect is asynchronous, so onCreate returns before any data items are read; reading and
        // disconnecting both happen later in onConnected.
        final GoogleApiClient wearGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Wearable.API)
                .build();
        wearGoogleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle connectionHint) {
                Log.d(TAG, "onConnected");
                SBWearableListener.readAllCurrentDataItems(wearGoogleApiClient);
                wearGoogleApiClient.disconnect();
            }

            @Override
            public void onConnectionSuspended(int cause) {
                Log.d(TAG, "onConnectionSuspended");
            }
        });
        wearGoogleApiClient.connect();

    }

        /**
         * Synchronized on the application object, so two saves, or a save and saveBotGPG, never
         * interleave. Slot 0 is written from stepBot and slots 1 to 4 from the list. With wearSync
         * true, a new Wearable client is built, and sendOutgoingData runs once it connects,
         * followed by disconnect.
         */
        public synchronized void saveBot(boolean wearSync) {

        SharedPreferences.Editor SB_prefs_editor = instance.SB_prefs.edit();

        // Initializes strings used to save each StepBot Json data (sb_stepBot, sb_iceBear ...)
        String stepBotJson = gson.toJson(stepBot);
        String iceBearJson = gson.toJson(stepBotGroup.get(1));
        String ninjaPengJson = gson.toJson(stepBotGroup.get(2));
        String catPuchinoJson = gson.toJson(stepBotGroup.get(3));
        String runnyBunnyJson = gson.toJson(stepBotGroup.get(4));

        Log.d(TAG, "Saving step bot JSON: " + stepBotJson);
        SB_prefs_editor.putString("sb_stepBot", stepBotJson);
        SB_prefs_editor.putString("sb_iceBear", iceBearJson);
        SB_prefs_editor.putString("sb_ninjaPeng", ninjaPengJson);
        SB_prefs_editor.putString("sb_catPuchino", catPuchinoJson);
        SB_prefs_editor.putString("sb_runnyBunny", runnyBunnyJson);

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // it does not block the caller.
        SB_prefs_editor.apply();

        // Saves the bot that is currently selected and its name to SBPreferences
        saveBotID(currentBotID, SBPreferences.getCurrentCharacter(SB_prefs));

        if (wearSync) {
            final GoogleApiClient wearGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(Wearable.API)
                    .build();

            wearGoogleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                @Override
                public void onConnected(Bundle connectionHint) {
                    Log.d(TAG, "onConnected");
                    // SBApp.this is passed because, inside the anonymous callback, this would be
                    // the callback object.
                    SBWearableListener.sendOutgoingData(SBApp.this, wearGoogleApiClient);
                    wearGoogleApiClient.disconnect();
                }

                @Override
                public void onConnectionSuspended(int cause) {
                    Log.d(TAG, "onConnectionSuspended");
                }
            });
            wearGoogleApiClient.registerConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                @Override
                public void onConnectionFailed(ConnectionResult connectionResult) {
                    Log.d(TAG, "onConnectionFailed");

                }
            });
            wearGoogleApiClient.connect();
        }
    }


    /**
     * Passes null, which unlockAchievement treats as nothing to add, so this returns false without
     * saving.
     */
    public void syncAchievements() {
        unlockAchievement(null);
    }

    public boolean unlockAchievement(SBAchievement ach) {
        // Saves and syncs to the wearable only when add reports a change; when add returns false,
        // as a set does for an element it already holds, nothing is saved.
        if (ach != null && stepBot.getUnlockedAchievements().add(ach)) {
            saveBot(true);
            return true;
        }
        return false;
    }

    /**
     * Fixed to false here, so isPhone returns true.
     */
    public boolean isWatch() {
        return false;
    }

    public boolean isPhone() {
        return !isWatch();
    }


    /*
     * Serializes all characters into one Json list and connects a Google Play Games client
     * (Plus, Games and Drive app folder) for Google Cloud Save (Snapshots).
     */
    public synchronized void saveBotGPG() {

        // Initializes strings used to save each StepBot Json data (sb_stepBot, sb_iceBear ...)
        String stepBotJson = gson.toJson(stepBot);
        String iceBearJson = gson.toJson(stepBotGroup.get(1));
        String ninjaPengJson = gson.toJson(stepBotGroup.get(2));
        String catPuchinoJson = gson.toJson(stepBotGroup.get(3));
        String runnyBunnyJson = gson.toJson(stepBotGroup.get(4));

        // Serializes the arrays of all characters and add them into a LinkedList
        LinkedList<String> stepBotCharacters = new LinkedList<>();

        // The payload is a JSON array of JSON strings, so each bot is encoded twice; a bot
        // serialized as {"a":1} appears in the array as the escaped string "{\"a\":1}".
        stepBotCharacters.add(stepBotJson);
        stepBotCharacters.add(iceBearJson);
        stepBotCharacters.add(ninjaPengJson);
        stepBotCharacters.add(catPuchinoJson);
        stepBotCharacters.add(runnyBunnyJson);

        // Converts the LinkedList to Json and then to a byte array
        String stepBotCharactersJson = gson.toJson(stepBotCharacters);
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        byte[] stepBotCharactersByteArray = stepBotCharactersJson.getBytes();

        // Replaces any client from an earlier call; this is the client writeSnapshot commits
        // through.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Plus.API)
                .addScope(Plus.SCOPE_PLUS_LOGIN)
                .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                .addApi(Drive.API).addScope(Drive.SCOPE_APPFOLDER)
                .build();

        mGoogleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(Bundle connectionHint) {
                Log.d(TAG, "onConnected");
                mGoogleApiClient.disconnect();
            }

            @Override
            public void onConnectionSuspended(int cause) {
                Log.d(TAG, "onConnectionSuspended");
            }
        });

        mGoogleApiClient.registerConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(ConnectionResult connectionResult) {
                Log.d(TAG, "onConnectionFailed");
            }
        });

        // connect returns immediately; the connected or failed callback runs later.
        mGoogleApiClient.connect();

        Bitmap coverImage = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);

    }


    /**
     * Writes the given data into the snapshot and commits it with a new cover image and description.
     *
     * @param snapshot Initialized Snapshot with all the bots
     * @param data The byte array with the serialized arrays of all characters
     * @param coverImage Cover image of the snapshot
     * @param desc Description of the snapshot
     * @return a PendingResult for the commit
     */
    public PendingResult<Snapshots.CommitSnapshotResult> writeSnapshot(
                                                                                        Snapshot snapshot,
                                                                                        byte[] data,
                                                                                        Bitmap coverImage, String desc) {

        // Set the data payload for the snapshot
        snapshot.getSnapshotContents().writeBytes(data);

        // Create the change operation
        SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
                .setCoverImage(coverImage)
                .setDescription(desc)
                .build();

        // Uses the client stored by saveBotGPG, so saveBotGPG must have run and that client must
        // be connected when this is called.
        return Games.Snapshots.commitAndClose(mGoogleApiClient, snapshot, metadataChange);
    }



    /**
     * Kept separate so the API 14 callback types load only when onCreate's version check passes.
     */
    private static final class Api14 {
        private static void registerActivityLifecycleCallbacks(final SBApp application) {
            application.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

                @Override
                public void onActivityStarted(Activity activity) {
                    // Both started and resumed set the field, so it points at the latest activity
                    // to come forward.
                    application.currentActivity = activity;

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    application.currentActivity = activity;
                }

                @Override
                public void onActivityPaused(Activity activity) {}

                @Override
                public void onActivityStopped(Activity activity) {
                    // Clears the field only when the stopped activity is still the tracked one.
                    // Going from A to B, B starts and resumes before A stops, so A's stop leaves B
                    // in place.
                    if (activity == application.currentActivity) {
                        application.currentActivity = null;
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
                @Override
                public void onActivityDestroyed(Activity activity) {}
            });
        }
    }

}
