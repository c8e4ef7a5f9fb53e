/*
 * Bean with one public long, counter, and its setter; a fresh instance holds zero.
 */
package in.dribble.model;

/**
 * The last player id handed out, stored under the field name counter.
 */
public class PlayerIdCounter {
    public long counter;

    public void setCounter(long counter) {
        this.counter = counter;
    }
}
