/*
 * Application subclass whose isWatch override always reports true, marking watch builds.
 */
package us.soldatix.stepbot.Application;

public class SBWearApp extends SBApp {

    private static final String LOG_TAG = SBWearApp.class.getSimpleName();

    @Override
    public boolean isWatch() {
        return true;
    }
}
