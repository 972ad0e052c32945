/*
 * Checks how the app stores its five bots as JSON in the sb_options preferences and exchanges them
 * with the other device through the Wearable data layer, running as the phone app unless a test
 * sets SBWearApp. Setup drains the start's own work and then clears the data layer, so each test
 * sees only what it triggers. Helpers read stored bot JSON back, find the sent /botdata item, and
 * build an incoming bot item with a chosen distance and version. Tests then drive SBApp,
 * SBBotSync, SBWearableListener, SBAvatarSync and SBUpgradeHelper directly and check both the
 * preferences and the data layer.
 */
package us.soldatix.stepbot;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.LocalGames;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.LocalDataLayer;
import com.google.android.gms.wearable.Wearable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.Date;

import us.soldatix.stepbot.Activities.Character.SBBotSelectSliderActivity;
import us.soldatix.stepbot.Activities.Tutorial.SBTutorialActivity;
import us.soldatix.stepbot.Application.SBApp;
import us.soldatix.stepbot.Application.SBWearApp;
import us.soldatix.stepbot.Bot.Model.SBBotData;
import us.soldatix.stepbot.Data.SBAchievement;
import us.soldatix.stepbot.Data.SBPreferences;
import us.soldatix.stepbot.Data.SBUpgradeHelper;
import us.soldatix.stepbot.Sync.SBAvatarSync;
import us.soldatix.stepbot.Sync.SBBotSync;
import us.soldatix.stepbot.Sync.SBWearableListener;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Saving the bots and the sync between the phone and the watch (issue 9); phone app unless noted. */
public class SyncTest extends SBTestBase {

    /**
     * The running application: phone or watch app, depending on the test's Config.
     */
    private SBApp app;
    /**
     * Passed to the listener and sync calls, and used to read back what the app put into the data
     * layer.
     */
    private GoogleApiClient client;

    /**
     * The looper is drained before the clear so that items sent by the app's own start are already
     * stored and get removed; clearing first would let them arrive later and look like a test's
     * send.
     */
    @Before
    public void started() {
        app = SBApp.instance;
        client = new GoogleApiClient.Builder(app).addApi(Wearable.API).build();
        idle(); // the start's own reads and sends
        LocalDataLayer.clear();
    }

    /**
     * Runs every task already due on the main looper without moving its clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SharedPreferences options() {
        return app.getSharedPreferences("sb_options", Context.MODE_PRIVATE);
    }

    /**
     * Returns null when nothing is stored under the key, since Gson gives null for a null string.
     */
    private SBBotData saved(String key) {
        return app.gson.fromJson(options().getString(key, null), SBBotData.class);
    }

    /** The bots this app has put into the data layer, or null. */
    private DataItem sentBots() {
        for (DataItem item : Wearable.DataApi.getDataItems(client).await()) {
            // Matches on the end of the path only, so either device's host matches; the first
            // match is returned.
            if (item.getUri().getPath().endsWith("/botdata")) {
                return item;
            }
        }
        return null;
    }

    /** A bot item as the other device puts it: its five bots, and for the phone the current id and name. */
    private DataItem botsFrom(String node, String myBot, String thirdBot, int currentBotId) {
        DataMap map = new DataMap();
        map.putString("sb_stepBot", myBot);
        map.putString("sb_iceBear", "{}");
        map.putString("sb_ninjaPeng", thirdBot);
        map.putString("sb_catPuchino", "{}");
        map.putString("sb_runnyBunny", "{}");
        // A negative id builds the watch's form of the item, with no bot id, current character or
        // unlock flag.
        if (currentBotId >= 0) {
            map.putInt("sb_bot_id", currentBotId);
            map.putString("sb_current_character", "PENGY");
            map.putBoolean("sb_unlock_third", true);
        }
        // Scores are always included, so a receiver can be shown to ignore them.
        map.putString("currentTopPlayersScores", "[{rank:1}]");
        // The node string becomes the item's host, which is how the tests mark the sending device.
        return LocalDataLayer.newDataItem(node, "/files/botdata", map);
    }

    /**
     * Unquoted keys are accepted by Gson's lenient parsing; for example botJson(9000, 41) gives
     * {distanceWalked:9000, lastVersionCode:41}.
     */
    private String botJson(int distance, int versionCode) {
        return "{distanceWalked:" + distance + ", lastVersionCode:" + versionCode + "}";
    }

