/*
 * Sends named usage events to the Flurry analytics agent through one shared instance obtained with
 * inst(). init must run first: it stores the Context and registers the key with FlurryAgent, and
 * startSession and endSession reuse that stored Context to open and close a session. Every other
 * method takes no arguments and logs a single fixed event name, so the exact string, not the
 * method name, is what appears in the recorded data.
 */
package us.soldatix.stepbot.Data;

import android.content.Context;
import android.util.Log;

import com.flurry.android.FlurryAgent;

public class SBAnalytics {

    /**
     * Created eagerly when the class loads, so inst() never returns null and every caller shares
     * the same stored Context.
     */
    private static final SBAnalytics sb_analytics = new SBAnalytics();
    /**
     * Null until init runs; startSession and endSession pass it to FlurryAgent as it is, so
     * calling them before init hands over null.
     */
    private Context sb_context;
    /**
     * The same key goes to both FlurryAgent.init and onStartSession.
     */
    private final String FLURRY_KEY= "YOUR_FLURRY_API_KEY";

    /**
     * Private so the only instance is the one held in sb_analytics.
     */
    private SBAnalytics(){}

    public static SBAnalytics inst() {
        return sb_analytics;
    }

    /**
     * Each call replaces any earlier Context and calls FlurryAgent.init again with the new one.
     */
    public void init(Context con){
        sb_context = con;
        FlurryAgent.init(sb_context, FLURRY_KEY);
    }

    /**
     * Opens the session first, then turns on agent logging at debug level; these two settings are
     * reapplied on every session start rather than once in init.
     */
    public void startSession(){
        FlurryAgent.onStartSession(sb_context, FLURRY_KEY);
        FlurryAgent.setLogEnabled(true);
        FlurryAgent.setLogLevel(Log.DEBUG);
    }

    /**
     * Closes the session with the same stored Context that opened it, so if init was called again
     * in between, a different Context is passed here.
     */
    public void endSession(){
        FlurryAgent.onEndSession(sb_context);
    }

    /**
     * The event carries no achievement name or parameters; the specific achievement methods below
     * each log their own separate name.
     */
    public void achieveUnlock(){
        FlurryAgent.logEvent("Achievement_Unlocked");
    }

    public void achieveFirstThousand(){
        FlurryAgent.logEvent("Achievement_First_Thousand_Steps");
    }

    public void achieveDailyGoal(){
        FlurryAgent.logEvent("Achievement_Daily_Goal");
    }

    public void achieveDailyGoalFiveInRow(){
        FlurryAgent.logEvent("Achievement_Daily_Goal_Five_In_Row");
    }

    public void achieveDailyGoalTwentyInRow(){
        FlurryAgent.logEvent("Achievement_Daily_Goal_Twenty_In_Row");
    }

    public void achieveFiveBoostersInDay(){
        FlurryAgent.logEvent("Achievement_Five_Boosters_In_Day");
    }

    public void achieveFirstTenCities(){
        FlurryAgent.logEvent("Achievement_First_Ten_Cities");
    }

    public void achieveFirstTenCitiesTwice(){
        FlurryAgent.logEvent("Achievement_First_Ten_Cities_Twice");
    }

    public void achieveOneHundredChargesDay(){
        FlurryAgent.logEvent("Achievement_One_Hundred_Charges_Day");
    }

    public void achieveChargedForTwentyDays(){
        FlurryAgent.logEvent("Achievement_Charged_For_Twenty_Days");
    }

    public void achieveChargedForWeek(){
        FlurryAgent.logEvent("Achievement_Charged_For_Week");
    }

    public void achieveChargedForDay(){
        FlurryAgent.logEvent("Achievement_Charged_For_Day");
    }

    public void achieveSanFrancisco(){
        FlurryAgent.logEvent("Achievement_San_Francisco");
    }

    public void achieveSeattle(){
        FlurryAgent.logEvent("Achievement_Seattle");
    }

    public void achieveVancouver(){
        FlurryAgent.logEvent("Achievement_Vancouver");
    }

    public void achievePhoenix(){
        FlurryAgent.logEvent("Achievement_Phoenix");
    }

    public void achieveDenver(){
        FlurryAgent.logEvent("Achievement_Denver");
    }

    public void achieveAustin(){
        FlurryAgent.logEvent("Achievement_Austin");
    }

    public void achieveFlorida(){
        FlurryAgent.logEvent("Achievement_Florida");
    }

    public void achieveNewYorkCity(){
        FlurryAgent.logEvent("Achievement_New_York_City");
    }

    public void achieveWashingtonDC(){
        FlurryAgent.logEvent("Achievement_Washington_DC");
    }

    public void achieveChicago(){
        FlurryAgent.logEvent("Achievement_Chicago");
    }

    public void achieveInviteFriend(){
        FlurryAgent.logEvent("Achievement_Invite_Friend");
    }

    public void achieveInviteFiveFriends(){
        FlurryAgent.logEvent("Achievement_Invite_Five_Friends");
    }

    public void achieveInviteTwentyFriends(){
        FlurryAgent.logEvent("Achievement_Invite_Twenty_Friends");
    }

    public void achieveTwitterShare(){
        FlurryAgent.logEvent("Achievement_Twitter_Share");
    }

    public void achieveFacebookShare(){
        FlurryAgent.logEvent("Achievement_Facebook_Share");
    }

    public void achieveUnlockCities(){
        FlurryAgent.logEvent("Achievement_Unlock_Cities");
    }

    /**
     * Logs Achievement_Unlock_Secondary_Character while the method is achieveSecondaryCharacter;
     * searches in the analytics data must use the string.
     */
    public void achieveSecondaryCharacter(){
        FlurryAgent.logEvent("Achievement_Unlock_Secondary_Character");
    }

