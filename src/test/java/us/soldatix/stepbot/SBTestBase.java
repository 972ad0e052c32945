/*
 * Base class for all the Robolectric tests here. It resets shared host state around each test and
 * offers waitFor for results that arrive from background threads.
 */
package us.soldatix.stepbot;

import android.os.Looper;

import com.google.android.gms.games.LocalGames;
import com.google.android.gms.wearable.LocalDataLayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Host set-up shared by the tests: Robolectric's MediaPlayer gets lengths for the sounds, and the
 * data-layer and Play Games stand-ins start empty (the data layer in its own folder, set in the pom).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SBTestBase {

    @Before
    public void setUpHost() {
        // Every media source reports a length of one hour and no preparation delay, so the sounds
        // can play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        LocalDataLayer.clear();
        LocalGames.reset();
    }

    @After
    public void tearDownHost() {
        // Cleared after the test as well, so items from one test never reach the next.
        LocalDataLayer.clear();
    }

    /**
     * Runs the main looper, with short real waits for background threads, until the condition
     * holds; fails after five seconds.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // 250 rounds with 20 ms sleeps make the five seconds. The condition is checked after each
        // looper run, so a condition that is already true returns without sleeping.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached");
    }
}
