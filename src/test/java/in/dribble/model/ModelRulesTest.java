/*
 * Builds bookings, matches and player statistics through the helpers at the bottom. It checks the
 * packed ids against hand-worked numbers, compareTo across month and year boundaries, the readable
 * duration, and the order that points give when sorted.
 */
package in.dribble.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The packed ids and orders the screens sort by, and the points that rank players. */
public class ModelRulesTest {

    @Test
    public void bookingIdPacksMonthAndYearAndOrdersByYearFirst() {
        Booking march2026 = booking(2, 2026);
        Booking december2025 = booking(11, 2025);
        // Months count from zero here (2 is March). Both ids fit month × 10000 + year: 2 × 10000 +
        // 2026 = 22026, and 11 × 10000 + 2025 = 112025.
        assertEquals(22026, march2026.getId());
        assertEquals(112025, december2025.getId());
        // The id of December 2025 is larger, yet it is the older booking.
        assertTrue(march2026.compareTo(december2025) > 0);
        assertTrue(booking(1, 2026).compareTo(march2026) < 0);
        assertEquals(0, booking(2, 2026).compareTo(march2026));
    }

    @Test
    public void matchIdPacksDayMonthYearAndOrdersByDate() {
        Match first = match(1, 3, 2026);
        // The id fits day × 1000000 + month × 10000 + year: 1 × 1000000 + 3 × 10000 + 2026 =
        // 1032026.
        assertEquals(1032026, first.getId());
        assertEquals(Arrays.asList(1, 3, 2026), Arrays.asList(first.getDay(), first.getMonth(), first.getYear()));
        Match lastOfMonth = match(31, 2, 2026);
        Match newYearsEve = match(31, 11, 2025);
        // Ids put the day first: 31022026 > 1032026, but the 1st of the next month is later.
        assertTrue(first.compareTo(lastOfMonth) > 0);
        // Month 11 of 2025 sorts before month 0 of 2026, so the year outranks the month.
        assertTrue(newYearsEve.compareTo(match(1, 0, 2026)) < 0);
        assertEquals(0, match(31, 2, 2026).compareTo(lastOfMonth));

        // From a start of 0, an end of 5 430 000 ms is 90.5 minutes. Expecting " ~ 90 mins" means
        // the half minute does not round up to 91.
        first.setStartTimeMillis(0);
        first.setEndTimeMillis(5_430_000);
        assertTrue(first.getReadableDuration().endsWith(" ~ 90 mins"));
    }

    @Test
    public void pointsCountGoalsAndHalfAssistsAndRankHighestFirst() {
        PlayerStatistics scorer = stats("scorer", 3, 2, 0);
        PlayerStatistics ownGoals = stats("ownGoals", 0, 1, 4);
        PlayerStatistics assister = stats("assister", 1, 6, 0);
        // Points fit goals + assists / 2, and own goals take nothing away: 3 + 2/2 = 4.0, and 0 +
        // 1/2 = 0.5 despite four own goals. The assister makes 1 + 6/2 = 4.0.
        assertEquals(4.0f, scorer.getPoints(), 0f);
        assertEquals(0.5f, ownGoals.getPoints(), 0f);
        // Assists set before goals still count.
        PlayerStatistics late = new PlayerStatistics();
        late.setTotalAssists(2);
        late.setTotalGoals(1);
        // 1 + 2/2 = 2.0.
        assertEquals(2.0f, late.getPoints(), 0f);

        List<PlayerStatistics> table = new ArrayList<>(Arrays.asList(ownGoals, scorer, assister, late));
        // Collections.sort is stable and uses compareTo; the expected list shows that compareTo
        // puts higher points first.
        Collections.sort(table);
        List<String> names = new ArrayList<>();
        for (PlayerStatistics stats : table) names.add(stats.getPlayerName());
        // 4.0, 4.0 (tie keeps the input order), 2.0, 0.5
        assertEquals(Arrays.asList("scorer", "assister", null, "ownGoals"), names);
    }

    private static Booking booking(int month, int year) {
        Booking booking = new Booking();
        booking.setId(month, year);
        return booking;
    }

    private static Match match(int day, int month, int year) {
        Match match = new Match();
        match.setId(day, month, year);
        return match;
    }

    private static PlayerStatistics stats(String name, int goals, int assists, int ownGoals) {
        PlayerStatistics stats = new PlayerStatistics();
        stats.setPlayerName(name);
        stats.setTotalGoals(goals);
        stats.setTotalAssists(assists);
        stats.setTotalOwnGoals(ownGoals);
        return stats;
    }
}
