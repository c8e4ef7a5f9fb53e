/*
 * Records a player id and team colour against a match id, a minute in the match and a season
 * number. It matches Goal without the assist and type fields, implements Serializable, and has a
 * getter and setter for each field. It declares no constructor, so only the default one exists.
 */
package in.dribble.model;

import java.io.Serializable;

public class GoalSave implements Serializable {
    public long playerId, seasonNumber;
    /**
     * The minute field uses the same name as the one in Goal.
     */
    public int matchId, matchMinuteOfGoal;
    public String playerTeamColor;

    public int getMatchId() {
        return matchId;
    }

    public int getMatchMinuteOfGoal() {
        return matchMinuteOfGoal;
    }

    public long getPlayerId() {
        return playerId;
    }

    public String getPlayerTeamColor() {
        return playerTeamColor;
    }

    public long getSeasonNumber() {
        return seasonNumber;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public void setMatchMinuteOfGoal(int matchMinuteOfGoal) {
        this.matchMinuteOfGoal = matchMinuteOfGoal;
    }

    public void setPlayerId(long playerId) {
        this.playerId = playerId;
    }

    public void setPlayerTeamColor(String playerTeamColor) {
        this.playerTeamColor = playerTeamColor;
    }

    public void setSeasonNumber(long seasonNumber) {
        this.seasonNumber = seasonNumber;
    }
}
