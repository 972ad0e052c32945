/*
 * Host callback the sign-in fragment uses to move forward (true) or back (false).
 */
package us.soldatix.stepbot.Interfaces;

public interface OnWearableSigninListener {

    public void returnSignal(Boolean next);
}
