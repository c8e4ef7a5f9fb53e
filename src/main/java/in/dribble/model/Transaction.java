/*
 * Plain bean of an int amount, a message and a long millis timestamp, each public with a getter
 * and setter; nothing validates them, so unset fields read as zero or null.
 */
package in.dribble.model;

/**
 * One money transaction: an amount, what it was for and when it was saved.
 */
public class Transaction {
    public int amount;
    public String message;
    public long millis;

    public int getAmount() {
        return amount;
    }

    public String getMessage() {
        return message;
    }

    public long getMillis() {
        return millis;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMillis(long millis) {
        this.millis = millis;
    }
}
