/*
 * Unit tests of SBBotData, SBCity and SBDistance that run against model objects without any
 * activity. Some use a fresh SBBotData, others SBApp.instance.stepBot as SBTestBase prepares it.
 * They pin the energy ceiling and its stamina bonus, the tap threshold for each level, distance
 * doubling and the achievements it unlocks, and the lookup of the current place along the route.
 */
package us.soldatix.stepbot;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.Date;

import us.soldatix.stepbot.Application.SBApp;
import us.soldatix.stepbot.Bot.Model.SBBotData;
import us.soldatix.stepbot.Data.SBAchievement;
import us.soldatix.stepbot.Map.SBCity;
import us.soldatix.stepbot.Map.SBDistance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Bot/Model/SBBotData rules the Bot page rests on: energy bounds, level thresholds, walking. */
public class BotRulesTest extends SBTestBase {

    @Test
    public void energyStaysBetweenZeroAndTheStaminaMax() {
        SBBotData bot = new SBBotData();
        for (int i = 0; i < 6; i++) {
            // Six charges of 10 stop at 100, the base maximum.
            bot.changeEnergy(10);
        }
        assertEquals(100, bot.getEnergyCount());
        bot.setBotStaminaLevel(2); // +10 to the max
        bot.changeEnergy(10);
        bot.changeEnergy(10);
        assertEquals(110, bot.getEnergyCount());
        bot.changeEnergy(-5); // a loss is taken as it is
        assertEquals(105, bot.getEnergyCount());
        bot.changeEnergy(-1000);
        assertEquals(0, bot.getEnergyCount());
    }

    @Test
    public void chargedAndInARowAchievementsNeedTheDaysToPass() {
        SBBotData bot = SBApp.instance.stepBot;
        bot.changeEnergy(10); // the bot was made today
        for (SBAchievement achievement : new SBAchievement[] {SBAchievement.CHARGED_FOR_A_DAY, SBAchievement.CHARGED_FOR_A_WEEK, SBAchievement.CHARGED_FOR_TWENTY_DAYS}) {
            assertFalse(achievement.name(), bot.getUnlockedAchievements().contains(achievement));
        }

        // Four goals in a row, the last two days ago: today's goal starts the streak again
        JsonObject saved = SBApp.instance.gson.toJsonTree(bot).getAsJsonObject();
        saved.addProperty("dailyGoalsEarnedInARow", 4);
        saved.add("lastDailyGoalEarnedDate", SBApp.instance.gson.toJsonTree(new Date(System.currentTimeMillis() - 2 * 86400000L)));
        bot = SBApp.instance.gson.fromJson(saved, SBBotData.class);
        bot.takeSteps(8001);
        // The streak is read back through Gson too, as a JSON property rather than through a
        // getter.
        assertEquals(0, SBApp.instance.gson.toJsonTree(bot).getAsJsonObject().get("dailyGoalsEarnedInARow").getAsInt());
    }

    @Test
    public void eachLevelNeedsTwiceTheTapsOfTheLastUpToTwenty() {
        SBBotData bot = new SBBotData();
        assertFalse(bot.levelUpCheck(0));
        assertTrue(bot.levelUpCheck(1));
        for (int level = 1; level < 20; level++) {
            bot.setBotLevel(level);
            // Threshold 10 << (level - 1) gives 10 taps at level 1, 20 at level 2, 40 at level 3,
            // and so on up to 10 * 2^18 = 2,621,440 at level 19. Level 0 needs 1.
            int needed = 10 << (level - 1);
            assertFalse("level " + level, bot.levelUpCheck(needed - 1));
            assertTrue("level " + level, bot.levelUpCheck(needed));
        }
        bot.setBotLevel(20);
        // At level 20 no tap count levels up, not even Integer.MAX_VALUE.
        assertFalse(bot.levelUpCheck(Integer.MAX_VALUE));
    }

    @Test
    public void walkingDoublesAndUnlocksEachCityReached() {
        SBBotData bot = SBApp.instance.stepBot;
        bot.setDistanceWalked(0);
        bot.walk(SBCity.SEA.distanceFeet / 2 - 1);
        // walk doubles its argument: SEA / 2 - 1 becomes SEA - 2 feet, just short of Seattle.
        // walk(1) then adds 2 and reaches it.
        assertEquals(SBCity.SEA.distanceFeet - 2, bot.getDistanceWalked());
        assertTrue(bot.getUnlockedAchievements().contains(SBAchievement.SAN_FRANCISCO));
        assertFalse(bot.getUnlockedAchievements().contains(SBAchievement.SEATTLE));
        bot.walk(1);
        assertTrue(bot.getUnlockedAchievements().contains(SBAchievement.SEATTLE));

        bot.setDistanceWalked(2 * SBCity.MCO.distanceFeet - 2);
        // walk(0) adds no distance but still runs the achievement checks at the current distance,
        // 2 short of a second pass of MCO.
        bot.walk(0);
        assertTrue(bot.getUnlockedAchievements().contains(SBAchievement.FIRST_TEN_CITIES));
        assertFalse(bot.getUnlockedAchievements().contains(SBAchievement.FIRST_TEN_CITIES_TWICE));
        bot.walk(1);
        assertTrue(bot.getUnlockedAchievements().contains(SBAchievement.FIRST_TEN_CITIES_TWICE));
    }

    @Test
    public void eachPlaceOfTheRouteIsCurrentFromItsDistanceOn() {
        SBCity[] route = SBCity.values();
        // Skips the first two places and the last. For each place in between, one foot before its
        // distance still gives the previous place.
        for (int i = 2; i < route.length - 1; i++) {
            assertEquals(route[i - 1], SBCity.getCurrentCity(route[i].distanceFeet - 1));
            assertEquals(route[i], SBCity.getCurrentCity(route[i].distanceFeet));
        }
        assertEquals(SBCity.PHX, SBCity.getCurrentCity(1600000));
        assertEquals(SBCity.MCI, SBCity.getCurrentCity(5200000));
        assertEquals(SBCity.IAH, SBCity.getCurrentCity(6000000));
        // South from Chicago the marker keeps Chicago's x
        assertEquals(SBCity.ORD.x, new SBDistance().setCoordinatesFromDistance((SBCity.ORD.distanceFeet + SBCity.NINTH_CHECKPOINT.distanceFeet) / 2).x);
    }
}