    @Test
    public void saveBotStoresTheFiveBotsAndSendsThemWithTheCurrentBotUnlocksAndScores() {
        String[] keys = {"sb_stepBot", "sb_iceBear", "sb_ninjaPeng", "sb_catPuchino", "sb_runnyBunny"};
        // Distances 1000 to 1004 make every slot distinct, so a bot saved or sent under the wrong
        // key fails the loop below.
        for (int i = 0; i < 5; i++) {
            app.stepBotGroup.get(i).setDistanceWalked(1000 + i);
        }
        app.saveBotID(3, "CAT");
        app.unlockSecondary = true;
        app.currentPlayerScore = WatchTest.score(1, "Me", 7000);
        app.currentTopPlayersScores = Collections.singletonList(app.currentPlayerScore);

        app.saveBot(true);
        // Lets any queued send complete before the data layer is read.
        idle();
        DataItem item = sentBots();
        // The host is the sending node, here the phone app.
        assertEquals("sbgoogleplayapp", item.getUri().getHost());
        DataMap map = DataMapItem.fromDataItem(item).getDataMap();
        for (int i = 0; i < 5; i++) {
            assertEquals(1000 + i, saved(keys[i]).getDistanceWalked());
            assertEquals(1000 + i, app.gson.fromJson(map.getString(keys[i]), SBBotData.class).getDistanceWalked());
        }
        assertEquals(3, map.getInt("sb_bot_id"));
        assertEquals("CAT", map.getString("sb_current_character"));
        // The key sent is sb_unlock_secondary, which mirrors the unlockSecondary flag set above.
        assertTrue(map.getBoolean("sb_unlock_secondary"));
        // Scores travel as one JSON string, so the check looks for the quoted name inside it.
        assertTrue(map.getString("currentTopPlayersScores").contains("\"Me\""));
    }

    @Test
    @Config(application = SBWearApp.class)
    public void theWatchSendsItsBotsWithoutBotIdOrScores() {
        app.saveBot(true);
        idle();
        DataMap map = DataMapItem.fromDataItem(sentBots()).getDataMap();
        assertEquals("sbwearapp", sentBots().getUri().getHost());
        assertNotNull(map.getString("sb_runnyBunny"));
        // The watch sends all five bots but none of the phone-only keys.
        assertFalse(map.containsKey("sb_bot_id"));
        assertFalse(map.containsKey("currentTopPlayersScores"));
    }

    @Test
    @Config(application = SBWearApp.class)
    public void theWatchAdoptsALongerWalkedPhoneBotWithTheCurrentBotAndName() throws Exception {
        // Taking the running version lets the incoming bot pass the version check; any other
        // version is refused, as the next test shows.
        int version = SBUpgradeHelper.getVersionCode(app);
        // As readAllCurrentDataItems replays a stored item at start.
        SBWearableListener.onDataItem(client, botsFrom("sbgoogleplayapp", botJson(9000, version),
                "{botName:'PENGY', botType:3}", 2), false);
        // Gson writes quoted keys, so the stored JSON is matched on "distanceWalked":9000.
        waitFor(() -> options().getString("sb_stepBot", "").contains("\"distanceWalked\":9000"));

        // Adoption replaces stepBot and puts that same object into slot 0, keeping the group at
        // five bots.
        assertEquals(9000, app.stepBot.getDistanceWalked());
        assertEquals(5, app.stepBotGroup.size());
        assertSame(app.stepBot, app.stepBotGroup.get(0));
        assertEquals(2, app.currentBotID);
        assertEquals("PENGY", app.stepBotGroup.get(2).getName());
        assertEquals(3, app.stepBot.getBotType());
        assertEquals(2, options().getInt("sb_bot_id", -1));
        assertEquals("PENGY", saved("sb_ninjaPeng").getName());
    }

