/*
 * Reports screen geometry: getResolution reads the display's pixel size, getOrientation turns the
 * configuration's orientation into 0 (portrait) or 1 (landscape), and getDisplaySize uses that
 * code to pick one axis of a resolution. A caller passes getResolution's Point and
 * getOrientation's code into getDisplaySize.
 */
package us.soldatix.stepbot.UI.Display;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;

public class SBDisplay {

    /**
     * Read once when the class loads.
     */
    private static final int api_level = Build.VERSION.SDK_INT;

    public static int getDisplaySize (Point resolution, int currentOrientation){

        int size = 0;

        // 0 = portrait, 1 = landscape (as returned by getOrientation)
        if (currentOrientation == 0) {
            // A 1080x1920 portrait screen gives x = 1080, and the same screen as 1920x1080 in
            // landscape gives y = 1080; any other orientation code returns 0.
            size = resolution.x;
        } else if (currentOrientation == 1) {
            size = resolution.y;
        }
        return size;
    }

    public static int getOrientation(Context context, Display display){

        // Orientations that are neither portrait nor landscape keep this default, so they count as
        // portrait.
        int currentOrientation = 0;

        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            currentOrientation = 0;
        }
        else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            currentOrientation = 1;
        }

        return currentOrientation;
    }

    @SuppressLint("NewApi")
    public static Point getResolution(Display display){
        Point displayDimen = new Point();

        //Retrieve Display Information
        if(api_level > 12) {
            //getSize is available from API 13
            display.getSize(displayDimen);
        }else {
            //Older APIs lack getSize, use width and height instead
            displayDimen.x = display.getWidth();
            displayDimen.y = display.getHeight();
        }

        return displayDimen;
    }
}
