/*
 * Holds one bot's saved state (energy, steps, mood, attributes, level, achievement sets and
 * per-day counters) and the rules that change it. The energy, step and boost methods keep daily
 * counters keyed by a stored Date, reset them when the local calendar day changes, and report
 * milestones through SBApp.instance.unlockAchievement. Several public static values (energy max,
 * milliseconds per meter, milliseconds per energy use) are rewritten from attribute levels by
 * updateEnergyMax and walk, so every instance sees whatever the last call wrote. The static
 * updateEnergyDistance uses the timestamp saved by updateLastTimePlayedTimestampSeconds to charge
 * SBApp.instance.stepBot for time spent away, calling walk and changeEnergy on it. The animation,
 * level and quote methods map a mode number and botType to drawable ids, animeState codes and
 * display strings.
 */
package us.soldatix.stepbot.Bot.Model;

import android.util.Log;

import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;

import us.soldatix.stepbot.Application.SBApp;
import us.soldatix.stepbot.Bot.Characteristics.SBAttributeData;
import us.soldatix.stepbot.Data.SBAchievement;
import us.soldatix.stepbot.Map.SBCity;
import us.soldatix.stepbot.lib.R;

public class SBBotData{
    //Base Energy Values
    public static int NATURAL_ENERGY_MAX = 100;
    private static final int INITIAL_ENERGY = 50;
    /**
     * Energy points used per TIME_TO_USE_ENERGY_RATE_MS interval in updateEnergyDistance; this
     * class only reads it, so it stays at 1 unless code outside this class changes it.
     */
    private static double energyRate = 1; //no boosts
    public static final int NATURAL_MOOD_MAX = 1000;

    //Base Step Values
    public static int TIME_TO_WALK_ONE_METER_NO_BOOST_MS = 2000;
    /**
     * Milliseconds per energyRate unit of drain; walk overwrites it with the skill bonus, and
     * updateEnergyDistance divides by it.
     */
    public static int TIME_TO_USE_ENERGY_RATE_MS = 5000;
    /**
     * Also seeds totalStepsEarned and stepsEarnedToday, so a new bot already counts 5000 toward
     * the 6000 total and 8000 daily thresholds in takeSteps.
     */
    public static final int INITIAL_STEPS = 5000;

    //Base Attribute Values
    public static final int ATTRIBUTE_MAX = 1000;
    private static final int INITIAL_MOOD = 500;

    private static final String LOG_TAG = SBBotData.class.getSimpleName();

    /**
     * Stays -1 until setBotID assigns a real id.
     */
    private int botID = -1;

    private int animeState;
    private int botLevel;
    private int botColor;
    private int botType;
    /**
     * walk adds twice the requested amount here, and the result is compared against
     * SBCity.distanceFeet for city achievements and getCurrentCity.
     */
    private int distanceWalked;//in meters

    //User's stepbot
    private int energyCount = INITIAL_ENERGY;
    //Several achievements are linked to this. Only count concurrent, so can't just re-calculate on the fly.
    private int energyChargedToday = INITIAL_ENERGY;

    //Date which the above number is associated with.
    private Date energyChargedTodayDate = new Date();

    private int stepCount = INITIAL_STEPS;
    private int tapCount;
    private String botName ="STEPBOT";
    /**
     * Both sets are returned by reference from their getters, so a caller that adds to the
     * returned set changes this bot's stored set.
     */
    private EnumSet<SBAchievement> unlockedAchievements = EnumSet.noneOf(SBAchievement.class);
    private EnumSet<SBAchievement> transmittedAchievementsV2 = EnumSet.noneOf(SBAchievement.class);

    /**
     * Only positive takeSteps amounts add to this total; spending steps never lowers it.
     */
    private long totalStepsEarned = INITIAL_STEPS;
    /**
     * Reset to the first amount of a new day by takeSteps; the paired date below marks which day
     * the count belongs to.
     */
    private int stepsEarnedToday = INITIAL_STEPS;
    private Date stepsEarnedTodayDate = new Date();

    /**
     * Counts boost calls on the day held in boostsUsedTodayDate; boost resets it to 1 on a new
     * day.
     */
    private int boostsUsedToday;
    private Date boostsUsedTodayDate = new Date();

    /**
     * Null until the first daily goal; isYesterday treats null as false, so the first goal leaves
     * the streak count unchanged.
     */
    private Date lastDailyGoalEarnedDate;
    //Number of days in a row bot has received 8000 or more steps.
    private int dailyGoalsEarnedInARow;

    /**
     * Set at construction, so the charged-for-N-days achievements in changeEnergy count from
     * creation until energy first reaches zero.
     */
    private Date lastDischargeDate = new Date(); //Date bot hit 0 energy.

    private int playCount;

    /**
     * Kept within 0..ATTRIBUTE_MAX by setMoodCount.
     */
    private int moodCount = INITIAL_MOOD;
    private int moodToday = INITIAL_MOOD;

    /**
     * Base attributes start at 10 and levelUp adds 10 to the strength, agility and intelligence
     * values; the getEffective methods scale them by the character's multipliers.
     */
    private int botSTR = 10;
    private int botINT = 10;
    private int botAGI = 10;
    private int botSTAMINA = 10;
    private int botSKILL = 10;
    private int botSPEED = 10;
    private Boolean botStaminaMastery = false;
    private Boolean botSpeedMastery = false;
    private Boolean botSkillMastery = false;
    /**
     * These levels are passed to SBAttributeData to derive the energy max (stamina), walk time
     * (speed) and energy-use interval (skill).
     */
    private int botSkillLevel;
    private int botSpeedLevel;
    private int botStaminaLevel;

