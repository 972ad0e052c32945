package us.soldatix.stepbot;

import org.junit.Test;

import us.soldatix.stepbot.Application.SBApp;
import us.soldatix.stepbot.Bot.Model.SBBotData;
import us.soldatix.stepbot.Data.SBAchievement;
import us.soldatix.stepbot.Map.SBCity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Bot/Model/SBBotData rules the Bot page rests on: energy bounds, level thresholds, walking. */
public class BotRulesTest extends SBTestBase {

    @Test
    public void energyStaysBetweenZeroAndTheStaminaMax() {
        SBBotData bot = new SBBotData();
        for (int i = 0; i < 6; i++) {
            bot.changeEnergy(10);
        }
        assertEquals(100, bot.getEnergyCount());
        bot.setBotStaminaLevel(2); // +10 to the max
        bot.changeEnergy(10);
        bot.changeEnergy(10);
        assertEquals(110, bot.getEnergyCount());
        bot.changeEnergy(-1000);
        assertEquals(0, bot.getEnergyCount());
    }

    @Test
    public void eachLevelNeedsTwiceTheTapsOfTheLastUpToTwenty() {
        SBBotData bot = new SBBotData();
        assertFalse(bot.levelUpCheck(0));
        assertTrue(bot.levelUpCheck(1));
        for (int level = 1; level < 20; level++) {
            bot.setBotLevel(level);
            int needed = 10 << (level - 1);
            assertFalse("level " + level, bot.levelUpCheck(needed - 1));
            assertTrue("level " + level, bot.levelUpCheck(needed));
        }
        bot.setBotLevel(20);
        assertFalse(bot.levelUpCheck(Integer.MAX_VALUE));
    }

    @Test
    public void walkingDoublesAndUnlocksEachCityReached() {
        SBBotData bot = SBApp.instance.stepBot;
        bot.setDistanceWalked(0);
        bot.walk(SBCity.SEA.distanceFeet / 2 - 1);
        assertEquals(SBCity.SEA.distanceFeet - 2, bot.getDistanceWalked());
        assertTrue(bot.getUnlockedAchievements().contains(SBAchievement.SAN_FRANCISCO));
        assertFalse(bot.getUnlockedAchievements().contains(SBAchievement.SEATTLE));
        bot.walk(1);
        assertTrue(bot.getUnlockedAchievements().contains(SBAchievement.SEATTLE));

        bot.setDistanceWalked(2 * SBCity.MCO.distanceFeet - 2);
        bot.walk(0);
        assertTrue(bot.getUnlockedAchievements().contains(SBAchievement.FIRST_TEN_CITIES));
        assertFalse(bot.getUnlockedAchievements().contains(SBAchievement.FIRST_TEN_CITIES_TWICE));
        bot.walk(1);
        assertTrue(bot.getUnlockedAchievements().contains(SBAchievement.FIRST_TEN_CITIES_TWICE));
    }

    @Test
    public void eachPlaceOfTheRouteIsCurrentFromItsDistanceOn() {
        SBCity[] route = SBCity.values();
        for (int i = 2; i < route.length - 1; i++) {
            assertEquals(route[i - 1], SBCity.getCurrentCity(route[i].distanceFeet - 1));
            assertEquals(route[i], SBCity.getCurrentCity(route[i].distanceFeet));
        }
        assertEquals(SBCity.PHX, SBCity.getCurrentCity(1600000));
        assertEquals(SBCity.MCI, SBCity.getCurrentCity(5200000));
        assertEquals(SBCity.IAH, SBCity.getCurrentCity(6000000));
    }
}
