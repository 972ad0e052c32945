/*
 * Reads and writes the game's settings and progress flags in Android SharedPreferences through
 * static helpers. setDefaultPreferences loads defaults from one of two XML resources into the file
 * named by prefType, optionally wiping it first; initializePreferences opens that file, and the
 * returned object is what every getter and setter takes. Getters fall back to a fixed default when
 * a key is missing, and setters each write one key with their own editor and apply(), so the value
 * is visible in memory at once and saved to disk in the background.
 */
package us.soldatix.stepbot.Data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import us.soldatix.stepbot.lib.R;

public class SBPreferences {

    /**
     * Only the exact name "sb_temps" selects the sb_temps resource; any other name, including a
     * misspelling, falls back to sb_options, and a null name throws NullPointerException from
     * equals.
     */
    private static int getPreferenceResource(String prefType) {
        return prefType.equals("sb_temps") ? R.xml.sb_temps :
                R.xml.sb_options;
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE; the file name is prefType itself, so the same string must be
     * used here and in setDefaultPreferences to see the same values.
     */
    public static SharedPreferences initializePreferences(String prefType, Context context) {
        return context.getSharedPreferences(prefType, 0);
    }

    /**
     * isReset is unboxed in the if, so passing null throws NullPointerException before anything is
     * written.
     */
    public static void setDefaultPreferences(String prefType, Boolean isReset, Context context) {
        int pref_resource = getPreferenceResource(prefType);

        if (isReset) {
            // Clearing first matters because setDefaultValues only fills keys that are absent, so
            // without it a reset would keep old values; apply() empties the in-memory map at once,
            // so the next step already sees the empty file.
            initializePreferences(prefType, context).edit().clear().apply();
        }

        // readAgain true makes the XML defaults be read on every call, not only the first, while
        // keys already present are left alone. Example: setDefaultPreferences("sb_temps", true,
        // ctx) empties sb_temps and refills it from R.xml.sb_temps.
        PreferenceManager.setDefaultValues(context, prefType, 0,
                pref_resource, true);
    }

    public static Boolean getAndroidWearUser(SharedPreferences preferenceList) {
        return preferenceList.getBoolean("sb_android_wear_user", false);
    }

    public static String getCurrentCharacter(SharedPreferences preferenceList) {
        // Falls back to "STEPBOT" when unset; the primary, secondary and third slots use the same
        // fallback, so an unset slot reads the same as one holding STEPBOT.
        return preferenceList.getString("sb_current_character", "STEPBOT");
    }

    public static int getCurrentCharacterSlot(SharedPreferences preferenceList) {
        // The slot defaults to 1, while the bot id below defaults to 0.
        return preferenceList.getInt("sb_current_character_slot", 1);
    }

    public static String getPrimaryCharacter(SharedPreferences preferenceList) {
        return preferenceList.getString("sb_primary_character", "STEPBOT");
    }

    public static String getSecondaryCharacter(SharedPreferences preferenceList) {
        return preferenceList.getString("sb_secondary_character", "STEPBOT");
    }

    public static String getThirdCharacter(SharedPreferences preferenceList) {
        return preferenceList.getString("sb_third_character", "STEPBOT");
    }

    public static int getCurrentBotID(SharedPreferences preferenceList) {
        return preferenceList.getInt("sb_bot_id", 0);
    }

    public static Boolean getFitBitStatus(SharedPreferences preferenceList) {
        return preferenceList.getBoolean("sb_fitbit_user", false);
    }

    public static Boolean getGPGSignIn(SharedPreferences preferenceList) {
        return preferenceList.getBoolean("sb_gpgsignin", false);
    }

    public static Boolean getJawboneStatus(SharedPreferences preferenceList) {
        return preferenceList.getBoolean("sb_jawbone_user", false);
    }

    public static Boolean getInitialLaunch(SharedPreferences preferenceList) {
        // Defaults to true, so a fresh file reads as the first launch until
        // setInitialLaunch(false, ...) is stored.
        return preferenceList.getBoolean("sb_initial_launch", true);
    }

    public static Boolean getInitialSelectedCharacter(SharedPreferences preferenceList) {
        // The key ends in _a; setInitialSelectedCharacter writes the same key, so both must change
        // together if it is renamed.
        return preferenceList.getBoolean("sb_initial_selected_character_a", true);
    }

    public static Boolean getAttributeIncrease(SharedPreferences preferenceList) {
        return preferenceList.getBoolean("sb_attribute_increase", false);
    }

    public static Boolean getRunBoost(SharedPreferences preferenceList, int boost_type) {
        // The key is built from the number, e.g. boost_type 3 reads "sb_runboost_3"; each type is
        // a separate flag defaulting to false.
        return preferenceList.getBoolean("sb_runboost_" + boost_type, false);
    }

    public static Boolean getHPBoost(SharedPreferences preferenceList) {
        // Reads the key exactly as "sb_hpboost_", trailing underscore included and no number
        // appended, unlike getRunBoost.
        return preferenceList.getBoolean("sb_hpboost_", false);
    }

    public static Boolean getLevelBoost(SharedPreferences preferenceList) {
        return preferenceList.getBoolean("sb_levelboost", false);
    }

    public static Boolean getRateBoost(SharedPreferences preferenceList) {
        return preferenceList.getBoolean("sb_rateboost", false);
    }

    public static long getLastLoginDate(SharedPreferences preferenceList) {
        // 0 means no login has been stored; the value comes from setLoginDate under the same key,
        // in whatever unit the caller passed there.
        return preferenceList.getLong("sb_last_login", 0);
    }

    public static Boolean getLuckyBoost(SharedPreferences preferenceList) {
        return preferenceList.getBoolean("sb_luckyboost", false);
    }

    public static Boolean getMovePageLeft(SharedPreferences preferenceList) {
        return preferenceList.getBoolean("sb_move_page_left", false);
    }

    public static Boolean getMusicSetting(SharedPreferences preferenceList) {
        // Music and sound both default to on when unset.
        return preferenceList.getBoolean("sb_music", true);
    }

    public static int getPedSetting(SharedPreferences preferenceList) {
        // Stored as an int that defaults to 0 when unset.
        return preferenceList.getInt("sb_pedometer", 0);
    }

    public static Boolean getSoundSetting(SharedPreferences preferenceList) {
        return preferenceList.getBoolean("sb_sound", true);
    }

    public static Boolean getUnlockSecondary(SharedPreferences preferenceList) {
        return preferenceList.getBoolean("sb_unlock_secondary", false);
    }

    public static Boolean getUnlockThird(SharedPreferences preferenceList) {
        return preferenceList.getBoolean("sb_unlock_third", false);
    }

    public static void setAndroidWearUser(Boolean isLoggedIn, SharedPreferences preferenceList) {
        // Each setter builds its own editor and calls apply(), so several setters in a row make
        // separate writes; the Boolean argument is unboxed by putBoolean, so null throws
        // NullPointerException.
        SharedPreferences.Editor prefEdit = preferenceList.edit();
        prefEdit.putBoolean("sb_android_wear_user", isLoggedIn);
        prefEdit.apply();
    }

    public static void setCurrentCharacter(String name, SharedPreferences preferenceList) {
        SharedPreferences.Editor prefEdit = preferenceList.edit();
        prefEdit.putString("sb_current_character", name);
        prefEdit.apply();
    }

    public static void setCurrentCharacterSlot(int slotPosition, SharedPreferences preferenceList) {
        SharedPreferences.Editor prefEdit = preferenceList.edit();
        prefEdit.putInt("sb_current_character_slot", slotPosition);
        prefEdit.apply();
    }

    public static void setPrimaryCharacter(String name, SharedPreferences preferenceList) {
        SharedPreferences.Editor prefEdit = preferenceList.edit();
        prefEdit.putString("sb_primary_character", name);
        prefEdit.apply();
    }

    public static void setSecondaryCharacter(String name, SharedPreferences preferenceList) {
        SharedPreferences.Editor prefEdit = preferenceList.edit();
        prefEdit.putString("sb_secondary_character", name);
        prefEdit.apply();
    }

    public static void setThirdCharacter(String name, SharedPreferences preferenceList) {
        SharedPreferences.Editor prefEdit = preferenceList.edit();
        prefEdit.putString("sb_third_character", name);
        prefEdit.apply();
    }

    public static void setCurrentBotID(int id, SharedPreferences preferenceList) {
        SharedPreferences.Editor prefEdit = preferenceList.edit();
        prefEdit.putInt("sb_bot_id", id);
        prefEdit.apply();
    }

    public static void setFitBitUser(Boolean isLoggedIn, SharedPreferences preferenceList) {
        SharedPreferences.Editor prefEdit = preferenceList.edit();
        prefEdit.putBoolean("sb_fitbit_user", isLoggedIn);
        prefEdit.apply();
    }

    public static void setGPGSignIn(Boolean isLoggedIn, SharedPreferences preferenceList) {
        SharedPreferences.Editor prefEdit = preferenceList.edit();
        prefEdit.putBoolean("sb_gpgsignin", isLoggedIn);
        prefEdit.apply();
    }

    public static void setJawboneUser(Boolean isLoggedIn, SharedPreferences preferenceList) {
        SharedPreferences.Editor prefEdit = preferenceList.edit();
        prefEdit.putBoolean("sb_jawbone_user", isLoggedIn);
        prefEdit.apply();
    }

    public static void setInitialLaunch(Boolean isInitial, SharedPreferences preferenceList) {
        SharedPreferences.Editor prefEdit = preferenceList.edit();
        prefEdit.putBoolean("sb_initial_launch", isInitial);
        prefEdit.apply();
    }

    public static void setInitialSelectedCharacter(Boolean isSelected, SharedPreferences preferenceList) {
        SharedPreferences.Editor prefEdit = preferenceList.edit();
        prefEdit.putBoolean("sb_initial_selected_character_a", isSelected);
        prefEdit.apply();
    }

    public static void setLoginDate(long loginDay, SharedPreferences preferenceList) {
        SharedPreferences.Editor preferenceEdit = preferenceList.edit();
        // Stored under "sb_last_login", the key getLastLoginDate reads, despite the different
        // method name.
        preferenceEdit.putLong("sb_last_login", loginDay);
        preferenceEdit.apply();
    }

    public static void setAttributeIncrease(Boolean isBoost, SharedPreferences preferenceList) {
        SharedPreferences.Editor preferenceEdit = preferenceList.edit();
        preferenceEdit.putBoolean("sb_attribute_increase", isBoost);
        preferenceEdit.apply();
    }

    public static void setRunBoost(int boostType, Boolean isBoost, SharedPreferences preferenceList) {
        SharedPreferences.Editor preferenceEdit = preferenceList.edit();
        // Must build the key exactly as getRunBoost does, e.g. boostType 3 writes "sb_runboost_3",
        // or the flag lands under a key that is never read.
        preferenceEdit.putBoolean("sb_runboost_" + boostType, isBoost);
        preferenceEdit.apply();
    }

    public static void setLevelBoost(Boolean isBoost, SharedPreferences preferenceList) {
        SharedPreferences.Editor preferenceEdit = preferenceList.edit();
        preferenceEdit.putBoolean("sb_levelboost", isBoost);
        preferenceEdit.apply();
    }

    public static void setRateBoost(Boolean isBoost, SharedPreferences preferenceList) {
        SharedPreferences.Editor preferenceEdit = preferenceList.edit();
        preferenceEdit.putBoolean("sb_rateboost", isBoost);
        preferenceEdit.apply();
    }

    public static void setLuckyBoost(Boolean isBoost, SharedPreferences preferenceList) {
        SharedPreferences.Editor preferenceEdit = preferenceList.edit();
        preferenceEdit.putBoolean("sb_luckyboost", isBoost);
        preferenceEdit.apply();
    }

    public static void setMovePageLeft(Boolean isMoved, SharedPreferences preferenceList) {
        SharedPreferences.Editor preferenceEdit = preferenceList.edit();
        preferenceEdit.putBoolean("sb_move_page_left", isMoved);
        preferenceEdit.apply();
    }

    public static void setMusicSetting(Boolean setting, SharedPreferences preferenceList) {
        SharedPreferences.Editor preferenceEdit = preferenceList.edit();
        preferenceEdit.putBoolean("sb_music", setting);
        preferenceEdit.apply();
    }

    public static void setSoundSetting(Boolean setting, SharedPreferences preferenceList) {
        SharedPreferences.Editor preferenceEdit = preferenceList.edit();
        preferenceEdit.putBoolean("sb_sound", setting);
        preferenceEdit.apply();
    }

    public static void setUnlockSecondary(Boolean setting, SharedPreferences preferenceList) {
        SharedPreferences.Editor preferenceEdit = preferenceList.edit();
        preferenceEdit.putBoolean("sb_unlock_secondary", setting);
        preferenceEdit.apply();
    }

    public static void setUnlockThird(Boolean setting, SharedPreferences preferenceList) {
        SharedPreferences.Editor preferenceEdit = preferenceList.edit();
        preferenceEdit.putBoolean("sb_unlock_third", setting);
        preferenceEdit.apply();
    }
}
