/*
 * Looks up the number of taps tied to a bot level in one static switch table, with no other state.
 */
package us.soldatix.stepbot.Bot.Characteristics;

public class SBLevelData {

    public static int getTapsForNextLevel(int botLevel) {
        int taps = 0;
        // From level 1 to 20 the count doubles each level, as 10 × 2^(level − 1); level 20 gives
        // 10 × 524288 = 5242880, well inside int range. Level 0 is a special case of 1, and any
        // other level, such as 21 or a negative, returns 0.
        switch (botLevel) {
            case 20: taps = 5242880;
                break;
            case 19: taps = 2621440;
                break;
            case 18: taps = 1310720;
                break;
            case 17: taps = 655360;
                break;
            case 16: taps = 327680;
                break;
            case 15: taps = 163840;
                break;
            case 14: taps = 81920;
                break;
            case 13: taps = 40960;
                break;
            case 12: taps = 20480;
                break;
            case 11: taps = 10240;
                break;
            case 10: taps = 5120;
                break;
            case 9:  taps = 2560;
                break;
            case 8:  taps = 1280;
                break;
            case 7:  taps = 640;
                break;
            case 6:  taps = 320;
                break;
            case 5:  taps = 160;
                break;
            case 4:  taps = 80;
                break;
            case 3:  taps = 40;
                break;
            case 2:  taps = 20;
                break;
            case 1: taps = 10;
                break;
            case 0: taps = 1;
                break;
        }

        return taps;
    }
}
