/*
 * Makes two HTTP calls to the game server, each on a new thread. updateServer posts the local
 * values and calls the fragment back once the server answers. updateClient fetches the server's
 * values, merges them into the app's bot objects when the server's distance is larger, then calls
 * back. Both go through request, which reads the host on the calling thread, runs send in the
 * background and posts the answer to the main looper. The merge writes SBApp's bots and saves
 * them, so it must run on the main thread with those objects in place.
 */
package us.soldatix.stepbot.Server;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import us.soldatix.stepbot.Application.SBApp;
import us.soldatix.stepbot.Bot.Model.SBBotData;
import us.soldatix.stepbot.Data.SBPreferences;
import us.soldatix.stepbot.Fragments.Gameplay.SBBotFragment;
import us.soldatix.stepbot.R;

/**
 * Talks to the game's server, whose address is the sb_server_host setting. updateServer sends
 * the player's values (on every pause of the bot page); updateClient asks for the values the
 * server holds for the player (on every setup) and adopts them when the server's bot has walked
 * further, the same rule SBBotSync.receive applies to bot data from the watch.
 *
 * Protocol, below the setting's host:
 *   POST /stepbot/server/update  form fields name, steps, distance, energy, level, type
 *   GET  /stepbot/server/client?name=...
 * Both answer 200 with the values held for the player as JSON,
 * {"name":"...","steps":0,"distance":0,"energy":0,"level":0,"type":0}, or {} when none are held.
 *
 * The request runs on a background thread. Once the server has answered, the answer is applied
 * and the fragment's onServerUpdated() is called on the main thread. A failed request (server
 * down, other status than 200, an answer that is not JSON) is logged and there is no callback.
 */
public class SBServerResponder {

    private static final String LOG_TAG = SBServerResponder.class.getSimpleName();
    private static final String UPDATE_PATH = "/stepbot/server/update";
    private static final String CLIENT_PATH = "/stepbot/server/client";
    /**
     * Applies separately to connecting and to each read, so a slow answer can take longer than 5 s
     * in total.
     */
    private static final int TIMEOUT_MS = 5000;

    /**
     * The values the server holds for one player, as its JSON answer names them. distance is
     * null when the server holds nothing for the player.
     */
    private static class SBServerValues {
        String name;
        int steps, energy, level, type;
        /**
         * Boxed so that an answer of {} leaves it null, which applyServerValues reads as nothing
         * held; the int fields would simply read 0.
         */
        Integer distance;
    }

    /**
     * Sends the player's values. botData holds the same values as strings (name first) and is
     * only logged.
     */
    public static void updateServer(String name, int steps, int distance, int energy, int level, int botType,
                                    List<String> botData, final SBBotFragment fragment) {
        Log.d(LOG_TAG, "updateServer " + botData);
        // Only the name needs encoding; the integers contain nothing but digits and a minus sign.
        final String form = "name=" + encode(name) + "&steps=" + steps + "&distance=" + distance
                + "&energy=" + energy + "&level=" + level + "&type=" + botType;
        request("POST", UPDATE_PATH, form, new SBAnswerListener() {
            @Override
            public void onAnswer(String answer) {
                // The POST answer's body is not read; any 200 answer, JSON or not, counts as
                // success.
                fragment.onServerUpdated();
            }
        });
    }

    /**
     * Asks for the values the server holds for the player. botData holds the local values
     * (steps, distance, energy, level, type) and is only logged; the comparison uses the bot as
     * it stands when the answer arrives.
     */
    public static void updateClient(String name, int steps, int distance, int energy, int level, int botType,
                                    List<Integer> botData, final SBBotFragment fragment) {
        Log.d(LOG_TAG, "updateClient " + name + " local " + botData);
        request("GET", CLIENT_PATH, "name=" + encode(name), new SBAnswerListener() {
            @Override
            public void onAnswer(String answer) {
                try {
                    // Gson returns null for an empty body, and applyServerValues treats null as
                    // nothing held.
                    applyServerValues(SBApp.instance.gson.fromJson(answer, SBServerValues.class));
                } catch (JsonParseException e) {
                    Log.e(LOG_TAG, "updateClient: unreadable answer " + answer);
                    return;
                }
                fragment.onServerUpdated();
            }
        });
    }

