/*
 * Copies Game Services scores from phone to watch as JSON strings in a shared data map. send runs
 * only when not on the watch and writes the current player score and the top players list into the
 * caller's request; receive runs only when not on the phone and reads them back into
 * SBApp.instance. A received value replaces the stored one only when it parses to non-null, so a
 * missing key keeps the previous scores.
 */
package us.soldatix.stepbot.Sync;

import android.util.Log;

import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

import us.soldatix.stepbot.Application.SBApp;
import us.soldatix.stepbot.Data.SBScore;

public class SBScoreSync {

    public static final String TAG = SBScoreSync.class.getSimpleName();

    public static final void send(PutDataMapRequest mapRequest) {
        Log.d(TAG, "send");

        if (SBApp.instance.isWatch()) {
            Log.d(TAG, "Not sending scores because running on watch");
        } else {
            SBScore currentPlayerScore = SBApp.instance.currentPlayerScore;
            // Gson writes a null score as the string "null", which receive parses back to null and
            // so leaves the watch's score unchanged.
            String currentPlayerScoreJson = SBApp.instance.gson.toJson(currentPlayerScore);
            Log.d(TAG, "sendOutgoingData sending currentPlayerScoreJson = " + currentPlayerScoreJson);
            mapRequest.getDataMap().putString("currentPlayerScore", currentPlayerScoreJson);

            List<SBScore> currentTopPlayersScores = SBApp.instance.currentTopPlayersScores;
            String currentTopPlayersScoresJson = SBApp.instance.gson.toJson(currentTopPlayersScores);
            Log.d(TAG, "sendOutgoingData sending currentTopPlayersScoresJson = " + currentTopPlayersScoresJson);
            mapRequest.getDataMap().putString("currentTopPlayersScores", currentTopPlayersScoresJson);
        }
    }

    /**
     * Reads keys without checking the item's path, so the caller must route only the matching
     * items here.
     */
    public static void receive(DataItem item) {
        Log.d(TAG, "receive");

        if (SBApp.instance.isPhone()) {
            Log.d(TAG, "Not reading scores because running on phone");
        } else {
            DataMapItem dataMapItem = DataMapItem.fromDataItem(item);

            Log.d(TAG, "receiveIncomingData dataMapItem = " + dataMapItem);

            String currentPlayerScoreJson = dataMapItem.getDataMap().getString("currentPlayerScore");
            if (currentPlayerScoreJson != null) {
                Log.d(TAG, "receiveIncomingData onResult - using score JSON: " + currentPlayerScoreJson);

                SBScore currentPlayerScore = SBApp.instance.gson.fromJson(currentPlayerScoreJson, SBScore.class);
                Log.d(TAG, "receiveIncomingData onResult - using score: " + currentPlayerScore);
                if (currentPlayerScore != null) {
                    SBApp.instance.currentPlayerScore = currentPlayerScore;
                }
            } else {
                Log.d(TAG, "receiveIncomingData onResult - currentPlayerScore null");
            }
            String currentTopPlayersScoresJson = dataMapItem.getDataMap().getString("currentTopPlayersScores");
            if (currentTopPlayersScoresJson != null) {
                // A TypeToken keeps the generic element type that erasure would lose; the result
                // is a LinkedList of SBScore, whatever list the phone sent.
                Type type = new TypeToken<LinkedList<SBScore>>() {
                }.getType();
                List<SBScore> currentTopPlayersScores = SBApp.instance.gson.fromJson(
                        currentTopPlayersScoresJson, type);
                Log.d(TAG, "receiveIncomingData onResult - using scores: " + currentTopPlayersScores);
                if (currentTopPlayersScores != null) {
                    SBApp.instance.currentTopPlayersScores = currentTopPlayersScores;
                }
            } else {
                Log.d(TAG, "receiveIncomingData onResult - currentTopPlayersScoresJson null");
            }
        }
    }
}
