/*
 * Lists the route's cities and checkpoints by cumulative distance in feet, each with a top
 * background drawable, an optional achievement, map coordinates and the direction taken after it.
 * getCurrentCity wraps a distance around the route length, which is the last entry's distance, and
 * finds the last entry reached. getNextCity and getProgressToNextCity build on it to give the
 * following entry and the fraction of the way there. Declaration order is the route order, so the
 * entries must stay sorted by distance.
 */
package us.soldatix.stepbot.Map;

import us.soldatix.stepbot.Data.SBAchievement;
import us.soldatix.stepbot.lib.R;

public enum SBCity {

    JOURNEY(0, R.drawable.bg_checkpoint_top, null, 14, 123, "NORTH"),
    SFO(0, R.drawable.bg_sf_day_top, SBAchievement.SAN_FRANCISCO, 14, 123, "NORTH"),

    FIRST(479536, R.drawable.bg_checkpoint_top, null, 14, 95, "EAST"),
    SECOND(586100, R.drawable.bg_checkpoint_top, null, 30, 95, "NORTH"),

    SEA(1065636, R.drawable.bg_seattle_day_top, SBAchievement.SEATTLE, 30, 62, "EAST"),
    THIRD_CHECKPOINT(1102860, R.drawable.bg_checkpoint_top, null, 42, 62, "NORTH"),

    YVR(1251756, R.drawable.bg_vancouver_day_top, SBAchievement.VANCOUVER, 43, 23, "EAST"),
    FOURTH_CHECKPOINT(1291784, R.drawable.bg_checkpoint_top, null, 70, 23, "SOUTH"),

    PHX(1540844, R.drawable.bg_phoenix_top, SBAchievement.PHOENIX, 70, 191, "EAST"),
    FIFTH_CHECKPOINT(4173576, R.drawable.bg_checkpoint_top, null, 118, 191, "NORTH"),

    MCI(5000556, R.drawable.bg_kansas_top, SBAchievement.DENVER, 118, 134, "EAST"),
    SIXTH_CHECKPOINT(5494236, R.drawable.bg_checkpoint_top, null, 162, 134, "SOUTH"),

    IAH(5987916, R.drawable.bg_houston_top, SBAchievement.AUSTIN, 162, 204, "EAST"),
    SEVENTH_CHECKPOINT(6131532, R.drawable.bg_checkpoint_top, null, 182, 204, "NORTH"),
    EIGHTH_CHECKPOINT(7280460, R.drawable.bg_checkpoint_top, null, 182, 120, "EAST"),

    ORD(7424076, R.drawable.bg_chicago_top, SBAchievement.CHICAGO, 202, 120, "SOUTH"),
    NINTH_CHECKPOINT(7632372, R.drawable.bg_checkpoint_top, null, 202, 142, "EAST"),

    JFK(8465556, R.drawable.bg_nyc_top, SBAchievement.NEW_YORK_CITY, 271, 142, "SOUTH"),
    TENTH_CHECKPOINT(8525748, R.drawable.bg_checkpoint_top, null, 271, 158, "WEST"),

    ELEVENTH_CHECKPOINT(8706324, R.drawable.bg_checkpoint_top, null, 251, 158, "SOUTH"),
    DCA(8766516, R.drawable.bg_dc_top, SBAchievement.WASHINGTON_DC, 251, 175, "WEST"),

    TWELTH_CHECKPOINT(9103908, R.drawable.bg_checkpoint_top, null, 228, 175, "SOUTH"),

    MCO(9891156, R.drawable.bg_mco_top, SBAchievement.FLORIDA, 228, 240, "STOP"),
    VICTORY_LAP(9891406, R.drawable.bg_mco_top, null, 228, 240, "STOP");


    /**
     * Cumulative feet from the route start; the last entry's value is the length of one lap.
     */
    public final int distanceFeet;
    public final int backgroundResourceId;
    public final SBAchievement achievement;
    public final int x;
    public final int y;
    public final String directionAfter;

    SBCity(int distanceFeet,
           int backgroundResourceId,
           SBAchievement achievement,
           int x,
           int y,
           String direction) {

        this.distanceFeet = distanceFeet;
        this.backgroundResourceId = backgroundResourceId;
        this.achievement = achievement;
        this.x = x;
        this.y = y;
        this.directionAfter = direction;
    }

    /**
     * Steps to the next ordinal, wrapping to the first entry when the current one is the last.
     */
    public static SBCity getNextCity(int distanceFeet) {

        SBCity currentCity = getCurrentCity(distanceFeet);
        return currentCity.ordinal() == SBCity.values().length - 1 ? SBCity.values()[0] : SBCity
                .values()[currentCity.ordinal() + 1];
    }

    public static float getProgressToNextCity(int distanceFeet) {

        SBCity lastDestination = SBCity.values()[SBCity.values().length - 1];

        int totalDistanceFeet = lastDestination.distanceFeet;

        // Integer division keeps whole laps only. With the route length at 9891406, a distance of
        // 10000000 gives one lap and leaves 108594 feet into the next.
        int loopCompletion = ((distanceFeet / totalDistanceFeet) * totalDistanceFeet);

        int feetAfterLoop = distanceFeet - loopCompletion;

        SBCity currentCity = SBCity.getCurrentCity(distanceFeet);
        SBCity nextCity = SBCity.getNextCity(distanceFeet);

        float cityToCityDistance = nextCity.distanceFeet - currentCity.distanceFeet;

        float onRoadDistance = feetAfterLoop - currentCity.distanceFeet;

        // Float division. At 500000 feet the current entry is FIRST (479536) and the next is
        // SECOND (586100), so 20464 / 106564 gives about 0.192.
        return (onRoadDistance / cityToCityDistance);
    }

    public static SBCity getCurrentCity(int distanceFeet) {

        SBCity lastDestination = SBCity.values()[SBCity.values().length - 1];

        int totalDistanceFeet = lastDestination.distanceFeet;

        int loopCompletion = ((distanceFeet / totalDistanceFeet) * totalDistanceFeet);

        int feetAfterLoop = distanceFeet - loopCompletion;

        SBCity currentCity = SBCity.values()[0];
        // Keeps the last entry whose distance does not exceed the remainder and stops at the first
        // one beyond it. On equal distances the later entry wins, so a remainder of 0 returns SFO,
        // not JOURNEY.
        for (SBCity city : SBCity.values()) {

            if (feetAfterLoop < city.distanceFeet) {
                break;
            } else {
                currentCity = city;
            }

        }
        return currentCity;
    }
}
