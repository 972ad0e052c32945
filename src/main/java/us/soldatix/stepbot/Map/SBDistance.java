package us.soldatix.stepbot.Map;

import android.graphics.Point;

public class SBDistance {
    private static final String LOG_TAG = SBDistance.class.getSimpleName();

    /**
     * Returns the bot's map pixel position by linear interpolation between the current and next
     * stops.
     */
    public Point setCoordinatesFromDistance(int totalFeet) {

        SBCity lastCheckpoint = SBCity.getCurrentCity(totalFeet);
        SBCity nextCheckpoint = SBCity.getNextCity(totalFeet);

        double progress = SBCity.getProgressToNextCity(totalFeet);

        // Caps progress at the next stop so the bot is never drawn past it.
        if (progress > 1) {
            progress = 1;
        }

        int x1 = lastCheckpoint.x;
        int y1 = lastCheckpoint.y;
        int x2 = nextCheckpoint.x;
        int y2 = nextCheckpoint.y;

		/*
         * xDistance and yDistance are the full pixel distances between x1,y1
		 * and x2,y2. xPercentage and yPercentage are the percentage values of
		 * the pixelmap full pixel distances. xPixel and yPixel are the x,y pixel
		 * coordinate in the pixelmap to set the location of the bot.
		 */
        int xDistance = (x2 - x1);
        int yDistance = (y2 - y1);
        // The cast truncates toward zero. For example, from (14, 95) to (30, 95) at 0.5 progress,
        // the x offset is 8, giving (22, 95).
        int xPercentage = (int) (xDistance * progress);
        int yPercentage = (int) (yDistance * progress);

        Point newCoordinates = new Point();
        newCoordinates.set(lastCheckpoint.x + xPercentage, lastCheckpoint.y + yPercentage);

        return newCoordinates;
    }
}