    public int lastStepCounterSensorValue;

    public int lastVersionCode;

    /**
     * Seconds since the epoch, truncated to int; 0 means no timestamp was stored yet.
     */
    private int lastTimePlayedTimestampSeconds; //stores last timestamp when the app closed.


    public int getBotID() {
        return botID;
    }
    public int getAnimeState() {
        return animeState;
    }

    public int getBotLevel() {
        return botLevel;
    }

    public int getBotColor() {
        return botColor;
    }

    public int getBotType() {
        return botType;
    }

    public int getDistanceWalked() {
        return distanceWalked;
    }

    public int getEnergyCount() { return energyCount;}

    public void updateEnergyMax(){
        // Rewrites the shared static max as 100 plus the stamina bonus (a whole number), e.g.
        // a bonus of 12 gives 112. All instances see the last value written.
        NATURAL_ENERGY_MAX = 100 + SBAttributeData.getStaminaBonus(botStaminaLevel, getCharacter().staminaMastery);
    }

    /**
     * Refreshes the shared max from the current stamina level before returning it, so a level
     * change takes effect on the next call; each call also writes an info log line.
     */
    public int getEnergyMax(){
        updateEnergyMax();

        Log.i(LOG_TAG, "BOT CURRENT HEALTH: "+energyCount+" | BOT MAX HEALTH: "+NATURAL_ENERGY_MAX);
        return NATURAL_ENERGY_MAX;
    }

    /**
     * Sets energy to the freshly recomputed maximum rather than the static field's previous value.
     */
    public void fillEnergyMax(){
       energyCount = getEnergyMax();
    }

    public int getMoodCount() {
        return moodCount;
    }

    public int getStepCount() {
        return stepCount;
    }

    public int getTapCount() {
        return tapCount;
    }

    public String getName() {
        return botName;
    }

    public void setBotID(int bot_id) {
        botID = bot_id;
    }

    public void setAnimeState(int state) {
        animeState = state;
    }

    public void setBotColor(int color) {
        botColor = color;
    }

    public void setBotLevel (int level) {
        botLevel = level;
    }

    public void setBotType(int bot) {
        botType = bot;
    }

    /**
     * Clamps into 0..ATTRIBUTE_MAX, e.g. 1200 stores 1000 and -5 stores 0.
     */
    public void setMoodCount(int count) {
        if (count > ATTRIBUTE_MAX) {
            moodCount = ATTRIBUTE_MAX; // MAX MOOD POINTS
        } else if (count < 0) {
            moodCount = 0; //No negative mood
        } else {
            moodCount = count;
        }
    }

    /**
     * botType indexes SBBotCharacter.values() directly; a type past the last constant maps to
     * NONE.
     */
    public SBBotCharacter getCharacter(){
        return (botType>= SBBotCharacter.values().length)?SBBotCharacter.NONE:SBBotCharacter.values()[botType];
    }

    public int getEffectiveStrength() {
        // Rounds up after scaling, e.g. botSTR 10 with a multiplier of 1.25 gives 12.5, stored as
        // 13, then the result is capped at ATTRIBUTE_MAX.
        int effectiveStrength = (int) Math.ceil(botSTR * getCharacter().strengthMultiplier);
        return Math.min(effectiveStrength, ATTRIBUTE_MAX); //prevent going over max strength
    }

    public int getEffectiveIntelligence() {
        int effectiveIntelligence = (int) Math.ceil(botINT * getCharacter().intelligenceMultiplier);
        return Math.min(effectiveIntelligence, ATTRIBUTE_MAX); //prevent going over max intelligence
    }

    public int getEffectiveAgility() {
        int effectiveAgility = (int) Math.ceil(botAGI * getCharacter().agilityMultiplier);
        return Math.min(effectiveAgility, ATTRIBUTE_MAX); //prevent going over max agility
    }

    public void setBotName(String name) {
        botName = name;
    }

    public void setDistanceWalked(int dist) {
        distanceWalked = dist;
    }

    /**
     * Counts a new game session.
     */
    public void incrementPlayCount(){
        playCount++;
    }

    /**
     * True both before any incrementPlayCount call and right after the first, so the first session
     * counts as a first play.
     */
    public boolean isFirstPlay(){
        return playCount <= 1;
    }

