/*
 * Moves bot state between devices as JSON strings in a Wearable data map. send writes the local
 * bot and group entries 1 to 4 into a request the caller owns, and on the phone adds the selected
 * bot id, its name and two unlock flags. receive handles items at "/botdata": it accepts them only
 * when the sender's version code matches this install and the received distance is strictly
 * larger, then saves the selection, takes the unlock flags on the watch, and replaces SBApp's bot
 * and group slots 0 to 4 before saving.
 */
package us.soldatix.stepbot.Sync;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.PutDataMapRequest;

import us.soldatix.stepbot.Application.SBApp;
import us.soldatix.stepbot.Bot.Model.SBBotData;
import us.soldatix.stepbot.Data.SBPreferences;
import us.soldatix.stepbot.Data.SBUpgradeHelper;

public class SBBotSync {

    public static final String TAG = SBBotSync.class.getSimpleName();

    /**
     * Fills the caller's request but does not put it. Needs stepBotGroup to hold at least five
     * entries and, on the phone, currentBotID to be a valid index into it.
     */
    public static final void send(PutDataMapRequest mapRequest) {
        Log.d(TAG, "Sending current bot data");

        // The active bot goes out as sb_stepBot in place of group slot 0; receive writes it back
        // into both stepBot and slot 0.
        String myBotJson = SBApp.instance.gson.toJson(SBApp.instance.stepBot);
        String iceBear = SBApp.instance.gson.toJson(SBApp.instance.stepBotGroup.get(1));
        String ninjaPeng = SBApp.instance.gson.toJson(SBApp.instance.stepBotGroup.get(2));
        String catPuchino = SBApp.instance.gson.toJson(SBApp.instance.stepBotGroup.get(3));
        String runnyBunny = SBApp.instance.gson.toJson(SBApp.instance.stepBotGroup.get(4));

        mapRequest.getDataMap().putString("sb_stepBot", myBotJson);
        mapRequest.getDataMap().putString("sb_iceBear", iceBear);
        mapRequest.getDataMap().putString("sb_ninjaPeng", ninjaPeng);
        mapRequest.getDataMap().putString("sb_catPuchino", catPuchino);
        mapRequest.getDataMap().putString("sb_runnyBunny", runnyBunny);

        // Only the phone adds these four keys; items from the watch lack them, and receive falls
        // back to local values or false.
        if (SBApp.instance.isPhone()) {
            Log.d(SBBotSync.TAG, "Sending BOT ID data to WEAR. BotID: " + SBApp.instance.currentBotID);
            mapRequest.getDataMap().putInt("sb_bot_id", SBApp.instance.currentBotID);
            mapRequest.getDataMap().putString("sb_current_character",
                    SBApp.instance.stepBotGroup.get(SBApp.instance.currentBotID).getName());
            mapRequest.getDataMap().putBoolean("sb_unlock_secondary", SBApp.instance.unlockSecondary);
            mapRequest.getDataMap().putBoolean("sb_unlock_third", SBApp.instance.unlockThird);
        }
    }

