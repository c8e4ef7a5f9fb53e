/*
 * Holds one season number as a long, with its getter and setter.
 */
package in.dribble.model;

public class Season {
    public long season;

    public long getSeason() {
        return season;
    }

    public void setSeason(long season) {
        this.season = season;
    }
}
