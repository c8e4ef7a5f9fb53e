/*
 * Holds a single balance amount as a whole number, read and written through one getter and setter.
 */
package in.dribble.model;

public class Balance {
    public long balanceAmount;

    public long getBalanceAmount() {
        return balanceAmount;
    }

    public void setBalanceAmount(long balanceAmount) {
        this.balanceAmount = balanceAmount;
    }
}