    /**
     * Refreshes the shared walk and energy-use timings from speed and skill levels, adds distance,
     * then requests the achievement for every city already reached; the loop runs on each call, so
     * reached cities are requested again every time.
     */
    public void walk(int amountWalked) {
	    //calculate bonus from speed attribute
        TIME_TO_WALK_ONE_METER_NO_BOOST_MS = SBAttributeData.getSpeedBonus(botSpeedLevel, getCharacter().speedMastery);
        TIME_TO_USE_ENERGY_RATE_MS = SBAttributeData.getSkillBonus(botSkillLevel, getCharacter().skillMastery);

        // The benefit equals the input, so distance grows by twice the amount: walk(50) adds 100.
        int amountWalkedBenefit = amountWalked;

        distanceWalked += amountWalked + amountWalkedBenefit;


        for (SBCity possibleCity : SBCity.values()) {
            // Each city whose distance threshold has been met is unlocked, not just the newest
            // one.
            if (distanceWalked >= possibleCity.distanceFeet) {
            	SBApp.instance.unlockAchievement(possibleCity.achievement);
                if (possibleCity == SBCity.MCO) {
                    SBApp.instance.unlockAchievement(SBAchievement.FIRST_TEN_CITIES);
                    // A second achievement needs twice MCO's distance, e.g. if MCO sits at 1000
                    // the bot must reach 2000.
                    if (distanceWalked >= (SBCity.MCO.distanceFeet*2) ) {
                        SBApp.instance.unlockAchievement(SBAchievement.FIRST_TEN_CITIES_TWICE);
                    }
                }
            }
        }

    }

    public double getEnergyRate(){
        return energyRate;
    }

    /**
     * Applies an energy change, clamps the result to 0..getEnergyMax(), tracks positive charges
     * per day, then records a discharge when energy hits zero and checks the charged-for-N-days
     * achievements.
     */
    public void changeEnergy(int amount) {

        Log.i(LOG_TAG,"changeEnergy energyChange = "+amount);
        int amountChangeBenefit = amount;

        // Subtracting the amount from itself leaves 0, so any positive request becomes exactly 10:
        // changeEnergy(35) adds 10 and changeEnergy(1) also adds 10.
        if ( amount > 0) {
            amount -= amountChangeBenefit;
            if (amount <= 0){
                amount = 10;
            }
        }else if (amount < 0){
            amount = amountChangeBenefit;
            if(amount > 0 ){
                amount = -10;
            }
        }

        energyCount += amount;
        // getEnergyMax refreshes the shared maximum from the stamina level, so the cap reflects
        // the current stamina bonus.
        if (energyCount > getEnergyMax()) {
            energyCount = getEnergyMax(); // MAX ENERGY POINTS
        } else if (energyCount < 0) {
            energyCount = 0;
        }


        // Only gains count toward the daily total; on a new calendar day the total restarts at
        // this gain (10) instead of adding to the old count.
        if(amount > 0) {
            Date now = new Date();
            if (!isSameDay(now, energyChargedTodayDate)) {
                energyChargedTodayDate = now;
                energyChargedToday = amount;
            } else {
                energyChargedToday += amount;
            }

            // Strictly more than 100 is needed: starting a fresh day, ten charges give exactly
            // 100, and the eleventh (110) unlocks.
            if (energyChargedToday > 100) {
                Log.i(LOG_TAG, "Unlocking 100 energy charged today!");
                SBApp.instance.unlockAchievement(SBAchievement.ONE_HUNDRED_CHARGES_IN_A_DAY);
            }
        }

        // lastDischargeDate is refreshed before the checks below, so a call that leaves energy at
        // zero unlocks none of the three; each needs that many days since energy last hit zero
        // (or since the bot was made).
        if (energyCount == 0) {
            lastDischargeDate = new Date();
        }

        if (!isLastDischargeWithin(20) ) {
            SBApp.instance.unlockAchievement(SBAchievement.CHARGED_FOR_TWENTY_DAYS);
        }

        if (!isLastDischargeWithin(7) ) {
            SBApp.instance.unlockAchievement(SBAchievement.CHARGED_FOR_A_WEEK);
        }

        if (!isLastDischargeWithin(1) ) {
            SBApp.instance.unlockAchievement(SBAchievement.CHARGED_FOR_A_DAY);
        }
    }

    /**
     * True when the last discharge is later than this moment minus the given days; a null date
     * counts as not within, which lets the achievements in changeEnergy unlock.
     */
    public boolean isLastDischargeWithin(int numberOfDaysAgo){
        if (lastDischargeDate == null) return false;
        Calendar nDaysAgo = Calendar.getInstance();
        // The sign of the argument is dropped, so 7 and -7 both look back seven days.
        nDaysAgo.add(Calendar.DAY_OF_YEAR, -Math.abs(numberOfDaysAgo));
        return lastDischargeDate.after(nDaysAgo.getTime());
    }

    /**
     * Restores the daily charge counter together with the day it belongs to, so the next positive
     * changeEnergy knows whether to add or restart.
     */
    public void setEnergyChargedToday(int newEnergyChargedToday, Date dateCharged){
        energyChargedTodayDate = dateCharged;
        energyChargedToday = newEnergyChargedToday;
    }

