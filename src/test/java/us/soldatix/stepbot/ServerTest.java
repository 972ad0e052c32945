/*
 * Starts the game server in-process around each test and checks the round trip of bot data:
 * pausing the game screen sends the bot, and setting up a new screen reads it back. The results
 * arrive on background threads, so the tests poll with waitFor. A completed read-back shows up as
 * the Bot page's "onServerUpdated" log entry under the tag "SBBotFragment".
 */
package us.soldatix.stepbot;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import server.SBStandInServer;
import us.soldatix.stepbot.Activities.Gameplay.SBFragmentActivity;
import us.soldatix.stepbot.Application.SBApp;
import us.soldatix.stepbot.Bot.Model.SBBotData;
import us.soldatix.stepbot.Data.SBAccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game server (issue 5) through the Bot page's own pause and setup, and the menu's tracker page URL. */
public class ServerTest extends SBTestBase {

    @Before
    public void startServer() throws Exception {
        SBStandInServer.start();
    }

    @After
    public void stopServer() {
        SBStandInServer.stop();
    }

    private static boolean serverUpdated() {
        // Sees only entries logged since the last ShadowLog.clear().
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SBBotFragment")) {
            if (item.msg.equals("onServerUpdated")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void pauseSendsTheBotAndSetupReadsItBack() throws Exception {
        SBBotData bot = SBApp.instance.stepBot;
        ActivityController<SBFragmentActivity> screen = BotPageTest.gameScreen();
        // One click charges the bot and raises it to level 1, which produces the values the server
        // must hold below.
        BotPageTest.botPage(screen.get()).findViewById(R.id.sb_stepbot).performClick(); // charge and level up
        final int distance = bot.getDistanceWalked();
        screen.pause();
        final String name = new SBAccount().getUserName(RuntimeEnvironment.getApplication());
        // The server keeps records by the account's user name; polling continues until a record
        // appears.
        waitFor(() -> SBStandInServer.held(name) != null);
        JsonObject held = JsonParser.parseString(SBStandInServer.held(name)).getAsJsonObject();
        assertEquals(distance, held.get("distance").getAsInt());
        assertEquals(4990, held.get("steps").getAsInt());
        assertEquals(60, held.get("energy").getAsInt());
        assertEquals(1, held.get("level").getAsInt());
        screen.stop().destroy();

        // This phone loses its progress; the server, further on, gives it back at the next setup
        bot.setDistanceWalked(0);
        // A negative step count removes the 4990 steps, and the energy is drained by its full
        // maximum.
        bot.takeSteps(-4990);
        bot.changeEnergy(-bot.getEnergyMax());
        bot.setBotLevel(0);
        // Clearing the log means serverUpdated() only reports the update made for the new screen.
        ShadowLog.clear();
        BotPageTest.gameScreen();
        // Both conditions are awaited, because the distance alone could be restored before the
        // update is logged.
        waitFor(() -> bot.getDistanceWalked() == distance && serverUpdated());
        assertEquals(4990, bot.getStepCount());
        assertEquals(60, bot.getEnergyCount());
        assertEquals(1, bot.getBotLevel());
    }

    @Test
    public void menuFitbitPageIsOnThisMachine() {
        SBFragmentActivity activity = BotPageTest.gameScreen().get();
        activity.findViewById(R.id.sb_fitbit_button).performClick();
        // Runs the posted work so the web view has loaded the page.
        ShadowLooper.idleMainLooper();
        String url = shadowOf((WebView) activity.findViewById(R.id.sb_webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(activity.getString(R.string.sb_server_host) + "/"));
        // The parsed host is the local machine, so the page comes from the server started for this
        // test.
        assertEquals("127.0.0.1", Uri.parse(url).getHost());
    }
}
