/*
 * Runs the phone app or the watch app under Robolectric as a walkthrough. Starting from one
 * activity, it follows every intent the screens start and builds the activity the manifest
 * resolves each intent to. For each screen it prints the visible texts and saves a PNG of the
 * window. run() drives the loop while show() and print() report each screen; the phone run needs
 * the game server, so phone() starts it and stops it in finally.
 */
package us.soldatix.stepbot;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.wearable.LocalDataLayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import server.SBStandInServer;
import us.soldatix.stepbot.Activities.Initialization.SBLauncherActivity;
import us.soldatix.stepbot.Activities.SBFragmentActivityWear;
import us.soldatix.stepbot.Application.SBWearApp;

import static org.robolectric.Shadows.shadowOf;

/**
 * The programs' starts (README): runs the phone or the watch app in Robolectric as Android would,
 * building each screen that is started by intent, printing what it shows and saving a screenshot
 * under target/. Not a test: surefire runs it only when named with -Dtest.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Before
    public void host() {
        // The data layer both starts share (the tests use their own folder)
        System.setProperty(LocalDataLayer.DIR_PROPERTY, LocalDataLayer.DEFAULT_DIR);
        // Robolectric's MediaPlayer plays a resource only once it knows its length (an hour: the
        // game song loops)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
    }

    @Test
    public void phone() throws Exception {
        SBStandInServer.start();
        try {
            // The finally block stops the server even when a screen throws.
            run(SBLauncherActivity.class);
        } finally {
            SBStandInServer.stop();
        }
    }

    @Test
    @Config(application = SBWearApp.class)
    public void watch() throws Exception {
        run(SBFragmentActivityWear.class);
    }

    private static void run(Class<? extends Activity> first) throws Exception {
        Activity activity = Robolectric.buildActivity(first).setup().get();
        for (int screen = 1; activity != null; screen++) {
            // Two seconds of looper time per screen let delayed work run before the screen is
            // printed.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            show(activity, screen);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Reset first, so the loop ends when the screen started no intent.
            activity = null;
            if (next != null) {
                // Resolve the intent through the manifest, as the OS does
                ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0);
                System.out.println("-> " + next.getAction() + " resolves to " + info.activityInfo.name);
                // The resolved class is built with the intent itself, so its action and extras
                // reach the new screen.
                activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), next).setup().get();
            }
        }
    }

    private static void show(Activity activity, int screen) throws Exception {
        String name = screen + "-" + activity.getClass().getSimpleName();
        System.out.println("== screen " + name + (activity.isFinishing() ? " (finished)" : ""));
        View root = activity.getWindow().getDecorView();
        print(root);
        // A window with no size is skipped, because Bitmap.createBitmap rejects a zero width or
        // height.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The screen number at the front keeps the files in the order the screens appeared.
            try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   screenshot: target/" + name + ".png");
        }
    }

    private static void print(View view) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Only non-empty texts are printed, so layout-only views add no lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