    /**
     * Compares year and day-of-year in the default time zone, so two times on the same local date
     * match even hours apart.
     */
    private static boolean isSameDay(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(date1);
        cal2.setTime(date2);
        return (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR))
                        && (cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * Subtracting a day through Calendar rolls the year back too, so the last day of a year is
     * matched from the first day of the next.
     */
    private static boolean isYesterday(Date testDate) {
        boolean isYesterday = false;

        if(testDate != null) {
            Calendar yesterdaysDay = Calendar.getInstance();
            yesterdaysDay.add(Calendar.DAY_OF_YEAR, -1);

            Calendar testDayCal = Calendar.getInstance();
            testDayCal.setTime(testDate);
            isYesterday =
                    (yesterdaysDay.get(Calendar.YEAR) == testDayCal.get(Calendar.YEAR))
                            && (yesterdaysDay.get(Calendar.DAY_OF_YEAR) == testDayCal.get(Calendar.DAY_OF_YEAR));
        }

        return isYesterday;
    }

    /**
     * Adds the amount to the spendable count; negative amounts only spend, while positive amounts
     * also update the lifetime total, the daily total and the daily-goal streak.
     */
    public void takeSteps(int amount) {

        stepCount += amount;

        if (amount > 0) {

            totalStepsEarned+=amount;
            // With the 5000 starting total, 1001 earned steps cross the 6000 threshold.
            if (totalStepsEarned>6000) {
                SBApp.instance.unlockAchievement(SBAchievement.FIRST_THOUSAND_STEPS);
            }

            Date now = new Date();
            if (!isSameDay(now, stepsEarnedTodayDate)) {
                stepsEarnedTodayDate = now;
                stepsEarnedToday = amount;
            } else {
                stepsEarnedToday += amount;
            }

            // Once the day's total passes 8000, every later positive call that day runs this block
            // again and moves lastDailyGoalEarnedDate to now.
            if (stepsEarnedToday > 8000) {
                Log.i(LOG_TAG, "Unlocking daily goal!");
                SBApp.instance.unlockAchievement(SBAchievement.DAILY_GOAL);
	            Date previousDailyGoalDate = lastDailyGoalEarnedDate;
	            lastDailyGoalEarnedDate = new Date();
	            // Later calls on the same day find today's date, which is neither yesterday nor
	            // another day, so the streak rises at most once per day. On six consecutive days:
	            // day 1 leaves 0, days 2 to 6 give 1 to 5, so the five-in-a-row unlock comes on
	            // the sixth day.
	            if (isYesterday(previousDailyGoalDate)) {
		            dailyGoalsEarnedInARow++;
		            if (5 == dailyGoalsEarnedInARow) {
			            SBApp.instance.unlockAchievement(SBAchievement.DAILY_GOAL_5_IN_A_ROW);
		            } else if (20 == dailyGoalsEarnedInARow) {
			            SBApp.instance.unlockAchievement(SBAchievement.DAILY_GOAL_20_IN_A_ROW);
		            }
	            } else if (previousDailyGoalDate != null && !isSameDay(now, previousDailyGoalDate)) {
		            // A day was skipped, so the streak starts again as at the first goal.
		            dailyGoalsEarnedInARow = 0;
	            }

            }
        }


    }

    /**
     * Counts boosts for the current local day, restarting at 1 when the stored date is from
     * another day.
     */
    public void boost() {
        Date now = new Date();

        if (!isSameDay(now, boostsUsedTodayDate)) {
            boostsUsedTodayDate = now;
            boostsUsedToday = 1;
        } else {
            boostsUsedToday++;
        }

        // More than 5 means the sixth boost of a day is the one that unlocks.
        if (boostsUsedToday > 5) {
            Log.i(LOG_TAG, "Unlocking 5 boosts in a day achievement!");
            SBApp.instance.unlockAchievement(SBAchievement.FIVE_BOOSTERS_IN_A_SINGLE_DAY);
        }
    }

    public void setTapCount(int tap_count) {
        tapCount = tap_count;
    }

    /**
     * Load the StepBot animation for the given mode and remember it as the current animation state.
     *
     * @param anime_state animation mode
     */
    public int loadAnimation(int anime_state) {
        // Returned for modes outside 0 to 12, which also leave animeState unchanged.
        int animation = R.drawable.sb_boot;

        switch (anime_state){
            case 0:
                animation = setBootAnimation(botType);
                animeState = 0;
                break;
            case 1:
                animation = setWalkAnimation(botType);
                animeState = 1;
                break;
            case 2:
                animation = setRunAnimation(botType);
                animeState = 2;
                break;
            case 3:
                animation = setJumpAnimation(botType);
                animeState = 3;
                break;
            case 4:
                animation = setEatAnimation(botType);
                animeState = 4;
                break;
            case 5:
                animation = setWiggleAnimation(botType);
                animeState = 5;
                break;
            case 6:
                animation = setExplodeAnimation(botType);
                animeState = 6;
                break;
            case 7:
                animation = setSmokeAnimation(botType);
                animeState = 7;
                break;

            case 8:
                animation = setChargeAnimation(botType);
                animeState = 8;
                break;

            case 9:
                animation = setLowEnergyAnimation(botType);
                animeState = 9;
                break;

            case 10:
                animation = setRepairAnimation(botType);
                animeState = 10;
                break;

            case 11:
                animation = setBoostAnimation(botType);
                animeState = 11;
                break;

            case 12:
                animation = setSleepAnimation(botType);
                animeState = 12;
                break;
        }
        return animation;
    }

    /**
     * boot animations set
     *
     * @param xbot bot type
     */
    private int setBootAnimation(int xbot) {
        int boot_anime;

        // Bot types 1 to 5 each have their own drawable; any other type, including 0, falls back
        // to the stepbot boot drawable, and the other animation pickers below follow the same
        // fallback.
        switch (xbot){
            case 1:
                boot_anime = R.drawable.bt_stepbot_boot;
                break;
            case 2:
                boot_anime = R.drawable.bt_icebear_boot;
                break;
            case 3:
                boot_anime = R.drawable.bt_pengu_boot;
                break;
            case 4:
                boot_anime = R.drawable.bt_catbot_boot;
                break;
            case 5:
                boot_anime = R.drawable.bt_rabbit_boot;
                break;
            default:
                boot_anime = R.drawable.bt_stepbot_boot;
                break;
        }
        return boot_anime;
    }
    /**
     * walk animations set
     *
     * @param xbot bot type
     */
    private int setWalkAnimation(int xbot) {
        int sb_walk;

        switch (xbot){
            case 1:
                sb_walk = R.drawable.bt_stepbot_walk;
                break;
            case 2:
                sb_walk = R.drawable.bt_icebear_walk;
                break;
            case 3:
                sb_walk = R.drawable.bt_pengu_walk;
                break;
            case 4:
                sb_walk = R.drawable.bt_catbot_walk;
                break;
            case 5:
                sb_walk = R.drawable.bt_rabbit_walk;
                break;
            default:
                sb_walk = R.drawable.bt_stepbot_walk;
                break;
        }
        return sb_walk;
    }
    /**
     * run animations set
     *
     * @param xbot bot type
     */
    private int setRunAnimation(int xbot) {
        int sb_run;

        switch (xbot) {
            case 1:
                sb_run = R.drawable.bt_stepbot_run;
                break;
            case 2:
                sb_run = R.drawable.bt_icebear_run;
                break;
            case 3:
                sb_run = R.drawable.bt_pengu_run;
                break;
            case 4:
                sb_run = R.drawable.bt_catbot_run;
                break;
            case 5:
                sb_run = R.drawable.bt_rabbit_run;
                break;
            default:
                sb_run = R.drawable.bt_stepbot_run;
                break;
        }
        return sb_run;
    }
    /**
     * jump animations set
     *
     * @param xbot bot type
     */
    private int setJumpAnimation(int xbot) {
        int sb_jump;

        switch (xbot){
            case 1:
                sb_jump = R.drawable.bt_stepbot_jump;
                break;
            case 2:
                sb_jump = R.drawable.bt_icebear_jump;
                break;
            case 3:
                sb_jump = R.drawable.bt_pengu_jump;
                break;
            case 4:
                sb_jump = R.drawable.bt_catbot_jump;
                break;
            case 5:
                sb_jump = R.drawable.bt_rabbit_jump;
                break;
            default:
                sb_jump = R.drawable.bt_stepbot_jump;
                break;
        }
        return sb_jump;
    }
    /**
     * eat animations set
     *
     * @param xbot bot type
     */
    private int setEatAnimation(int xbot) {
        int sb_eat;

        switch (xbot){
            case 1:
                sb_eat = R.drawable.bt_stepbot_feed;
                break;
            case 2:
                sb_eat = R.drawable.bt_icebear_feed;
                break;
            case 3:
                sb_eat = R.drawable.bt_pengu_feed;
                break;
            case 4:
                sb_eat = R.drawable.bt_catbot_feed;
                break;
            case 5:
                sb_eat = R.drawable.bt_rabbit_feed;
                break;
            default:
                sb_eat = R.drawable.bt_stepbot_feed;
                break;
        }
        return sb_eat;
    }
    /**
     * wiggle animations set
     *
     * @param xbot bot type
     */
    private int setWiggleAnimation(int xbot) {
        int sb_wiggle;

        switch (xbot) {
            case 1:
                sb_wiggle = R.drawable.stepbot_wiggle;
                break;
            case 2:
                sb_wiggle = R.drawable.bt_icebear_wiggle;
                break;
            case 3:
                sb_wiggle = R.drawable.bt_pengu_wiggle;
                break;
            case 4:
                sb_wiggle = R.drawable.bt_catbot_wiggle;
                break;
            case 5:
                // Type 5 has no wiggle drawable of its own here and reuses its jump drawable.
                sb_wiggle = R.drawable.bt_rabbit_jump;
                break;
            default:
                sb_wiggle = R.drawable.stepbot_wiggle;
                break;
        }
        return sb_wiggle;
    }
    /**
     * explode animations set
     *
     * @param xbot bot type
     */
    private int setExplodeAnimation(int xbot) {
        int sb_explode;

        switch (xbot){
            case 1:
                sb_explode = R.drawable.bt_stepbot_explode;
                break;
            case 2:
                sb_explode = R.drawable.bt_icebear_explode;
                break;
            case 3:
                sb_explode = R.drawable.bt_pengu_explode;
                break;
            case 4:
                sb_explode = R.drawable.bt_catbot_explode;
                break;
            case 5:
                sb_explode = R.drawable.bt_rabbit_explode;
                break;
            default:
                sb_explode = R.drawable.bt_stepbot_explode;
                break;
        }
        return sb_explode;
    }

    /**
     * smoke animations set
     *
     * @param xbot bot type
     */
    private int setSmokeAnimation(int xbot) {
        int sb_smoke;

        // Types 2 to 5 return their no-energy drawables, the same ones setSleepAnimation returns.
        switch (xbot){
            case 1:
                sb_smoke = R.drawable.sb_smoke;
                break;
            case 2:
                sb_smoke = R.drawable.bt_icebear_no_energy;
                break;
            case 3:
                sb_smoke = R.drawable.bt_pengu_no_energy;
                break;
            case 4:
                sb_smoke = R.drawable.bt_catbot_no_energy;
                break;
            case 5:
                sb_smoke = R.drawable.bt_rabbit_no_energy;
                break;
            default:
                sb_smoke = R.drawable.sb_smoke;
                break;
        }
        return sb_smoke;
    }

    /**
     * charge animations set
     *
     * @param xbot bot type
     */
    private int setChargeAnimation(int xbot) {
        int sb_charge;

        switch (xbot){
            case 1:
                sb_charge = R.drawable.bt_stepbot_charge;
                break;
            case 2:
                sb_charge = R.drawable.bt_icebear_charge;
                break;
            case 3:
                sb_charge = R.drawable.bt_pengu_charge;
                break;
            case 4:
                sb_charge = R.drawable.bt_catbot_charge;
                break;
            case 5:
                sb_charge = R.drawable.bt_rabbit_charge;
                break;
            default:
                sb_charge = R.drawable.bt_stepbot_charge;
                break;
        }
        return sb_charge;
    }
    /**
     * low energy animations set
     *
     * @param xbot bot type
     */
    private int setLowEnergyAnimation(int xbot) {
        int sb_low_energy;

        switch (xbot){
            case 1:
                sb_low_energy = R.drawable.bt_stepbot_low_energy;
                break;
            case 2:
                sb_low_energy = R.drawable.bt_icebear_low_energy;
                break;
            case 3:
                sb_low_energy = R.drawable.bt_pengu_low_energy;
                break;
            case 4:
                sb_low_energy = R.drawable.bt_catbot_low_energy;
                break;
            case 5:
                // Type 5 reuses its walk drawable as its low-energy animation.
                sb_low_energy = R.drawable.bt_rabbit_walk;
                break;
            default:
                sb_low_energy = R.drawable.bt_stepbot_low_energy;
                break;
        }
        return sb_low_energy;
    }

    /**
     * Returns the revive drawable for the bot type, falling back to the stepbot one for types
     * other than 1 to 5.
     */
    private int setRepairAnimation(int xbot) {
        int sb_repair;

        switch (xbot){
            case 1:
                sb_repair = R.drawable.bt_stepbot_revive;
                break;
            case 2:
                sb_repair = R.drawable.bt_icebear_revive;
                break;
            case 3:
                sb_repair = R.drawable.bt_pengu_revive;
                break;
            case 4:
                sb_repair = R.drawable.bt_catbot_revive;
                break;
            case 5:
                sb_repair = R.drawable.bt_rabbit_revive;
                break;
            default:
                sb_repair = R.drawable.bt_stepbot_revive;
                break;
        }
        return sb_repair;
    }
    private int setBoostAnimation(int xbot) {
        int sb_boost;

        switch (xbot){
            case 1:
                sb_boost = R.drawable.bt_stepbot_boost;
                break;
            case 2:
                sb_boost = R.drawable.bt_icebear_boost;
                break;
            case 3:
                sb_boost = R.drawable.bt_pengu_boost;
                break;
            case 4:
                sb_boost = R.drawable.bt_catbot_boost;
                break;
            case 5:
                // Type 5 reuses its run drawable as its boost animation.
                sb_boost = R.drawable.bt_rabbit_run;
                break;
            default:
                sb_boost = R.drawable.bt_stepbot_boost;
                break;
        }
        return sb_boost;
    }

    /**
     * Type 1 and unknown types use the generic sleep drawable; types 2 to 5 share their no-energy
     * drawables.
     */
    private int setSleepAnimation(int xbot) {
        int sb_sleep;

        switch (xbot){
            case 1:
                sb_sleep = R.drawable.sb_sleep;
                break;
            case 2:
                sb_sleep = R.drawable.bt_icebear_no_energy;
                break;
            case 3:
                sb_sleep = R.drawable.bt_pengu_no_energy;
                break;
            case 4:
                sb_sleep = R.drawable.bt_catbot_no_energy;
                break;
            case 5:
                sb_sleep = R.drawable.bt_rabbit_no_energy;
                break;
            default:
                sb_sleep = R.drawable.sb_sleep;
                break;
        }
        return sb_sleep;
    }


    public int getBotStaminaLevel() { return botStaminaLevel; }

    public int getBotSpeedLevel() { return botSpeedLevel; }

    public int getBotSkillLevel() { return botSkillLevel; }

    /**
     * No range check here; the values go straight into the SBAttributeData bonus calls.
     */
    public void setBotStaminaLevel(int botStaminaLevel) { this.botStaminaLevel = botStaminaLevel; }

    public void setBotSpeedLevel(int botSpeedLevel) { this.botSpeedLevel = botSpeedLevel; }

    public void setBotSkillLevel(int botSkillLevel) { this.botSkillLevel = botSkillLevel;}

    /**
     * Raises the level and the three base attributes by 10 without consulting tap thresholds;
     * levelUpCheck is the separate test for whether enough taps were made.
     */
    public int levelUp() {
        int defaultAnime;

        botSTR += 10;
        botAGI += 10;
        botINT += 10;
        botLevel +=1;

        // animeState 1 and 2 are the walk and run codes used by loadAnimation, so the state
        // matches the returned drawable.
        if (botLevel < 20) {
            defaultAnime = R.drawable.sb_walking;
            animeState = 1;
        } else {
            defaultAnime = R.drawable.sb_running;
            animeState = 2;
        }
        return defaultAnime;
    }

    /**
     * Level 0 needs 1 tap and level n from 1 to 19 needs 10 times 2 to the power n-1, e.g. level 3
     * needs 40 and level 19 needs 2621440; any other level returns false.
     */
    public Boolean levelUpCheck(int totalTaps){
        Boolean canLevelUp = false;
        if (botLevel == 0 && totalTaps >= 1){ //level 1
            canLevelUp = true;
        }else if (botLevel == 1 && totalTaps >= 10){ //level 2
            canLevelUp = true;
        }else if (botLevel == 2 && totalTaps >= 20){ //level 3
            canLevelUp = true;
        }else if (botLevel == 3 && totalTaps >= 40){ //level 4
            canLevelUp = true;
        }else if (botLevel == 4 && totalTaps >= 80){ //level 5
            canLevelUp = true;
        }else if (botLevel == 5 && totalTaps >= 160){ //level 6
            canLevelUp = true;
        }else if (botLevel == 6 && totalTaps >= 320){ //level 7
            canLevelUp = true;
        }else if (botLevel == 7 && totalTaps >= 640){ //level 8
            canLevelUp = true;
        }else if (botLevel == 8 && totalTaps >= 1280){ //level 9
            canLevelUp = true;
        }else if (botLevel == 9 && totalTaps >= 2560){ //level 10
            canLevelUp = true;
        }else if (botLevel == 10 && totalTaps >= 5120){ //level 11
            canLevelUp = true;
        }else if (botLevel == 11 && totalTaps >= 10240){ //level 12
            canLevelUp = true;
        }else if (botLevel == 12 && totalTaps >= 20480){ //level 13
            canLevelUp = true;
        }else if (botLevel == 13 && totalTaps >= 40960){ //level 14
            canLevelUp = true;
        }else if (botLevel == 14 && totalTaps >= 81920){ //level 15
            canLevelUp = true;
        }else if (botLevel == 15 && totalTaps >= 163840){ //level 16
            canLevelUp = true;
        }else if (botLevel == 16 && totalTaps >= 327680){ //level 17
            canLevelUp = true;
        }else if (botLevel == 17 && totalTaps >= 655360){ //level 18
            canLevelUp = true;
        }else if (botLevel == 18 && totalTaps >= 1310720){ //level 19
            canLevelUp = true;
        }else if (botLevel == 19 && totalTaps >= 2621440){ //level 20
            canLevelUp = true;
        }
        return canLevelUp;
    }

    /**
     * Modes 1 and 5 vary by botType, with a generic line for types outside 1 to 5; the other
     * listed modes give fixed text.
     */
    public String setQuoteText(int mode) {
        String sbQuote;

        switch (mode) {
            case 1: //START
                if (botType == 1) {
                    sbQuote = "H...E...L...L...O... <BEEP>";
                } else if (botType == 2) {
                    sbQuote = "Grr... GRR! <ROAR>";
                } else if (botType == 3){
                    sbQuote = "PENG! PENG!";
                } else if (botType == 4){
                    sbQuote = "PURRRRRR...";
                } else if (botType == 5){
                    sbQuote = "WHAT'S UP, BOT?";
                } else {sbQuote = "HELLO WORLD!";}
                break;

            case 2:
                sbQuote = "TAP ME!";
                break;
            case 3:
                sbQuote = "ZZZ... ZZZ...";
                break;
            case 4:
                sbQuote = "NOT ENOUGH STEPS\nTO CHARGE!";
                break;
            case 5: //FIRST PLAY
                if (botType == 1) {
                    sbQuote = "H...E...L...L...O... <BEEP>";
                } else if (botType == 2) {
                    sbQuote = "Grr... GRR! <ROAR>";
                } else if (botType == 3){
                    sbQuote = "PENG! PENG!";
                } else if (botType == 4){
                    sbQuote = "PURRRRRR... <MEOW>";
                } else if (botType == 5){
                    sbQuote = "WHAT'S UP, BOT?";
                } else {sbQuote = "WHY HELLO THERE!";}
                break;

            case 6:
                sbQuote = "TAP ME TO KEEP ME CHARGED!";
                break;
            case 7:
                sbQuote = "EACH TAP WILL PROVIDE ME WITH HP +10!";
                break;
            case 8:
                sbQuote = "MY HP WILL RUN OUT OTHERWISE!";
                break;
            case 10:
                sbQuote = "ENERGY LOW! TAP TO RECHARGE!";
                break;
            // Modes not listed above, such as 0, 9 or 11, all yield the level-up text.
            default:
                sbQuote = "LEVEL UP!";
                break;
        }
        return sbQuote;
    }

    /**
     * Returns the stored set itself, not a copy.
     */
    public EnumSet<SBAchievement> getUnlockedAchievements() {
        return unlockedAchievements;
    }

    /**
     * The given set becomes the stored one, so later changes the caller makes to it also change
     * this bot.
     */
    public void setUnlockedAchievements(EnumSet<SBAchievement> newUnlockedAchievements) {
       this.unlockedAchievements = newUnlockedAchievements;
    }

    public EnumSet<SBAchievement> getTransmittedAchievements() { return transmittedAchievementsV2; }

    /**
     * Walks cities in declaration order and stops at the first one not yet reached, returning the
     * one before it; if no city is reached, the first city is returned. The result is the furthest
     * city reached only when the constants are declared in ascending distance.
     */
    public SBCity getCurrentCity() {
        SBCity currentCity = SBCity.values()[0];

        for (SBCity possibleCity : SBCity.values()) {
            if (distanceWalked < possibleCity.distanceFeet){
                break;
            }
            currentCity = possibleCity;
        }

        return currentCity;
    }

    /**
     * @return The timestamp (in seconds) of when the app was paused/destroyed, defaults to 0 if no time stored as
     * a last timestamp will not exist on the first game session immediately after a new install.
     */
    public int getLastTimePlayedTimestampSeconds(){
        return lastTimePlayedTimestampSeconds;
    }

    /**
     * Stores the current timestamp in seconds.
     */
    public void updateLastTimePlayedTimestampSeconds() {
        // Milliseconds are divided down to whole seconds and narrowed to int to match the stored
        // field.
        lastTimePlayedTimestampSeconds = (int) (new Date().getTime()/1000L);
    }

    /**
     * Update energy and distance walked based on time elapsed since the last saved game session.
     * @param lastTimePlayedTimestampSeconds The last time stored to preferences when the game was closed.
     */
    public static void updateEnergyDistance(int lastTimePlayedTimestampSeconds){
        // Determine the time elapsed since the user closed the app, aka how long the character walked for.
        // Determine how much energy the character used up during this time interval, and subtract it from the
        // current energy count. If not enough energy to finish walking the whole time, only count the walking
        // up to the point the character ran out of energy.

        if (lastTimePlayedTimestampSeconds <= 0){
            Log.d(LOG_TAG, "updateEnergyDistance: No previous timestamp, aborting");
            return;
        } else {
            Log.d(LOG_TAG, "updateEnergyDistance: Previous Timestamp: " + lastTimePlayedTimestampSeconds);
        }

        //Stores current time, in seconds
        int currentTimestampSeconds = (int) (new Date().getTime()/1000);
        Log.d(LOG_TAG, "updateEnergyDistance: Current Timestamp: " + currentTimestampSeconds);

        //Stores the elapsed time (in seconds) since close of the game
        int timeElapsedSeconds = currentTimestampSeconds - lastTimePlayedTimestampSeconds;
        Log.d(LOG_TAG, "updateEnergyDistance: Elapsed Time (s): " + timeElapsedSeconds);

        //Stores the value of the energy that the StepBot had at the close of the game
        int pastEnergy = SBApp.instance.stepBot.getEnergyCount();
        if (pastEnergy <= 0){
            Log.d(LOG_TAG, "updateEnergyDistance: energy was already zero, aborting");
            return; //Energy was zero already so we don't want to reward the user for power they didn't use.
        } else {
            Log.d(LOG_TAG, "updateEnergyDistance: pastEnergy = " + pastEnergy);
        }

        // Uses energyRate energy every TIME_TO_USE_ENERGY_RATE_MS milliseconds
        int timeInSecondsToUseAllEnergy = (int) (pastEnergy/energyRate*TIME_TO_USE_ENERGY_RATE_MS/1000.0);
        Log.d(LOG_TAG, "updateEnergyDistance: timeInSecondsToUseAllEnergy = " + timeInSecondsToUseAllEnergy);

        // Running out exactly at the elapsed time also takes this branch.
        if (timeInSecondsToUseAllEnergy <= timeElapsedSeconds){ //DIED

            Log.d(LOG_TAG, "updateEnergyDistance: Bot has died!");

            // StepBot walked until he ran out of energy:
            int metersWalkedBeforeDied = timeInSecondsToUseAllEnergy * 1000 / TIME_TO_WALK_ONE_METER_NO_BOOST_MS;
            // walk rewrites the shared timings after the meters were computed, so this pass used
            // the timings from the previous walk call or the initial defaults.
            SBApp.instance.stepBot.walk(metersWalkedBeforeDied); //Update distance walked.
            Log.d(LOG_TAG, "updateEnergyDistance: metersWalkedBeforeDied = " + metersWalkedBeforeDied);

            // StepBot is now out of charge:
            SBApp.instance.stepBot.changeEnergy(-SBApp.instance.stepBot.getEnergyMax()); //Zero out their energy

        } else { //Enough charge to last the whole interval

            Log.d(LOG_TAG, "updateEnergyDistance: Bot had enough energy.");

            // Update StepBot energy:
            int energyUsed = (int) (timeElapsedSeconds*1000/TIME_TO_USE_ENERGY_RATE_MS*energyRate);
            // The negative amount passes through changeEnergy unchanged, and the result is clamped
            // at zero.
            SBApp.instance.stepBot.changeEnergy(-energyUsed);
            Log.d(LOG_TAG, "updateEnergyDistance: energyUsed = " + energyUsed);

            // Convert to milliseconds first so the division keeps sub-second precision:
            int metersWalkedBeforeRestartedApp = (timeElapsedSeconds*1000)/TIME_TO_WALK_ONE_METER_NO_BOOST_MS;
            // Energy is charged before walk here, so both this branch's energy and distance
            // calculations used the timings in place before this walk call rewrote them.
            SBApp.instance.stepBot.walk(metersWalkedBeforeRestartedApp); //Update distance walked.
            Log.d(LOG_TAG, "updateEnergyDistance: metersWalkedBeforeRestartedApp = " + metersWalkedBeforeRestartedApp);
        }
    }
}
