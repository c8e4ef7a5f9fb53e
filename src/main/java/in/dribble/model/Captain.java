/*
 * Holds the player ids of the green and orange captains for one season number, with a getter and
 * setter for each of the three values. Each value is zero until it is set.
 */
package in.dribble.model;

public class Captain {
    public long greenCaptainPlayerId, orangeCaptainPlayerId, seasonNumber;

    public long getGreenCaptainPlayerId() {
        return greenCaptainPlayerId;
    }

    public long getOrangeCaptainPlayerId() {
        return orangeCaptainPlayerId;
    }

    public long getSeasonNumber() {
        return seasonNumber;
    }

    public void setGreenCaptainPlayerId(long greenCaptainPlayerId) {
        this.greenCaptainPlayerId = greenCaptainPlayerId;
    }

    public void setOrangeCaptainPlayerId(long orangeCaptainPlayerId) {
        this.orangeCaptainPlayerId = orangeCaptainPlayerId;
    }

    public void setSeasonNumber(long seasonNumber) {
        this.seasonNumber = seasonNumber;
    }
}
