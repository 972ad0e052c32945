/*
 * Detects a change in the installed app's version code and, on the first run after an upgrade from
 * version code 38 or lower, resets the shared bot's walked distance. checkUpdate compares the
 * package's version code with the one kept on SBApp.instance.stepBot, records and saves the new
 * code, and only then decides whether to reset.
 */
package us.soldatix.stepbot.Data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import us.soldatix.stepbot.Application.SBApp;

public class SBUpgradeHelper {
    private static final String TAG = SBUpgradeHelper.class.getSimpleName();

    public static int getVersionCode(Context context) {
        // -1 is the failure sentinel that checkUpdate tests for.
        int versionCode = -1;
        try {
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Exception retrieving version code.", e);
        }
        return versionCode;
    }
    private static final int OLD_SCOREBOARD_VERSION_CODE = 38;

    public static void checkUpdate(Context ctx) {
        int currentVersionCode = SBUpgradeHelper.getVersionCode(ctx);
        
        if (-1 == currentVersionCode) {
            Log.e(TAG, "Couldn't read version code");
            return;
        }

        if (currentVersionCode == SBApp.instance.stepBot.lastVersionCode) {
            Log.d(TAG, "Version didn't change");
            return;
        }

        // Check last version number and see if we need to reset local
        // scoreboard data
        int lastVersionCode = SBApp.instance.stepBot.lastVersionCode;
        SBApp.instance.stepBot.lastVersionCode = currentVersionCode;
        SBApp.instance.saveBot(false);

        // The cut-off is inclusive. Upgrading from 38 to 40 resets the distance, while upgrading
        // from 39 does not.
        if (lastVersionCode > SBUpgradeHelper.OLD_SCOREBOARD_VERSION_CODE) {
            Log.d(TAG, "Version was not old enough to need score cleared");
            return;
        }

        Log.d(TAG, "Clearing score");

        // The distance is set to 5000 and saved with saveBot(true), whereas the version-only save
        // above uses false.
        SBApp.instance.stepBot.setDistanceWalked(5000);
        SBApp.instance.saveBot(true);
    }
}
