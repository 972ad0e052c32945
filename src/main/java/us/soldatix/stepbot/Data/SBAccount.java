/*
 * Holds one account name per instance. The name starts as, and resets to, a placeholder until
 * getUserName replaces it with the device's first Google account. getName then returns the last
 * value without asking AccountManager again.
 */
package us.soldatix.stepbot.Data;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Log;

/**
 * The player's account name, read from the device's Google account. It identifies the player to
 * the game server and in the tracker sign-in URLs (stepbot_id).
 */
public class SBAccount {

    private static final String LOG_TAG = SBAccount.class.getSimpleName();

    /**
     * Only accounts of this type are read; other accounts on the device are ignored.
     */
    private static final String ACCOUNT_TYPE = "com.google";

    /**
     * Kept when the device has no Google account or its accounts cannot be read. It is the same
     * placeholder id the tutorial starts with, so callers always get a usable, non-null name.
     */
    private static final String DEFAULT_NAME = "MY_GOOGLE_ID";

    private String name = DEFAULT_NAME;

    /**
     * Starts over with the placeholder name until getUserName finds an account.
     */
    public void initUser() {
        name = DEFAULT_NAME;
    }

    /**
     * Takes the name of the first Google account on the device. Without one (or without
     * permission to read accounts) the current name is kept. Returns the name now held.
     */
    public String getUserName(Context context) {
        // A null context leaves the name unchanged and is not an error.
        if (context == null) {
            return name;
        }
        try {
            Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
            // With several Google accounts the first one AccountManager returns wins; a null name
            // in that entry also keeps the current value.
            if (accounts != null && accounts.length > 0 && accounts[0].name != null) {
                name = accounts[0].name;
            } else {
                Log.i(LOG_TAG, "No Google account on this device, keeping " + name);
            }
        } catch (SecurityException e) {
            // A SecurityException while reading accounts is logged, and the current name is kept
            // and returned.
            Log.w(LOG_TAG, "Accounts cannot be read, keeping " + name, e);
        }
        return name;
    }

    public String getName() {
        return name;
    }
}
