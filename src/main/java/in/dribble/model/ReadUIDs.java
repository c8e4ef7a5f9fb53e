/*
 * Holds a single list of UID strings, read and written whole through one getter and setter.
 */
package in.dribble.model;

import java.util.ArrayList;

public class ReadUIDs {
    public ArrayList<String> uidsList;

    public ArrayList<String> getUidsList() {
        return uidsList;
    }

    public void setUidsList(ArrayList<String> uidsList) {
        this.uidsList = uidsList;
    }
}
