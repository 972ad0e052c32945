/*
 * Turns a mood value into a status label and a drawable resource ID. Both static methods use the
 * same bands, so a label and its icon stay matched; a band change in one method must be copied to
 * the other.
 */
package us.soldatix.stepbot.Bot.Characteristics;

import us.soldatix.stepbot.lib.R;

public class SBMoodData {

    public static String getCurrentMood(int moodValue) {
        // The if-chain covers every int, so this starting label is always replaced. Bands are 100
        // wide with an inclusive upper bound, e.g. 500 is CONTENT and 501 is OPTIMAL.
        String moodStatus = "CONTENT";
        if (moodValue > 1000) {
            moodStatus = "IT'S OVER 1000!!!";
        } else if (moodValue > 900 && moodValue <= 1000) {
            moodStatus = "ECSTATIC";
        } else if (moodValue > 800 && moodValue <= 900) {
            moodStatus = "LOVING";
        } else if (moodValue > 700 && moodValue <= 800) {
            moodStatus = "HAPPY";
        } else if (moodValue > 600 && moodValue <= 700) {
            moodStatus = "JOYFUL";
        } else if (moodValue > 500 && moodValue <= 600) {
            moodStatus = "OPTIMAL";
        } else if (moodValue > 400 && moodValue <= 500) {
            moodStatus = "CONTENT";
        } else if (moodValue > 300 && moodValue <= 400) {
            moodStatus = "BORED";
        } else if (moodValue > 200 && moodValue <= 300) {
            moodStatus = "SAD";
        } else if (moodValue > 100 && moodValue <= 200) {
            moodStatus = "LONELY";
        } else if (moodValue >= 1 && moodValue <= 100) {
            moodStatus = "DEPRESSED";
        } else if (moodValue <= 0) {
            // Zero and all negative values share this label.
            moodStatus = "ABANDONED";
        }

        return moodStatus;
    }

    public static int getCurrentMoodGraphics(int moodValue) {
        // Several bands share an icon: anything above 900 uses the ecstatic icon and 1 to 300 all
        // use the sad one, so the icon is coarser than the label.
        int moodIcon = R.drawable.ux_mood_content;
        if (moodValue > 1000) {
            moodIcon = R.drawable.ux_mood_ecstatic;
        } else if (moodValue > 900 && moodValue <= 1000) {
            moodIcon = R.drawable.ux_mood_ecstatic;
        } else if (moodValue > 800 && moodValue <= 900) {
            moodIcon = R.drawable.ux_mood_loving;
        } else if (moodValue > 700 && moodValue <= 800) {
            moodIcon = R.drawable.ux_mood_happy;
        } else if (moodValue > 600 && moodValue <= 700) {
            moodIcon = R.drawable.ux_mood_joyful;
        } else if (moodValue > 500 && moodValue <= 600) {
            moodIcon = R.drawable.ux_mood_optimistic;
        } else if (moodValue > 400 && moodValue <= 500) {
            moodIcon = R.drawable.ux_mood_content;
        } else if (moodValue > 300 && moodValue <= 400) {
            moodIcon = R.drawable.ux_mood_bored;
        } else if (moodValue > 200 && moodValue <= 300) {
            moodIcon = R.drawable.ux_mood_sad;
        } else if (moodValue > 100 && moodValue <= 200) {
            moodIcon = R.drawable.ux_mood_sad;
        } else if (moodValue >= 1 && moodValue <= 100) {
            moodIcon = R.drawable.ux_mood_sad;
        } else if (moodValue <= 0) {
            // Zero and below get the abandoned icon, matching the ABANDONED label for the same
            // range.
            moodIcon = R.drawable.ux_mood_abandoned;
        }

        return moodIcon;
    }
}
