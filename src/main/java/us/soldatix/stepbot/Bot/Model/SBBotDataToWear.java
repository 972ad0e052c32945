/*
 * Fills the app's bot group from saved data and records which character names hold the three
 * character slots. It loads the sb_options preferences, takes the bot held in
 * SBApp.instance.stepBot and parses four more bots from JSON strings. For each bot whose ID is not
 * -1, it stores the bot in SBApp.instance.stepBotGroup at the index equal to its ID; for IDs 0 to
 * 2 it also writes the bot's name as the primary, secondary or third character. Bots are handled
 * in a fixed order, so when two share an ID the later one wins both the group entry and the slot
 * name.
 */
package us.soldatix.stepbot.Bot.Model;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;

import us.soldatix.stepbot.Application.SBApp;
import us.soldatix.stepbot.Data.SBPreferences;
import us.soldatix.stepbot.lib.R;

public class SBBotDataToWear {

    /**
     * Public and static, so this one Gson instance is shared with any other code that reaches it.
     */
    public static Gson gson = new Gson();

    private static final String TAG = SBBotDataToWear.class.getSimpleName();
    /**
     * Name of the preferences file read and written here.
     */
    private static final String SB_OPTIONS = "sb_options";

    public static void convertBotDataForWear (Context con) {

        SharedPreferences SB_prefs;
        // Applies defaults from R.xml.sb_options before reading. With readAgain false, Android
        // applies them only if they have not been applied before, so stored values are not reset.
        PreferenceManager.setDefaultValues(con, SB_OPTIONS, Context.MODE_PRIVATE, R.xml.sb_options, false);
        SB_prefs = con.getSharedPreferences(SB_OPTIONS, Context.MODE_PRIVATE);

        String stepBotJson = SB_prefs.getString("sb_stepBot", "{}");
        // A missing key yields an empty JSON object, so Gson still returns an object rather than
        // null.
        String iceBearJson = SB_prefs.getString("sb_iceBear", "{}");
        String ninjaPengJson = SB_prefs.getString("sb_ninjaPeng","{}");
        String catPuchinoJson = SB_prefs.getString("sb_catPuchino", "{}");
        String runnyBunnyJson = SB_prefs.getString("sb_runnyBunny", "{}");

        // Slot 0 is the app's own bot, the object saveBot writes, so the bot pages change that one.
        // One shared static Gson instance parses the other four entries.
        SBBotData stepBot = SBApp.instance.stepBot;
        SBBotData iceBear = gson.fromJson(iceBearJson, SBBotData.class);
        SBBotData ninjaPeng = gson.fromJson(ninjaPengJson, SBBotData.class);
        SBBotData catPuchino = gson.fromJson(catPuchinoJson, SBBotData.class);
        SBBotData runnyBunny = gson.fromJson(runnyBunnyJson, SBBotData.class);

        Log.d(TAG, "Watch: Converting StepBOT data for Wear.");

        // Each bot with a valid ID is put back into the bot group at that index,
        // and its ID decides which character slot it is stored under.

        if(stepBot.getBotID() != -1) {

                    // Found Step Bot! Add to array and set
                    SBApp.instance.stepBotGroup.set(stepBot.getBotID(), stepBot);
                    // What slot is step bot in?
                    if (stepBot.getBotID() == 0) {
                        SBPreferences.setPrimaryCharacter(stepBot.getName(), SB_prefs);
                    } else if (stepBot.getBotID() == 1) {
                        SBPreferences.setSecondaryCharacter(stepBot.getName(), SB_prefs);
                    } else if (stepBot.getBotID() ==  2) {
                        SBPreferences.setThirdCharacter(stepBot.getName(), SB_prefs);
                    }
                } else {
                    // A bot with ID -1 is skipped: the group keeps whatever it held at that index
                    // and no slot name changes.
                    Log.d(TAG, "Failed to create StepBOT");
                }

                // The ID is used directly as the index passed to set. If iceBear has the same ID
                // as stepBot, this replaces stepBot's entry and slot name.
                if (iceBear.getBotID() != -1) {
                        // IDs 3 and 4 only fill the group entry and set no slot name.
                        SBApp.instance.stepBotGroup.set(iceBear.getBotID(), iceBear);
                        if (iceBear.getBotID() == 0) {
                            SBPreferences.setPrimaryCharacter(iceBear.getName(), SB_prefs);
                        } else if (iceBear.getBotID() == 1) {
                            SBPreferences.setSecondaryCharacter(iceBear.getName(), SB_prefs);
                        } else if (iceBear.getBotID() == 2) {
                            SBPreferences.setThirdCharacter(iceBear.getName(), SB_prefs);
                        }
                    } else {
                    Log.d(TAG, "Failed to create Icebear");
                    }

                if (ninjaPeng.getBotID() != -1) {
                        SBApp.instance.stepBotGroup.set(ninjaPeng.getBotID(), ninjaPeng);
                        if (ninjaPeng.getBotID() == 0) {
                            SBPreferences.setPrimaryCharacter(ninjaPeng.getName(), SB_prefs);
                        } else if (ninjaPeng.getBotID() == 1) {
                            SBPreferences.setSecondaryCharacter(ninjaPeng.getName(), SB_prefs);
                        } else if (ninjaPeng.getBotID() == 2) {
                            SBPreferences.setThirdCharacter(ninjaPeng.getName(), SB_prefs);
                        }
                    } else {
                    Log.d(TAG, "Failed to create Ninja Peng");
                    }

                if (catPuchino.getBotID() != -1) {
                        SBApp.instance.stepBotGroup.set(catPuchino.getBotID(), catPuchino);
                        if (catPuchino.getBotID() == 0) {
                            SBPreferences.setPrimaryCharacter(catPuchino.getName(), SB_prefs);
                        } else if (catPuchino.getBotID() == 1) {
                            SBPreferences.setSecondaryCharacter(catPuchino.getName(), SB_prefs);
                        } else if (catPuchino.getBotID() == 2) {
                            SBPreferences.setThirdCharacter(catPuchino.getName(), SB_prefs);
                        }
                    } else {
                    Log.d(TAG, "Failed to create Catpuchino");
                    }

                // This bot is handled last, so its entry and slot name stand over any earlier bot
                // sharing its ID.
                if (runnyBunny.getBotID() != -1) {
                        SBApp.instance.stepBotGroup.set(runnyBunny.getBotID(), runnyBunny);
                        if (runnyBunny.getBotID() == 0) {
                            SBPreferences.setPrimaryCharacter(runnyBunny.getName(), SB_prefs);
                        } else if (runnyBunny.getBotID() == 1) {
                            SBPreferences.setSecondaryCharacter(runnyBunny.getName(), SB_prefs);
                        } else if (runnyBunny.getBotID() == 2) {
                            SBPreferences.setThirdCharacter(runnyBunny.getName(), SB_prefs);
                        }
                    } else {
                    Log.d(TAG, "Failed to create Runny Bunny");
                    }

    }
}
