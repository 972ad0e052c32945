/*
 * Builds the list of night-sky background drawable IDs, ordered from 06 down to 01.
 */
package us.soldatix.stepbot.UI.Image;

import android.text.format.Time;

import java.util.LinkedList;

import us.soldatix.stepbot.lib.R;

public class SBTitleBackground {

    private static final String LOG_TAG = SBTitleBackground.class.getSimpleName();

    public static LinkedList<Integer> getNightTitleBackground(){

        // Each call returns a new list, so a caller may change it without affecting later calls.
        LinkedList<Integer> backgroundImageSet = new LinkedList<>();
        Time currentTime = new Time();
        currentTime.setToNow();

        // The order of adds sets the list order, so the head is background 06 and the tail is
        // background 01.
        backgroundImageSet.add(R.drawable.bg_night_sky_background_06);
        backgroundImageSet.add(R.drawable.bg_night_sky_background_05);
        backgroundImageSet.add(R.drawable.bg_night_sky_background_04);
        backgroundImageSet.add(R.drawable.bg_night_sky_background_03);
        backgroundImageSet.add(R.drawable.bg_night_sky_background_02);
        backgroundImageSet.add(R.drawable.bg_night_sky_background_01);

        return backgroundImageSet;
    }


}
