/*
 * Holds one played match: the players on the field, start and end times in milliseconds, a season
 * number, a winner string, and an id that packs the day, month and year into one int. The day,
 * month and year fields start at -1 and are filled from the id the first time one is read. setId
 * resets them so they are decoded again. Matches sort by date through these decoded parts, and
 * getReadableDuration turns the two times into a date and a length in minutes.
 */
package in.dribble.model;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class Match implements Comparable<Match> {
    public ArrayList<Long> playersOnFieldList;
    /**
     * -1 marks a date part that has not yet been decoded from id.
     */
    public int id, year = -1, month = -1, day = -1;
    public long endTimeMillis, seasonNumber, startTimeMillis;
    public String winner;

    public Match() {
    }

    // id is laid out as day * 1000000 + month * 10000 + year
    private void decodeId() {
        // For id 5032024 (5 March 2024) this gives 503, then year 2024, day 5 and month 3.
        int dayMonth = id / 10000;
        this.year = id - dayMonth * 10000;
        this.day = dayMonth / 100;
        this.month = dayMonth - this.day * 100;
    }

    public int getDay() {
        if (this.day == -1) decodeId();
        return this.day;
    }

    public long getEndTimeMillis() {
        return endTimeMillis;
    }

    public int getId() {
        return id;
    }

    public int getMonth() {
        if (this.month == -1) decodeId();
        return this.month;
    }

    public ArrayList<Long> getPlayersOnFieldList() {
        return playersOnFieldList;
    }

    public String getReadableDuration() {
        // Formats the start date in English, followed by the whole minutes between start and end.
        // A match lasting 5,400,000 ms gives "5 March 2024 ~ 90 mins", and any leftover seconds
        // are dropped.
        return new SimpleDateFormat("d MMMM yyyy", Locale.ENGLISH).format(new Date(startTimeMillis))
                + " ~ " + (endTimeMillis - startTimeMillis) / (60 * 1000) + " mins";
    }

    public long getSeasonNumber() {
        return seasonNumber;
    }

    public long getStartTimeMillis() {
        return startTimeMillis;
    }

    public String getWinner() {
        return winner;
    }

    public int getYear() {
        if (this.year == -1) decodeId();
        return this.year;
    }

    public void setEndTimeMillis(long endTimeMillis) {
        this.endTimeMillis = endTimeMillis;
    }

    public void setId(int day, int month, int year) {
        this.id = day * 1000000 + month * 10000 + year;
        // The parts decoded from an earlier id are decoded again from this one.
        this.year = this.month = this.day = -1;
    }

    public void setPlayersOnFieldList(ArrayList<Long> playersOnFieldList) {
        this.playersOnFieldList = playersOnFieldList;
    }

    public void setSeasonNumber(long seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public void setStartTimeMillis(long startTimeMillis) {
        this.startTimeMillis = startTimeMillis;
    }

    public void setWinner(String winner) {
        this.winner = winner;
    }

    @Override
    public int compareTo(@NonNull Match match) {
        // Each getter decodes the id on demand, so comparing works even on a match whose parts
        // were never read.
        int year = Integer.compare(getYear(), match.getYear());
        if (year != 0) return year;
        int month = Integer.compare(getMonth(), match.getMonth());
        if (month != 0) return month;
        return Integer.compare(getDay(), match.getDay());
    }
}