    public static void receive(DataItem item, Context context) {
        Log.d(TAG, "receiveIncomingData item URI = " + item.getUri());

        String path = null;
        if (item.getUri() != null) {
            path = item.getUri().getPath();
        }

        if (!path.endsWith("/botdata")) {
            Log.d(TAG, "receive ignoring item not ending in botdata path = " + item.getUri());
        } else {
            DataMapItem dataMapItem = DataMapItem.fromDataItem(item);

            Log.d(TAG, "receiveIncomingData dataMapItem = " + dataMapItem);

            String myBotJson = dataMapItem.getDataMap().getString("sb_stepBot");
            String iceBearJson = dataMapItem.getDataMap().getString("sb_iceBear");
            String ninjaPengJson = dataMapItem.getDataMap().getString("sb_ninjaPeng");
            String catPuchinoJson = dataMapItem.getDataMap().getString("sb_catPuchino");
            String runnyBunnyJson = dataMapItem.getDataMap().getString("sb_runnyBunny");

            // Gson gives null for a missing string, so any absent key becomes a null bot here.
            SBBotData receivedData = SBApp.instance.gson.fromJson(myBotJson, SBBotData.class);
            SBBotData iceBear = SBApp.instance.gson.fromJson(iceBearJson, SBBotData.class);
            SBBotData ninjaPeng = SBApp.instance.gson.fromJson(ninjaPengJson, SBBotData.class);
            SBBotData catPuchino = SBApp.instance.gson.fromJson(catPuchinoJson, SBBotData.class);
            SBBotData runnyBunny = SBApp.instance.gson.fromJson(runnyBunnyJson, SBBotData.class);

            // The item is skipped only when all five bots are absent.
            if (receivedData == null && iceBear == null && ninjaPeng == null && catPuchino == null && runnyBunny == null) {
                Log.d(TAG, "receiveIncomingData onResult - no BOT JSON");
            } else {
                int currentVersionCode = SBUpgradeHelper.getVersionCode(context);
                // Any mismatch is rejected, newer or older: a local code of 12 refuses data
                // stamped 11 or 13.
                if (currentVersionCode != receivedData.lastVersionCode) {
                    Log.d(TAG, "receiveIncomingData onResult - ignoring bot data from old version");
                } else {
                    int myBotDistanceWalked = SBApp.instance.stepBot.getDistanceWalked();
                    int receivedBotDistanceWalked = receivedData.getDistanceWalked();
                    // Larger distance wins and ties keep local data: with 500 walked here, a
                    // received 500 is ignored and 501 is adopted.
                    if (myBotDistanceWalked >= receivedBotDistanceWalked) {
                        Log.d(TAG, "receiveIncomingData onResult - ignoring less or equal distance received data");
                    } else {
                        Log.d(TAG, "receiveIncomingData onResult - using received data with larger distance");

                        // An item without "sb_bot_id" and its name, as the watch sends, keeps
                        // this device's selected bot and name.
                        int currentBotID = dataMapItem.getDataMap().getInt("sb_bot_id", SBApp.instance.currentBotID);
                        String currentBotName = dataMapItem.getDataMap().getString("sb_current_character",
                                SBPreferences.getCurrentCharacter(SBApp.instance.SB_prefs));

                        Log.d(TAG, "Retrieving BotID: " + currentBotID);
                        Log.d(TAG, "Retrieving Bot Name: " + currentBotName);

                        // An id of -1 stops everything below, so neither the selection, the
                        // unlocks nor the bots from this item are stored.
                        if (currentBotID == -1) {
                            Log.d(TAG, "receiveIncomingData onResult - ignoring currentBotID types of -1");
                        } else {
                            // saveBotID runs before the group is replaced, so it stores the id and
                            // name as received or defaulted.
                            SBApp.instance.saveBotID(currentBotID, currentBotName);
                            Log.d(TAG, "Saving BotID");

                            // getBoolean gives false when absent, so only the watch, which gets
                            // them from the phone, takes these values.
                            Boolean secondaryUnlock = dataMapItem.getDataMap().getBoolean("sb_unlock_secondary");
                            Boolean thirdUnlock = dataMapItem.getDataMap().getBoolean("sb_unlock_third");

                            Log.d(TAG, "Secondary Unlock: " + secondaryUnlock);
                            Log.d(TAG, "Third Unlock: " + thirdUnlock);

                            if (SBApp.instance.isWatch()) {
                                SBApp.instance.unlockSecondary = secondaryUnlock;
                                SBApp.instance.unlockThird = thirdUnlock;
                                SBApp.instance.saveUnlock();
                            }

                            // stepBot and slot 0 now hold the same object, so setBotType below
                            // changes both.
                            SBApp.instance.stepBot = receivedData;
                            SBApp.instance.stepBotGroup.set(0, receivedData);
                            SBApp.instance.stepBotGroup.set(1, iceBear);
                            SBApp.instance.stepBotGroup.set(2, ninjaPeng);
                            SBApp.instance.stepBotGroup.set(3, catPuchino);
                            SBApp.instance.stepBotGroup.set(4, runnyBunny);

                            // currentBotID indexes the group as it stands after the sets above.
                            int currentBotType = SBApp.instance.stepBotGroup.get(currentBotID).getBotType();
                            // Only the watch copies the selected entry's type onto the active bot;
                            // with currentBotID 0 that entry is the received bot itself.
                            if (SBApp.instance.isWatch()) {
                                Log.d(TAG, "Saving BotID on watch: " + SBApp.instance.currentBotID);
                                SBApp.instance.stepBot.setBotType(currentBotType);
                            }
                            SBApp.instance.saveBot(false);
                        }
                    }
                }
            }
        }
    }

}
