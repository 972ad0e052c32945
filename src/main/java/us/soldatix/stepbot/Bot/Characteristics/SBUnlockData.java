package us.soldatix.stepbot.Bot.Characteristics;

public class SBUnlockData {

    /**
     * The third-character check runs last. When both are still locked at level 10 or higher, 3 is
     * returned, not 2. Null flags throw when unboxed.
     */
    public static int checkCharacterUnlock(int botLevel, Boolean isSecUnlock, Boolean isThirdUnlock) {
        int unlockResponse = 0;
        // Do unlock checks
        // if second character not unlocked, and current is 5th level or higher, return 2
        if (!isSecUnlock && botLevel >= 5){
            unlockResponse = 2;
        }

        // if third character not unlocked, and current is 10th level or higher, return 3
        if (!isThirdUnlock && botLevel >= 10){
            unlockResponse = 3;
        }

        // Default to 0, no characters need unlocking.
        return unlockResponse;
    }

}
