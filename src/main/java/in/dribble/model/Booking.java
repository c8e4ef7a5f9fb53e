/*
 * Holds one booking's amounts, a payee and a list of times in milliseconds. Its id packs a month
 * and a year into one int. Bookings sort by year and then by month, and both are decoded from that
 * id.
 */
package in.dribble.model;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class Booking implements Comparable<Booking> {
    public long amountPerHead;
    public int amount, extraAmount, id;
    public String payTo;
    public ArrayList<Long> timeMillis;

    public Booking() {
    }

    /**
     * Integer division drops the year part, so id 32024 gives month 3.
     */
    private int month() {
        return id / 10000;
    }

    /**
     * Subtracting the month part leaves the year, so id 32024 gives 2024; this holds while the
     * year stays below 10000.
     */
    private int year() {
        return id - month() * 10000;
    }

    public int getAmount() {
        return amount;
    }

    public long getAmountPerHead() {
        return amountPerHead;
    }

    public int getExtraAmount() {
        return extraAmount;
    }

    public int getId() {
        return id;
    }

    public String getPayTo() {
        return payTo;
    }

    public ArrayList<Long> getTimeMillis() {
        return timeMillis;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setAmountPerHead(long amountPerHead) {
        this.amountPerHead = amountPerHead;
    }

    public void setExtraAmount(int extraAmount) {
        this.extraAmount = extraAmount;
    }

    /**
     * Packs the two values as month * 10000 + year, so month 3 of 2024 becomes 32024.
     */
    public void setId(int month, int year) {
        this.id = month * 10000 + year;
    }

    public void setPayTo(String payTo) {
        this.payTo = payTo;
    }

    public void setTimeMillis(ArrayList<Long> timeMillis) {
        this.timeMillis = timeMillis;
    }

    @Override
    public int compareTo(@NonNull Booking booking) {
        // Years are compared first, so a later year with an earlier month still sorts after; only
        // a tie falls through to the month.
        int year = Integer.compare(year(), booking.year());
        if (year != 0) return year;
        return Integer.compare(month(), booking.month());
    }
}
