/*
 * Vibrates the device for the given number of milliseconds using the system vibrator service,
 * given a Context.
 */
package us.soldatix.stepbot.Motion;

import android.content.Context;
import android.os.Vibrator;

public class SBVibration {

    public static void vibrateWear(int milliseconds, Context c) {
        Vibrator v = (Vibrator) c.getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(milliseconds);
    }

}
