/*
 * Callbacks that update a login dialog for a device and switch a view for signing in or syncing.
 */
package us.soldatix.stepbot.Interfaces;

public interface OnWearableLoginListener {

    public void updateDialog(int selectedDevice);

    public void updateView(Boolean isSigningInOrSyncing);
}
