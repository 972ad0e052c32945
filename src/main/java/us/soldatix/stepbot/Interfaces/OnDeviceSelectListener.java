/*
 * Host callback that receives the device the player picked, as an int.
 */
package us.soldatix.stepbot.Interfaces;

public interface OnDeviceSelectListener {

    public void deviceSelected(int selectedDevice);
}