    @Test
    @Config(application = SBWearApp.class)
    public void theWatchKeepsItsBotForAnotherVersionOrNoLongerWalk() {
        SBBotData mine = app.stepBot;
        int distance = mine.getDistanceWalked();
        int version = SBUpgradeHelper.getVersionCode(app);
        // Three refused cases: a longer walk from an older version, a longer walk from a newer
        // one, and an equal walk at the same version. Adoption therefore needs both the same
        // version and a strictly longer distance.
        for (String bot : new String[] {botJson(99999, version - 1), botJson(99999, version + 1),
                botJson(distance, version)}) {
            SBBotSync.receive(botsFrom("sbgoogleplayapp", bot, "{}", 2), app);
        }
        // The bot object is unchanged, and the bot id 2 in each item is not taken either.
        assertSame(mine, app.stepBot);
        assertEquals(distance, mine.getDistanceWalked());
        assertEquals(0, app.currentBotID);
    }

    @Test
    public void thePhoneAdoptsTheWatchBotThatWalkedFurtherButNotItsScores() {
        // An id of -1 leaves out the phone-only keys, as a watch item would.
        SBWearableListener.onNonLocalDataItem(client, botsFrom("sbwearapp",
                botJson(99999, SBUpgradeHelper.getVersionCode(app)), "{}", -1), true);
        assertEquals(99999, app.stepBot.getDistanceWalked());
        assertEquals(5, app.stepBotGroup.size());
        // The item does carry scores, but the phone's list stays null.
        assertNull(app.currentTopPlayersScores);
    }

    @Test
    public void thePhoneKeepsItsSelectedBotAndNameWhenAdoptingWatchBots() {
        // This names slot 3, while the incoming slot 3 arrives as {} with no name; the name must
        // survive adoption.
        app.saveBotID(3, "CAT");
        SBBotSync.receive(botsFrom("sbwearapp", botJson(99999, SBUpgradeHelper.getVersionCode(app)), "{}", -1), app);
        assertEquals(99999, app.stepBot.getDistanceWalked());
        assertEquals(3, app.currentBotID);
        assertEquals("CAT", app.stepBotGroup.get(3).getName());
    }

    @Test
    @Config(application = SBWearApp.class)
    public void theWatchTakesThePhoneUnlocks() {
        // botsFrom sets sb_unlock_third whenever a bot id is given, so this item carries the
        // unlock.
        SBBotSync.receive(botsFrom("sbgoogleplayapp", botJson(99999, SBUpgradeHelper.getVersionCode(app)), "{}", 2), app);
        assertTrue(app.unlockThird);
        // The unlock is stored in the options as well as set on the app.
        assertTrue(SBPreferences.getUnlockThird(options()));
    }

    @Test
    @Config(application = SBWearApp.class)
    public void replayingTheStoredItemsReadsThemAfterTheirBufferIsReleased() {
        // An item is stored first so that the replay has something to read; the check is that the
        // replay completes and the item is still present afterwards.
        app.saveBot(true);
        idle();
        SBWearableListener.readAllCurrentDataItems(client);
        idle();
        assertNotNull(sentBots());
    }

    @Test
    public void eachAvatarSentKeepsThoseSentBefore() {
        // Each send merges into one avatar item, so the second asset is added beside the first
        // instead of replacing the map.
        SBAvatarSync.sendBitmapToWear(app, client, Asset.createFromBytes(new byte[] {1}), "profileImage");
        SBAvatarSync.sendBitmapToWear(app, client, Asset.createFromBytes(new byte[] {2}), "friendImage_0");
        // get(0) relies on the avatar item being the only one, which holds because setup cleared
        // the layer.
        DataMap map = DataMapItem.fromDataItem(Wearable.DataApi.getDataItems(client).await().get(0)).getDataMap();
        assertNotNull(map.getAsset("profileImage"));
        assertNotNull(map.getAsset("friendImage_0"));
    }

    /**
     * A close command as the watch sends it, stamped with the given time in milliseconds.
     */
    private static DataItem closeCommand(long timestamp) {
        DataMap map = new DataMap();
        map.putLong("close_timestamp", timestamp);
        return LocalDataLayer.newDataItem("sbwearapp", "/close-app", map);
    }

