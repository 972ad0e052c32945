/*
 * Host callback signaled once the player finishes choosing a bot.
 */
package us.soldatix.stepbot.Interfaces;

public interface OnBotSelectListener {

    public void characterSelectFinished();
}
