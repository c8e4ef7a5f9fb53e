/*
 * Records one passing move: the ids of the players who passed, in pass order, their shared team
 * colour, the match id, the minute in the match and the season number. It implements Serializable,
 * gives every field a getter and setter, and declares no constructor of its own.
 */
package in.dribble.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PerfectPass implements Serializable {
    /**
     * The list order is the order of the passes; the list stays null until set.
     */
    public ArrayList<Long> passPlayerIDsInOrder;
    public int matchId, matchMinuteOfPerfectPass;
    public String playersTeamColor;
    public long seasonNumber;

    public int getMatchId() {
        return matchId;
    }

    public int getMatchMinuteOfPerfectPass() {
        return matchMinuteOfPerfectPass;
    }

    public ArrayList<Long> getPassPlayerIDsInOrder() {
        return passPlayerIDsInOrder;
    }

    public String getPlayersTeamColor() {
        return playersTeamColor;
    }

    public long getSeasonNumber() {
        return seasonNumber;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public void setMatchMinuteOfPerfectPass(int matchMinuteOfPerfectPass) {
        this.matchMinuteOfPerfectPass = matchMinuteOfPerfectPass;
    }

    public void setPassPlayerIDsInOrder(ArrayList<Long> passPlayerIDsInOrder) {
        this.passPlayerIDsInOrder = passPlayerIDsInOrder;
    }

    public void setPlayersTeamColor(String playersTeamColor) {
        this.playersTeamColor = playersTeamColor;
    }

    public void setSeasonNumber(long seasonNumber) {
        this.seasonNumber = seasonNumber;
    }
}
