/*
 * Holds one player: an id, name, position, current team colour, an active flag and a misc number.
 * Three maps keyed by string hold a paid status, a former team colour and a former active flag for
 * each key. It implements Serializable and has a public no-argument constructor, with a getter and
 * setter for each field.
 */
package in.dribble.model;

import java.io.Serializable;
import java.util.HashMap;

public class Player implements Serializable {
    /**
     * Getters return these map instances themselves, so changes made through a getter's result
     * show up in the player.
     */
    public HashMap<String, Boolean> previousTeamActiveStatus;
    public HashMap<String, String> paidStatus, previousTeamColor;
    public String teamColor, name, playerPosition;
    public boolean active;
    /**
     * misc is a plain long; this class sets no rule on its range.
     */
    public long id, misc;

    public Player() {
    }

    public long getId() {
        return id;
    }

    public long getMisc() {
        return misc;
    }

    public String getName() {
        return name;
    }

    public HashMap<String, String> getPaidStatus() {
        return paidStatus;
    }

    public String getPlayerPosition() {
        return playerPosition;
    }

    public HashMap<String, Boolean> getPreviousTeamActiveStatus() {
        return previousTeamActiveStatus;
    }

    public HashMap<String, String> getPreviousTeamColor() {
        return previousTeamColor;
    }

    public String getTeamColor() {
        return teamColor;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMisc(long misc) {
        this.misc = misc;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaidStatus(HashMap<String, String> paidStatus) {
        this.paidStatus = paidStatus;
    }

    public void setPlayerPosition(String playerPosition) {
        this.playerPosition = playerPosition;
    }

    public void setPreviousTeamActiveStatus(HashMap<String, Boolean> previousTeamActiveStatus) {
        this.previousTeamActiveStatus = previousTeamActiveStatus;
    }

    public void setPreviousTeamColor(HashMap<String, String> previousTeamColor) {
        this.previousTeamColor = previousTeamColor;
    }

    public void setTeamColor(String teamColor) {
        this.teamColor = teamColor;
    }
}
