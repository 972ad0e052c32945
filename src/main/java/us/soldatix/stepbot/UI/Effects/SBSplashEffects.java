/*
 * Shows or hides the level-up animation on an ImageView by setting it as the view's background and
 * starting or stopping it.
 */
package us.soldatix.stepbot.UI.Effects;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import us.soldatix.stepbot.lib.R;

public class SBSplashEffects {

    public static void displaySplash(Boolean isShow, ImageView splash){

        int splashID = R.drawable.sb_level_up;

        if (isShow){

            splash.setBackgroundResource(splashID);
            // The cast needs the resource to be an animation-list drawable; any other drawable
            // type throws ClassCastException.
            AnimationDrawable splashAnimation = (AnimationDrawable) splash.getBackground();
            splashAnimation.start();
            splash.setVisibility(View.VISIBLE);
        }
        else{

            splash.setVisibility(View.INVISIBLE);
            splash.setBackgroundResource(splashID);
            AnimationDrawable splashAnimation = (AnimationDrawable)splash.getBackground();
            splashAnimation.stop();
        }

    }
}