    @Test
    public void aFreshCloseCommandFromTheWatchClosesEveryPhoneScreen() throws Exception {
        // Two different screens are open, so the check shows that every screen closes, not only
        // the front one.
        Activity title = Robolectric.buildActivity(SBTutorialActivity.class).setup().get();
        Activity select = Robolectric.buildActivity(SBBotSelectSliderActivity.class).setup().get();
        idle();
        // Wall-clock milliseconds, the unit close_timestamp holds; now - 6000 is one second past
        // the 5 s window.
        long now = new Date().getTime();
        // Older than 5 s, or replayed at start instead of arriving as a change: nothing closes.
        SBWearableListener.onNonLocalDataItem(client, closeCommand(now - 6000), true);
        SBWearableListener.onNonLocalDataItem(client, closeCommand(now), false);
        idle();
        assertFalse(title.isFinishing() || select.isFinishing());

        // arrive delivers the item through the listener service's onDataChanged as a live change,
        // so the fresh command now closes both screens.
        WatchTest.arrive(closeCommand(now));
        waitFor(() -> title.isFinishing() && select.isFinishing());
    }

    @Test
    public void upgradeFromVersion38OrLowerResetsTheDistanceWalkedALaterOneKeepsIt() {
        // An installed versionCode of 41 makes checkUpdate see an upgrade from the bot's
        // lastVersionCode.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 41;
        SBBotData bot = app.stepBot;
        bot.lastVersionCode = 38;
        bot.setDistanceWalked(12345);
        // Upgrading from 38 to 41 resets the walk: 12345 becomes 5000, the bot is stamped 41,
        // saved and sent.
        SBUpgradeHelper.checkUpdate(app);
        assertEquals(5000, bot.getDistanceWalked());
        assertEquals(41, saved("sb_stepBot").lastVersionCode);
        assertEquals(5000, saved("sb_stepBot").getDistanceWalked());
        idle();
        assertNotNull(sentBots());

        // Upgrading from 39 keeps the walk of 12345.
        bot.lastVersionCode = 39;
        bot.setDistanceWalked(12345);
        SBUpgradeHelper.checkUpdate(app);
        assertEquals(12345, bot.getDistanceWalked());
        assertEquals(41, saved("sb_stepBot").lastVersionCode);
    }

    @Test
    @Config(application = SBWearApp.class)
    public void aNewAchievementIsStoredSavedAndSentARepeatIsNot() {
        // Returns true only for an achievement the bot lacks; the achievement is recorded on the
        // bot, the bot is saved, and the bots are sent.
        assertTrue(app.unlockAchievement(SBAchievement.TWITTER_SHARE));
        assertTrue(app.stepBot.getUnlockedAchievements().contains(SBAchievement.TWITTER_SHARE));
        assertTrue(saved("sb_stepBot").getUnlockedAchievements().contains(SBAchievement.TWITTER_SHARE));
        idle();
        assertNotNull(sentBots());

        // With both stores empty, any save or send from the repeat call would show up again.
        LocalDataLayer.clear();
        options().edit().clear().commit();
        assertFalse(app.unlockAchievement(SBAchievement.TWITTER_SHARE));
        // A null achievement is refused in the same way.
        assertFalse(app.unlockAchievement(null));
        idle();
        assertNull(sentBots());
        assertNull(options().getString("sb_stepBot", null));
    }

    @Test
    public void thePhoneUnlocksEachNewAchievementOnPlayGamesOnceEvenIfSignedOutAtFirst() {
        // Unlocked while signed out of Play Games: kept on the bot but not marked as transmitted.
        assertTrue(app.unlockAchievement(SBAchievement.FACEBOOK_SHARE));
        idle();
        assertFalse(app.stepBot.getTransmittedAchievements().contains(SBAchievement.FACEBOOK_SHARE));

        // Once signed in, both the earlier and the new achievement reach Play Games, giving two
        // ids.
        SBGooglePlayApp.instance.gameHelper.onStart();
        idle();
        assertTrue(app.unlockAchievement(SBAchievement.TWITTER_SHARE));
        idle();
        assertEquals(2, LocalGames.getUnlockedAchievementIds().size());
        assertTrue(saved("sb_stepBot").getTransmittedAchievements().contains(SBAchievement.FACEBOOK_SHARE));

        // After the reset, a repeat unlock sends nothing, so each achievement reaches Play Games
        // once.
        LocalGames.reset();
        assertFalse(app.unlockAchievement(SBAchievement.TWITTER_SHARE));
        idle();
        assertTrue(LocalGames.getUnlockedAchievementIds().isEmpty());
    }
}
