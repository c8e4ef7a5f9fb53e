/*
 * Collects one player's totals for display and ranking: matches played, goals, assists and own
 * goals, money owed, contributed and miscellaneous, a name, a position and a medal position.
 * Points come from goals and assists and are recomputed whenever either total is set through its
 * setter. The natural ordering ranks players by those points, highest first.
 */
package in.dribble.model;

import androidx.annotation.NonNull;

public class PlayerStatistics implements Comparable<PlayerStatistics> {
    public int amountDue, positionForMedal, numberOfMatches, contribution;
    public int totalAssists, totalGoals, totalOwnGoals;
    /**
     * Only the two total setters recompute this field; writing totalGoals or totalAssists directly
     * leaves points unchanged.
     */
    public float points;
    public long miscAmount;
    public String playerName, position;

    public PlayerStatistics() {
    }

    // A goal counts one point, an assist half a point
    private void setPoints() {
        // Three goals and four assists give 3 + 2 = 5.0 points.
        points = (float) ((totalGoals * 1) + (totalAssists * 0.5));
    }

    public int getAmountDue() {
        return amountDue;
    }

    public int getContribution() {
        return contribution;
    }

    public long getMiscAmount() {
        return miscAmount;
    }

    public int getNumberOfMatches() {
        return numberOfMatches;
    }

    public String getPlayerName() {
        return playerName;
    }

    public float getPoints() {
        return points;
    }

    public String getPosition() {
        return position;
    }

    public int getPositionForMedal() {
        return positionForMedal;
    }

    public int getTotalAssists() {
        return totalAssists;
    }

    public int getTotalGoals() {
        return totalGoals;
    }

    public int getTotalOwnGoals() {
        return totalOwnGoals;
    }

    public void setAmountDue(int amountDue) {
        this.amountDue = amountDue;
    }

    public void setContribution(int contribution) {
        this.contribution = contribution;
    }

    public void setMiscAmount(long miscAmount) {
        this.miscAmount = miscAmount;
    }

    public void setNumberOfMatches(int numberOfMatches) {
        this.numberOfMatches = numberOfMatches;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setPositionForMedal(int positionForMedal) {
        this.positionForMedal = positionForMedal;
    }

    public void setTotalAssists(int totalAssists) {
        this.totalAssists = totalAssists;
        setPoints();
    }

    public void setTotalGoals(int totalGoals) {
        this.totalGoals = totalGoals;
        setPoints();
    }

    public void setTotalOwnGoals(int totalOwnGoals) {
        // Own goals are stored but do not change points.
        this.totalOwnGoals = totalOwnGoals;
    }

    // Sorts by points, highest first
    @Override
    public int compareTo(@NonNull PlayerStatistics playerStatistics) {
        // The arguments are swapped from the usual order, so a player with 5.0 points sorts before
        // one with 3.5, and equal points compare as 0.
        return Float.compare(playerStatistics.getPoints(), this.getPoints());
    }
}
