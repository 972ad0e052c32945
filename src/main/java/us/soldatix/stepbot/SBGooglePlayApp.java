/*
 * Application subclass that sends achievement unlocks on to Google Play Games. The constructor
 * stores itself in a static field through which activities reach gameHelper, which onCreate
 * builds. unlockAchievement defers to the base class first, then sends each unlocked achievement
 * not yet marked as transmitted; a successful callback marks it and saves the bot.
 */
package us.soldatix.stepbot;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.achievement.Achievements;

import us.soldatix.stepbot.Application.SBApp;
import us.soldatix.stepbot.Data.SBAchievement;

public class SBGooglePlayApp extends SBApp {

    /**
     * Set as soon as the app object is constructed, but gameHelper is only usable after onCreate.
     */
    public static SBGooglePlayApp instance;

    public MultiActivityGameHelper gameHelper;

    public SBGooglePlayApp() {
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        gameHelper = new MultiActivityGameHelper(this);
    }

    @Override
    public boolean unlockAchievement(final SBAchievement achievement) {
        // When the base class refuses the unlock, nothing is sent.
        if(!super.unlockAchievement(achievement)) {
            return false;
        }

        try {
            GoogleApiClient client = gameHelper.getApiClient();

            // Sends all pending unlocks, not just this one, so any that failed before are retried
            // on the next unlock.
            for(final SBAchievement toSend: stepBot.getUnlockedAchievements()) {
                if(!stepBot.getTransmittedAchievements().contains(toSend)) {
                    Games.Achievements.unlockImmediate(client, toSend.getId()).setResultCallback(new ResultCallback<Achievements.UpdateAchievementResult>() {
                        @Override
                        public void onResult(Achievements.UpdateAchievementResult updateAchievementResult) {
                            // An already-unlocked status also counts as success, so an achievement
                            // unlocked elsewhere stops being resent.
                            if (updateAchievementResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK ||
                                    updateAchievementResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_ACHIEVEMENT_UNLOCKED) {
                                stepBot.getTransmittedAchievements().add(toSend);
                                saveBot(true);
                            }
                        }
                    });
                }
            }
        } catch(IllegalStateException ise) {
            // The method still returns true; untransmitted achievements stay pending for a later
            // unlock.
            Log.e(LOG_TAG, "Not logged in yet, can't transmit unlock", ise);
        }

        return true;
    }

    private static final String LOG_TAG = SBGooglePlayApp.class.getSimpleName();

}
