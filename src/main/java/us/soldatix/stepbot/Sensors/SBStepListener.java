/*
 * Declares one no-argument callback, onStep, for implementers to receive step notifications.
 */
package us.soldatix.stepbot.Sensors;

public interface SBStepListener {

    public void onStep();

}
