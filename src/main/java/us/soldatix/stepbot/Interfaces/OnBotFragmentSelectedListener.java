/*
 * Host callback for showing the leaderboard selected by an integer.
 */
package us.soldatix.stepbot.Interfaces;

public interface OnBotFragmentSelectedListener {

    public void updateGPGLeaderboard(int leaderboardToAccess);
}
