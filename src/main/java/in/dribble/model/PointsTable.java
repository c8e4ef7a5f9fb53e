/*
 * Bean of three public strings, a title and two numbers kept as text, with getters and setters and
 * no checks; any field left unset reads as null.
 */
package in.dribble.model;

/**
 * One row of the season table: its title and the green and orange values, as text.
 */
public class PointsTable {
    public String title, numberOne, numberTwo;

    public String getNumberOne() {
        return numberOne;
    }

    public String getNumberTwo() {
        return numberTwo;
    }

    public String getTitle() {
        return title;
    }

    public void setNumberOne(String numberOne) {
        this.numberOne = numberOne;
    }

    public void setNumberTwo(String numberTwo) {
        this.numberTwo = numberTwo;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
