/*
 * Records a single goal: the scorer and the assisting player, each by id and team colour, plus the
 * match id, the minute of the match, a season number and a free-text type. It implements
 * Serializable and has a public no-argument constructor, and every field has a getter and setter.
 */
package in.dribble.model;

import java.io.Serializable;

public class Goal implements Serializable {
    /**
     * The ids are longs while the match id and minute are ints; an assist id that is never set
     * stays at zero.
     */
    public long assistPlayerId, goalPlayerId, seasonNumber;
    public int matchId, matchMinuteOfGoal;
    /**
     * Team colours and type are plain strings with no checked set of values, and each stays null
     * until set.
     */
    public String assistPlayerTeamColor, goalPlayerTeamColor, type;

    public Goal() {
    }

    public long getAssistPlayerId() {
        return assistPlayerId;
    }

    public String getAssistPlayerTeamColor() {
        return assistPlayerTeamColor;
    }

    public long getGoalPlayerId() {
        return goalPlayerId;
    }

    public String getGoalPlayerTeamColor() {
        return goalPlayerTeamColor;
    }

    public int getMatchId() {
        return matchId;
    }

    public int getMatchMinuteOfGoal() {
        return matchMinuteOfGoal;
    }

    public long getSeasonNumber() {
        return seasonNumber;
    }

    public String getType() {
        return type;
    }

    public void setAssistPlayerId(long assistPlayerId) {
        this.assistPlayerId = assistPlayerId;
    }

    public void setAssistPlayerTeamColor(String assistPlayerTeamColor) {
        this.assistPlayerTeamColor = assistPlayerTeamColor;
    }

    public void setGoalPlayerId(long goalPlayerId) {
        this.goalPlayerId = goalPlayerId;
    }

    public void setGoalPlayerTeamColor(String goalPlayerTeamColor) {
        this.goalPlayerTeamColor = goalPlayerTeamColor;
    }

    public void setMatchId(int matchId) {
        this.matchId = matchId;
    }

    public void setMatchMinuteOfGoal(int matchMinuteOfGoal) {
        this.matchMinuteOfGoal = matchMinuteOfGoal;
    }

    public void setSeasonNumber(long seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public void setType(String type) {
        this.type = type;
    }
}
