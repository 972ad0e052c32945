/*
 * Drives the game screen's Stat, Booster, Map and Debug pages by clicking them, then checks the
 * bot's counts, the one-shot flags in the "sb_temps" preferences, the map markers' image matrices
 * and the score lists held on SBApp. Each test calls start() from the base class and then advances
 * the main looper with idle(), because the Bot page applies flags and refreshes its numbers only
 * on later looper runs. Scores placed on SBApp.instance before start() are what the Map page reads
 * when it builds its markers.
 */
package us.soldatix.stepbot;

import android.graphics.Matrix;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;

import java.util.Arrays;

import us.soldatix.stepbot.Application.SBApp;
import us.soldatix.stepbot.Data.SBScore;
import us.soldatix.stepbot.Map.SBDistance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The game screen's Stat, Booster, Map and Debug pages, and the leaderboard update. */
public class GameplayPagesTest extends SBGameplayTestBase {

    /**
     * The three arrays line up by index: STAT_COSTS[i] is the cost text for STAT_BUTTONS[i], and
     * the stat test walks them together.
     */
    private static final int[] STAT_BUTTONS = {R.id.sb_sta_button, R.id.sb_speed_button, R.id.sb_skill_button};
    private static final int[] STAT_COSTS = {R.id.sb_sta_value_text, R.id.sb_speed_value_text, R.id.sb_skill_value_text};
    /**
     * Ordered so that BOOSTERS[i] sets the preference "sb_runboost_" + (i + 1).
     */
    private static final int[] BOOSTERS = {R.id.sb_boosters_button_1, R.id.sb_boosters_button_2,
            R.id.sb_boosters_button_3, R.id.sb_boosters_button_4};

    @Test
    public void statPageSpendsStepsOnStaminaSpeedAndSkill() {
        start();
        int steps = bot().getStepCount();
        for (int i = 0; i < 3; i++) {
            assertEquals("+1000", text(STAT_COSTS[i]));
            click(STAT_BUTTONS[i]);
            // The first level of each stat costs 1000, so the expected count drops by 1000 for
            // each button.
            steps -= 1000;
            assertEquals(steps, bot().getStepCount());
            // The click itself sets the flag. The idle(500) below lets the Bot page read and clear
            // it, so the next check passes true as the default, which makes a missing key fail as
            // well.
            assertTrue(prefs("sb_temps").getBoolean("sb_attribute_increase", false));
            idle(500);
            // The Bot page consumes the flag and shows the new count; the next level costs more
            assertFalse(prefs("sb_temps").getBoolean("sb_attribute_increase", true));
            assertEquals(String.valueOf(steps), text(R.id.sb_step_count));
            // After one purchase the next level of that same stat shows +2000.
            assertEquals("+2000", text(STAT_COSTS[i]));
        }
        assertEquals(1, bot().getBotStaminaLevel());
        assertEquals(1, bot().getBotSpeedLevel());
        assertEquals(1, bot().getBotSkillLevel());
    }

    @Test
    public void statNeedsMoreStepsThanTheCost() {
        start();
        // Exactly 1000 steps, equal to the first cost, and every button refuses, so a purchase
        // needs strictly more steps than its price.
        setSteps(1000);
        for (int button : STAT_BUTTONS) {
            click(button);
        }
        assertEquals(1000, bot().getStepCount());
        assertEquals(0, bot().getBotStaminaLevel() + bot().getBotSpeedLevel() + bot().getBotSkillLevel());
        assertFalse(prefs("sb_temps").getBoolean("sb_attribute_increase", false));
    }

    @Test
    public void eachBoosterSetsItsFlagAndTheBotPagePaysItOnce() {
        start();
        setSteps(20000);
        // Costs as the Bot page deducts them: booster 2 takes 500 and the others take 100.
        int[] costs = {100, 500, 100, 100};
        for (int i = 0; i < 4; i++) {
            int before = bot().getStepCount();
            click(BOOSTERS[i]);
            // The click only sets the flag; the steps stay untouched until the Bot page runs.
            assertTrue(prefs("sb_temps").getBoolean("sb_runboost_" + (i + 1), false));
            // The Bot page takes the cost once
            idle(1000);
            assertEquals(before - costs[i], bot().getStepCount());
        }
    }

    @Test
    public void boostersNeedMoreStepsThanTheirThreshold() {
        start();
        // One step below each booster's gate. Boosters 3 and 4 are refused at 4999 although they
        // cost only 100, so their gate is set apart from their cost.
        int[] thresholds = {99, 499, 4999, 4999};
        for (int i = 0; i < 4; i++) {
            setSteps(thresholds[i]);
            click(BOOSTERS[i]);
            idle(200);
            assertFalse(prefs("sb_temps").getBoolean("sb_runboost_" + (i + 1), false));
            assertEquals(thresholds[i], bot().getStepCount());
        }
    }

