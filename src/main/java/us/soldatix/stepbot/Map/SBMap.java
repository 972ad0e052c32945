/*
 * Builds the map scene for the bot's current city. getCity takes the city from the app's bot, then
 * updateCityBackground reads the clock, maps the hour to one of four periods, and fills in the sky
 * color, the city's top background and a road drawable. Each period has a normal and a speed road
 * drawable, and the boost flag picks between them.
 */
package us.soldatix.stepbot.Map;

import android.text.format.Time;

import us.soldatix.stepbot.Application.SBApp;
import us.soldatix.stepbot.lib.R;

public class SBMap {

    public SBMap() {

    }

    /**
     * hasBoost is passed on as isRunning and selects the speed road drawables.
     */
    public SBCheckpoint getCity(Boolean isOn, Boolean hasBoost) {

        SBCheckpoint checkpoint = new SBCheckpoint();
        checkpoint.setLastCheckpoint(SBApp.instance.stepBot.getCurrentCity());

        return updateCityBackground(checkpoint, isOn, hasBoost);
    }

    /**
     * Branches are tested in order, so hour 18, which fits both the sunset and the night ranges,
     * yields 2. Hours 7 to 11 give 0, 12 to 16 give 1, 5, 6, 17 and 18 give 2, and 0 to 4 and 19
     * to 23 give 3.
     */
    private int timeOfDay(Time time) {

        int timeIndicator;
        /* Time ranges:
         * 0 = Morning
         * 1 = Afternoon
         * 2 = Sunset
         * 3 = Night
         */
        if ((time.hour >= 7 && time.hour <= 11))
            timeIndicator = 0;
        else if ((time.hour >= 12 && time.hour <= 16))
            timeIndicator = 1;
        else if ((time.hour >= 5 && time.hour <= 6) ||
                 (time.hour >= 17 && time.hour <= 18))
            timeIndicator = 2;
        else if ((time.hour >= 0 && time.hour < 5) ||
                 (time.hour >= 18 && time.hour <= 23))
            timeIndicator = 3;
        else
            timeIndicator = 0;

        return timeIndicator;
    }

    /**
     * Maps the period index to a color resource id, using the day color for any index outside 0 to
     * 3.
     */
    private int setSkyBackground(int timeIndicator) {

        int skyBackground;
        switch (timeIndicator) {

            case 0:
                skyBackground = R.color.morning;
                break;
            case 1:
                skyBackground = R.color.day;
                break;
            case 2:
                skyBackground = R.color.sunset;
                break;
            case 3:
                skyBackground = R.color.night;
                break;
            default:
                skyBackground = R.color.day;
                break;
        }
        return skyBackground;
    }

    private SBCheckpoint updateCityBackground(SBCheckpoint currentCheckpoint, Boolean isOn, Boolean
            isRunning) {

        // Reads the current time in the Time object's default time zone, so the scene follows
        // local hours.
        Time now = new Time();
        now.setToNow();
        int bg_index = timeOfDay(now);
        int sbCreateSky = setSkyBackground(bg_index);
        // The top background depends only on the city, not on the time of day.
        int sbCreateTopGround = currentCheckpoint.getLastCheckpoint().backgroundResourceId;
        int sbCreateBottomGround;

        // For example, at 14:00 the index is 1, so boost picks the speed day road and no boost
        // picks the plain day road.
        if (isRunning) {
            switch (bg_index) {
                case 0:
                    sbCreateBottomGround = R.drawable.bg_road_morning_bottom_speed;
                    break;
                case 1:
                    sbCreateBottomGround = R.drawable.bg_road_day_bottom_speed;
                    break;
                case 2:
                    sbCreateBottomGround = R.drawable.bg_road_sunset_bottom_speed;
                    break;
                case 3:
                    sbCreateBottomGround = R.drawable.bg_road_night_bottom_speed;
                    break;
                default:
                    sbCreateBottomGround = 0;
                    break;
            }
        } else {
            switch (bg_index) {
                case 0:
                    sbCreateBottomGround = R.drawable.bg_road_morning_bottom;
                    break;
                case 1:
                    sbCreateBottomGround = R.drawable.bg_road_day_bottom;
                    break;
                case 2:
                    sbCreateBottomGround = R.drawable.bg_road_sunset_bottom;
                    break;
                case 3:
                    sbCreateBottomGround = R.drawable.bg_road_night_bottom;
                    break;
                default:
                    sbCreateBottomGround = 0;
                    break;
            }
        }

        currentCheckpoint.setSkyBackground(sbCreateSky);
        currentCheckpoint.setTBackground(sbCreateTopGround);
        currentCheckpoint.setBBackground(sbCreateBottomGround);

        return currentCheckpoint;
    }
}
