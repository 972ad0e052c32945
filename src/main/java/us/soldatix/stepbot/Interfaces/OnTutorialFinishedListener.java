/*
 * Host callback signaled when the tutorial is finished.
 */
package us.soldatix.stepbot.Interfaces;

public interface OnTutorialFinishedListener {

    public void tutorialFinished();
}
