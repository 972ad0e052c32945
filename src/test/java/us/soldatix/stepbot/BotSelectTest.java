/*
 * Robolectric tests of the bot selection screen started in INITIAL mode. botSelect builds the
 * activity and drains the main looper, and bot finds the tap target inside a pager page. The tests
 * page with the side buttons and tap bots, then check what was saved to sb_options and which
 * activity was started. A started game is awaited with waitFor. Where nothing should start, a
 * short sleep and an idle run any delayed work before the check. bot and pickThirdBot are
 * package-visible statics, usable from other test classes.
 */
package us.soldatix.stepbot;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import us.soldatix.stepbot.Activities.Character.SBBotSelectSliderActivity;
import us.soldatix.stepbot.Application.SBApp;
import us.soldatix.stepbot.Bot.Model.SBBotData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BotSelectTest extends SBTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is MODE_PRIVATE. This is the file the assertions read the saved choice from.
     */
    private final SharedPreferences options = app.getSharedPreferences("sb_options", 0);

    private static ActivityController<SBBotSelectSliderActivity> botSelect() {
        ActivityController<SBBotSelectSliderActivity> c = Robolectric.buildActivity(SBBotSelectSliderActivity.class,
                new Intent("us.soldatix.stepbot.BOTSELECT").putExtra("sb_mode", "INITIAL")).setup();
        // Idles the main looper after setup, so work posted during setup has run before a test
        // looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /** The bot button of the given pager page. */
    static View bot(SBBotSelectSliderActivity a, int page) {
        ViewPager pager = a.findViewById(R.id.sb_bot_select_slider_fragment);
        // getView() is null for a page whose fragment has no view yet, which would make this
        // throw.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.sb_selected_bot);
    }

    /** Pages right to the third bot and taps it twice; waits for the started game. */
    static void pickThirdBot(SBBotSelectSliderActivity a) throws Exception {
        // Two right clicks make page 2 current before its bot is tapped.
        a.findViewById(R.id.right_side_button).performClick();
        a.findViewById(R.id.right_side_button).performClick();
        bot(a, 2).performClick();
        bot(a, 2).performClick();
        // peek leaves the started intent queued, so the caller can still read it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    private static void assertArrows(SBBotSelectSliderActivity a, int left, int right) {
        assertEquals(left, a.findViewById(R.id.left_side_cursor).getVisibility());
        assertEquals(right, a.findViewById(R.id.right_side_cursor).getVisibility());
    }

    @Test
    public void sideButtonsMoveOnePageAndArrowsHideAtTheEnds() {
        SBBotSelectSliderActivity a = botSelect().get();
        ViewPager pager = a.findViewById(R.id.sb_bot_select_slider_fragment);
        View left = a.findViewById(R.id.left_side_button);
        View right = a.findViewById(R.id.right_side_button);
        // Five bots on pages 0 to 4. On page 0 only the right arrow shows.
        assertEquals(5, pager.getAdapter().getCount());
        assertArrows(a, View.INVISIBLE, View.VISIBLE);

        for (int page = 1; page <= 4; page++) {
            right.performClick();
            assertEquals(page, pager.getCurrentItem());
        }
        assertArrows(a, View.VISIBLE, View.INVISIBLE);
        // At the last page a further right click stays put; left at page 0 does the same below.
        right.performClick();
        assertEquals(4, pager.getCurrentItem());
        left.performClick();
        assertEquals(3, pager.getCurrentItem());
        assertArrows(a, View.VISIBLE, View.VISIBLE);
        for (int page = 2; page >= 0; page--) {
            left.performClick();
            assertEquals(page, pager.getCurrentItem());
        }
        left.performClick();
        assertEquals(0, pager.getCurrentItem());
        assertArrows(a, View.INVISIBLE, View.VISIBLE);
    }

    @Test
    public void firstTapJumpsSecondPicksTheBotAndStartsTheGame() throws Exception {
        ActivityController<SBBotSelectSliderActivity> c = botSelect();
        SBBotSelectSliderActivity a = c.get();
        // A pause and resume before any pick must not finish the screen.
        c.pause().resume();
        assertFalse(a.isFinishing());
        a.findViewById(R.id.right_side_button).performClick();
        a.findViewById(R.id.right_side_button).performClick();

        View bot = bot(a, 2);
        bot.performClick();
        // The first tap only swaps the bot's background to the jump drawable.
        assertEquals(R.drawable.bt_pengu_jump, shadowOf(bot.getBackground()).getCreatedFromResId());
        // The sleep and idle give any work the first tap scheduled time to run, so the null check
        // below means that one tap starts nothing.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertTrue(options.getBoolean("sb_initial_selected_character_a", false));

        bot.performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent, so the later check sees only what a third tap
        // might start.
        assertEquals("us.soldatix.stepbot.FRAGMENTACTIVITY", shadowOf(app).getNextStartedActivity().getAction());
        bot.performClick();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("a third tap starts nothing", shadowOf(app).getNextStartedActivity());

        assertFalse(options.getBoolean("sb_initial_selected_character_a", true));
        assertEquals("NINJAPENG", options.getString("sb_current_character", null));
        assertEquals(2, options.getInt("sb_bot_id", -1));
        assertEquals(2, options.getInt("sb_current_character_slot", -1));
        // The saved bot must parse back through Gson with the same type, name and id.
        SBBotData saved = SBApp.instance.gson.fromJson(options.getString("sb_ninjaPeng", null), SBBotData.class);
        assertEquals(3, saved.getBotType());
        assertEquals("NINJAPENG", saved.getName());
        assertEquals(2, saved.getBotID());

        assertFalse(a.isFinishing());
        // Finishing on pause happens only after a bot was picked, unlike the pause earlier in this
        // test.
        c.pause();
        assertTrue(a.isFinishing());
    }

    @Test
    public void onlyTheFirstSelectionResetsTheBotsLevels() {
        for (boolean first : new boolean[] {true, false}) {
            // Runs once as a first selection and once as a later one. The flag is committed before
            // botSelect so setup reads it.
            options.edit().putBoolean("sb_initial_selected_character_a", first).commit();
            SBApp.instance.stepBot.setBotLevel(5);
            for (SBBotData bot : SBApp.instance.stepBotGroup) {
                bot.setBotLevel(5);
            }
            botSelect();
            for (SBBotData bot : SBApp.instance.stepBotGroup) {
                // All bots in the group go back to level 0 only when the flag was true.
                assertEquals(first ? 0 : 5, bot.getBotLevel());
            }
        }
    }
}