    /**
     * The server's values replace the bot's only when its distance is larger. Steps and distance
     * go to stepBot, energy, level and type to the current bot of stepBotGroup, as SBBotFragment
     * reads them.
     */
    private static void applyServerValues(SBServerValues server) {
        SBBotData myBot = SBApp.instance.stepBot;
        // Equal distance keeps the local data. Example: with 1,500 locally, a server value of
        // 1,500 changes nothing, while 1,501 replaces all five values.
        if (server == null || server.distance == null || server.distance <= myBot.getDistanceWalked()) {
            Log.d(LOG_TAG, "updateClient: keeping local data");
            return;
        }
        Log.d(LOG_TAG, "updateClient: using server data with larger distance " + server.distance);
        // The current bot is found by the id saved in preferences, and the merge reads
        // SBApp.instance.SB_prefs, so preferences must already be loaded.
        SBBotData currentBot = SBApp.instance.stepBotGroup.get(SBPreferences.getCurrentBotID(SBApp.instance.SB_prefs));
        // Distance and steps go on stepBot, then energy, level and type on the current bot, and a
        // single save follows once all five are set.
        myBot.setDistanceWalked(server.distance);
        setField(myBot, "stepCount", server.steps);
        setField(currentBot, "energyCount", server.energy);
        currentBot.setBotLevel(server.level);
        currentBot.setBotType(server.type);
        SBApp.instance.saveBot(false);
    }

    /**
     * SBBotData has no setter for step and energy counts; Gson writes the one field into the
     * existing bot (its instance creator hands back that bot instead of a new one).
     */
    private static void setField(final SBBotData bot, String field, int value) {
        // Builds an object such as {"stepCount": 4200} and lets Gson's reflection write it into
        // the bot. The name must match SBBotData's declared field exactly; otherwise Gson ignores
        // the property and the bot stays unchanged.
        JsonObject json = new JsonObject();
        json.addProperty(field, value);
        // A new Gson is built on each call because its instance creator captures this particular
        // bot.
        new GsonBuilder().registerTypeAdapter(SBBotData.class, new InstanceCreator<SBBotData>() {
            @Override
            public SBBotData createInstance(Type type) {
                return bot;
            }
        }).create().fromJson(json, SBBotData.class);
    }

    /**
     * Called on the main thread with the body of the server's answer.
     */
    private interface SBAnswerListener {
        void onAnswer(String answer);
    }

    /**
     * Sends the request on a new thread and hands the answer to the listener on the main thread
     * once the server has answered 200.
     */
    private static void request(final String method, final String path, final String params,
                                final SBAnswerListener listener) {
        // The host is read on the caller's thread, before the background thread starts.
        final String host = SBApp.instance.getString(R.string.sb_server_host);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String answer = send(method, host + path, params);
                    Log.d(LOG_TAG, method + " " + path + " answered " + answer);
                    // Posted to the main looper, so the listener may touch views and the app's
                    // shared bot data.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onAnswer(answer);
                        }
                    });
                } catch (IOException e) {
                    Log.e(LOG_TAG, method + " " + host + path + " failed: " + e);
                }
            }
        }, LOG_TAG).start();
    }

    private static String send(String method, String url, String params) throws IOException {
        boolean isPost = method.equals("POST");
        // GET carries the parameters in the query string, POST carries them in the body.
        HttpURLConnection connection = (HttpURLConnection) new URL(isPost ? url : url + "?" + params).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod(method);
            if (isPost) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(params.getBytes("UTF-8"));
                // Closing the stream finishes the body before the response code is read.
                out.close();
            }
            // getResponseCode sends the request if it has not gone out yet, then waits for the
            // status line.
            int status = connection.getResponseCode();
            // Every status other than 200, including other 2xx codes, becomes an IOException,
            // which request logs and drops.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // Reads to the end of the stream in 1 KiB chunks, holding the whole body in memory.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever the answer's Content-Type says.
            return body.toString("UTF-8");
        } finally {
            // In a finally block, so the connection is closed even when an IOException is thrown
            // above.
            connection.disconnect();
        }
    }

    private static String encode(String value) {
        try {
            // String.valueOf turns a null name into the text "null" instead of throwing.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (IOException e) {
            // Java platforms must support UTF-8, so the UnsupportedEncodingException caught here
            // as IOException cannot occur; it is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