    public void achieveThirdCharacter(){
        FlurryAgent.logEvent("Achievement_Unlock_Third_Character");
    }

    /**
     * Success and failure of a charge are separate events, Bot_Charge_Success and Bot_Charge_Fail,
     * rather than one event with a result flag.
     */
    public void botCharge(){
        FlurryAgent.logEvent("Bot_Charge_Success");
    }

    public void botChargeFail(){
        FlurryAgent.logEvent("Bot_Charge_Fail");
    }

    public void botLowEnergy(){
        FlurryAgent.logEvent("Bot_Low_Energy");
    }

    public void botNoEnergy(){
        FlurryAgent.logEvent("Bot_No_Energy");
    }

    public void botSwapUse(){
        FlurryAgent.logEvent("Bot_Swap_Use");
    }

    public void levelUp(){
        FlurryAgent.logEvent("Level_Up");
    }

    /**
     * Two separate names split the step display by outcome; neither carries a step count.
     */
    public void newStepsDisplay(){
        FlurryAgent.logEvent("New_Steps_Acquired_Display");
    }

    public void noNewStepsDisplay(){
        FlurryAgent.logEvent("No_New_Steps_Display");
    }

    public void notificationDisplay(){
        FlurryAgent.logEvent("Notification_Display");
    }

    public void staminaButtonUse(){
        FlurryAgent.logEvent("Stamina_Button_Use");
    }

    public void speedButtonUse(){
        FlurryAgent.logEvent("Speed_Button_Use");
    }

    public void skillButtonUse(){
        FlurryAgent.logEvent("Skill_Button_Use");
    }

    /**
     * Each boost kind has its own event name; none records an amount or duration.
     */
    public void speedJuiceBoostUse(){
        FlurryAgent.logEvent("SpeedJuiceBoost_Use");
    }

    public void speedJuiceProBoostUse(){
        FlurryAgent.logEvent("SpeedJuiceProBoost_Use");
    }

    public void hyperBoostUse(){
        FlurryAgent.logEvent("HyperBoost_Use");
    }

    public void ultimateBoostUse(){
        FlurryAgent.logEvent("UltimateBoost_Use");
    }

    /**
     * One event per wearable choice button, including NoWearable_Button for choosing none.
     */
    public void androidWearButton(){
        FlurryAgent.logEvent("AndroidWear_Button");
    }

    public void jawboneButton(){
        FlurryAgent.logEvent("Jawbone_Button");
    }

    public void fitbitButton(){
        FlurryAgent.logEvent("Fitbit_Button");
    }

    public void noWearableButton(){
        FlurryAgent.logEvent("NoWearable_Button");
    }

    public void changeLeftArrowPress(){
        FlurryAgent.logEvent("ChangeLeftArrow_Press");
    }

    public void changeRightArrowPress(){
        FlurryAgent.logEvent("ChangeRightArrow_Press");
    }

    /**
     * Character selection events are logged with names exactly as written, including the lowercase
     * starts of catPuchino_Select and runnyBunny_Select; event names are matched as exact strings,
     * so keep the case when comparing.
     */
    public void stepBotSelect(){
        FlurryAgent.logEvent("StepBot_Select");
    }

    public void iceBearSelect(){
        FlurryAgent.logEvent("IceBear_Select");
    }

    public void ninjaPengSelect(){
        FlurryAgent.logEvent("NinjaPeng_Select");
    }

    public void catPuchinoSelect(){
        FlurryAgent.logEvent("catPuchino_Select");
    }

    public void runnyBunnySelect(){
        FlurryAgent.logEvent("runnyBunny_Select");
    }

    public void achievementsButton(){
        FlurryAgent.logEvent("Achievements_Button");
    }

    public void rankingsButton(){
        FlurryAgent.logEvent("Rankings_Button");
    }

    /**
     * Logs ChangeCharacter_Button although the method is named changeButton.
     */
    public void changeButton(){
        FlurryAgent.logEvent("ChangeCharacter_Button");
    }

    public void googlePlusButton(){
        FlurryAgent.logEvent("GooglePlus_Button");
    }

    /**
     * Success and failure are split into GooglePlus_SignIn_Success and GooglePlus_SignIn_Failure.
     */
    public void googlePlusSignIn(){
        FlurryAgent.logEvent("GooglePlus_SignIn_Success");
    }

    public void googlePlusSignInFail(){
        FlurryAgent.logEvent("GooglePlus_SignIn_Failure");
    }

    /**
     * Each toggle direction is its own event, so the resulting state is read from which name was
     * logged.
     */
    public void musicOn(){
        FlurryAgent.logEvent("Music_On");
    }

    public void musicOff(){
        FlurryAgent.logEvent("Music_Off");
    }

    public void soundOn(){
        FlurryAgent.logEvent("Sound_On");
    }

    public void soundOff(){
        FlurryAgent.logEvent("Sound_Off");
    }

    public void wearableEnter(){
        FlurryAgent.logEvent("Enter_Wearable_Menu");
    }

    /**
     * Logs Leave_Wearable_Menu, the exit counterpart of Enter_Wearable_Menu.
     */
    public void wearableReturn(){
        FlurryAgent.logEvent("Leave_Wearable_Menu");
    }

    public void tutorialGameplayAcknowledge(){
        FlurryAgent.logEvent("TutorialGameplay_Acknowledge");
    }

    /**
     * Logs only that a swipe happened, with no page index or direction.
     */
    public void fragmentSwiped(){
        FlurryAgent.logEvent("Fragment_Swiped");
    }
}
