/*
 * Maps an upper-case bot name to its numeric ID from 0 to 4.
 */
package us.soldatix.stepbot.Bot.Model;

public class SBBotID {

    public static int identifyBotByName(String name) {
        // Matching is exact and case-sensitive, so "IceBear" gives 0; a null name throws
        // NullPointerException.
        int botID = 0;

        // Unknown names fall back to 0
        if (name.equals("STEPBOT")) {
            botID = 0;
        } else if (name.equals("ICEBEAR")) {
            botID = 1;
        } else if (name.equals("NINJAPENG")) {
            botID = 2;
        } else if (name.equals("CATPUCHINO")) {
            botID = 3;
        } else if (name.equals("RUNNYBUNNY")) {
            botID = 4;
        }

        return botID;
    }
}
