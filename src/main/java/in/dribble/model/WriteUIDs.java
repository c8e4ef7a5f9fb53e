/*
 * Holds five separate lists of UID strings, named addBookings, addPlayers, editPlayers,
 * editTransactions and recordMatch. Each list has a getter and setter and stays null until set.
 * The same list instance is stored and returned, so changes through a getter's result show up in
 * this object.
 */
package in.dribble.model;

import java.util.ArrayList;

public class WriteUIDs {
    public ArrayList<String> addBookings, addPlayers, editPlayers, editTransactions, recordMatch;

    public ArrayList<String> getAddBookings() {
        return addBookings;
    }

    public ArrayList<String> getAddPlayers() {
        return addPlayers;
    }

    public ArrayList<String> getEditPlayers() {
        return editPlayers;
    }

    public ArrayList<String> getEditTransactions() {
        return editTransactions;
    }

    public ArrayList<String> getRecordMatch() {
        return recordMatch;
    }

    public void setAddBookings(ArrayList<String> addBookings) {
        this.addBookings = addBookings;
    }

    public void setAddPlayers(ArrayList<String> addPlayers) {
        this.addPlayers = addPlayers;
    }

    public void setEditPlayers(ArrayList<String> editPlayers) {
        this.editPlayers = editPlayers;
    }

    public void setEditTransactions(ArrayList<String> editTransactions) {
        this.editTransactions = editTransactions;
    }

    public void setRecordMatch(ArrayList<String> recordMatch) {
        this.recordMatch = recordMatch;
    }
}