    @Test
    public void mapShowsOwnPositionAndFriendsFromTheScores() {
        // Distances on three different legs of the route
        SBScore me = score("Player", 1100000);
        SBScore friend = score("Friend", 533000);
        // The player's own score is in the list too, yet only one friend marker is drawn, so the
        // entry that is currentPlayerScore is left out.
        SBApp.instance.currentTopPlayersScores = Arrays.asList(friend, me);
        SBApp.instance.currentPlayerScore = me;
        start();
        idle(1000);
        ViewGroup friends = (ViewGroup) activity.findViewById(R.id.sb_map_indicator_container);
        assertEquals(1, friends.getChildCount());
        assertAt(533000, (ImageView) friends.getChildAt(0));
        ImageView own = (ImageView) activity.findViewById(R.id.sb_map_indicator);
        // The own marker follows the bot's walked distance, not the distance in the player's
        // score.
        assertAt(bot().getDistanceWalked(), own);
        bot().walk(150000);
        idle(1000);
        // Walking moves the own marker on the next refresh, without restarting the page.
        assertAt(305000, own);
    }

    @Test
    public void mapDrawsNoFriendsWithoutScoresAndAllWithoutOwnScore() {
        start();
        idle(1000);
        ViewGroup friends = (ViewGroup) activity.findViewById(R.id.sb_map_indicator_container);
        assertEquals(0, friends.getChildCount());
        // The scores arrive while paused; the page looks again when resumed
        controller.pause();
        idle(0);
        // With no own score nothing is excluded, so both entries get markers, the player's name
        // included.
        SBApp.instance.currentTopPlayersScores = Arrays.asList(score("Friend", 12000), score("Player", 3000));
        SBApp.instance.currentPlayerScore = null;
        controller.resume();
        idle(1000);
        assertEquals(2, friends.getChildCount());
    }

    @Test
    public void debugPageShowsTheBotsValues() {
        start();
        // The values are changed on the bot directly; idle(500) gives the Debug page time to
        // refresh before its texts are read.
        bot().takeSteps(1234);
        bot().walk(100);
        bot().setBotSpeedLevel(3);
        idle(500);
        assertEquals(String.valueOf(bot().getStepCount()), text(R.id.sb_debug_steps_value));
        assertEquals(String.valueOf(bot().getDistanceWalked()), text(R.id.sb_debug_distance_value));
        assertEquals(String.valueOf(bot().getEnergyCount()), text(R.id.sb_debug_hp_value));
        assertEquals("3", text(R.id.sb_debug_speed_value));
    }

    @Test
    public void leavingTheGameSubmitsTheDistanceAndRefreshesTheScores() {
        start();
        bot().walk(1000);
        controller.pause();
        idle(0);
        long distance = bot().getDistanceWalked();
        // On pause the walked distance becomes the player's score, and the top list is refreshed
        // to a single entry holding that same distance.
        assertEquals(distance, SBApp.instance.currentPlayerScore.getRawScore());
        assertEquals(1, SBApp.instance.currentTopPlayersScores.size());
        assertEquals(distance, SBApp.instance.currentTopPlayersScores.get(0).getRawScore());
    }

    @Test
    public void leaderboardIsSkippedWhileSignedOut() {
        start();
        // With the client disconnected before the pause, both score fields stay null, so neither
        // the submission nor the refresh ran.
        SBGooglePlayApp.instance.gameHelper.getApiClient().disconnect();
        controller.pause();
        idle(0);
        assertNull(SBApp.instance.currentTopPlayersScores);
        assertNull(SBApp.instance.currentPlayerScore);
    }

    /**
     * Builds a score holding only a display name and a distance, which is all the Map page and
     * these checks use.
     */
    private static SBScore score(String name, long distance) {
        SBScore score = new SBScore();
        score.setScoreHolderDisplayName(name);
        score.setRawScore(distance);
        return score;
    }

    private void assertAt(int distance, ImageView marker) {
        // The 320 x 320 map is stretched over the map image; the marker (50 px here) is centred
        Point point = new SBDistance().setCoordinatesFromDistance(distance);
        View map = activity.findViewById(R.id.sb_map_image);
        float[] values = new float[9];
        marker.getImageMatrix().getValues(values);
        // Worked example: point.x 160 on a map 640 px wide gives 160 × 640 / 320 − 25 = 295 as the
        // x translation. The 0.5 tolerance absorbs rounding.
        assertEquals(point.x * map.getWidth() / 320.0 - 25, values[Matrix.MTRANS_X], 0.5);
        assertEquals(point.y * map.getHeight() / 320.0 - 25, values[Matrix.MTRANS_Y], 0.5);
    }
}
