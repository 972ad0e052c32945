/*
 * Host callback asking the activity to update its state after gameplay ends.
 */
package us.soldatix.stepbot.Interfaces;

public interface OnGamePlayFinishedListener {

    public void updateActivityState();
}
