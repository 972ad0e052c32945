/*
 * Plain mutable holder for one map scene: the city last reached, resource ids for the sky and the
 * top and bottom backgrounds, coordinates and a direction string. SBMap.getCity creates one, sets
 * the city, then fills in the three backgrounds.
 */
package us.soldatix.stepbot.Map;

public class SBCheckpoint {

    private SBCity lastCheckpoint;
    private int checkpointID;
    /**
     * A color resource id, unlike the two drawable ids below.
     */
    private int skyBackground;
    /**
     * Drawable id for the road strip, whose variant depends on the time of day and the boost flag.
     */
    private int bBackground;
    private int tBackground;
    private int xCoordinates;
    private int yCoordinates;
    private String direction;

    public SBCity getLastCheckpoint() {

        return lastCheckpoint;
    }

    public int getCheckpointID() {

        return checkpointID;
    }

    public int getSkyBackground() {

        return skyBackground;
    }

    public int getTBackground() {

        return tBackground;
    }

    public int getBBackground() {

        return bBackground;
    }

    public int getXCoordinates() {

        return xCoordinates;
    }

    public int getYCoordinates() {

        return yCoordinates;
    }

    public String getDirection() {

        return direction;
    }

    public void setLastCheckpoint(SBCity lastCheckpoint) {

        this.lastCheckpoint = lastCheckpoint;
    }

    public void setCheckpointID(int checkpointID) {

        this.checkpointID = checkpointID;
    }

    public void setSkyBackground(int skyBackground) {

        this.skyBackground = skyBackground;
    }

    public void setTBackground(int tBackground) {

        this.tBackground = tBackground;
    }

    public void setBBackground(int bBackground) {

        this.bBackground = bBackground;
    }

    public void setXCoordinates(int xCoordinates) {

        this.xCoordinates = xCoordinates;
    }

    public void setYCoordinates(int yCoordinates) {

        this.yCoordinates = yCoordinates;
    }

    public void setDirection(String direction) {

        this.direction = direction;
    }
}
