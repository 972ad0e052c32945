/*
 * Host callbacks for menu actions: sign-in, wear sync, a web view with optional sync, achievements
 * and rankings.
 */
package us.soldatix.stepbot.Interfaces;

public interface OnMenuFragmentSelectedListener {

    public void updateGoogleSignIn();

    public void updateWearSync();

    public void updateWebViewFragment(String URL, Boolean isSyncRequired);

    public void updateAchievements();

    public void updateRankings();
}
