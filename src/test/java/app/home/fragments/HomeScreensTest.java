/*
 * Robolectric tests drive HomeActivity on a tall 480x1600 dp screen through its drawer entries
 * (home, players, matches, goals, bookings, transactions and pay-to), using data each test writes
 * through ClubData and the local season and booking helpers. The helpers open the activity, fire a
 * drawer item and advance the main looper by chosen amounts, so a test can act part way through a
 * chain of queued loads. text, items and rows read back TextViews, spinner entries and the visible
 * text of each RecyclerView row. Calling setOffline(true) on db makes the following loads fail.
 */
package app.home.fragments;

import static in.dribble.ClubData.MATCH_ID;
import static in.dribble.ClubData.goal;
import static in.dribble.ClubData.match;
import static in.dribble.ClubData.march2026;
import static in.dribble.ClubData.save;
import static in.dribble.ClubData.transaction;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import b.b.d.o.k;

import com.google.android.material.navigation.NavigationView;

import in.dribble.ClubData;
import in.dribble.R;
import in.dribble.activities.HomeActivity;
import in.dribble.model.Booking;
import in.dribble.model.Player;
import in.dribble.model.Season;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** The drawer's seven screens, each run from HomeActivity on a club the run writes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1600dp")
public class HomeScreensTest {

    static {
        // A spinner pick then notifies once, through the real spinner, as on a device.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    /**
     * Reassigned by open or by the test itself; every helper below reads its views from it.
     */
    private HomeActivity home;

    @Test
    public void homeShowsLatestBookingPlayersAndShareText() {
        k db = ClubData.fill();
        booking(db, Calendar.FEBRUARY, 2026, 1000, 4);
        booking(db, Calendar.DECEMBER, 2025, 900, 1);
        // setup() runs the lifecycle but does not idle the looper, so the first share click comes
        // before any data has loaded and gets the not-ready toast.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(R.id.share);
        assertEquals("Data not yet ready. Please refresh and try again.", ShadowToast.getTextOfLatestToast());

        Spinner months = home.findViewById(R.id.month_spinner);
        // Months are listed newest first: the month fill provides, then the two bookings added
        // above.
        assertEquals("[March 2026, February 2026, December 2025]", items(months));
        assertEquals("Sat Mar 07, 5:00 PM\nSat Mar 14, 5:00 PM", text(R.id.date));
        assertEquals("2500", text(R.id.total));
        // The total is split over the four players: 2500 / 4 = 625.
        assertEquals("625", text(R.id.perHead));
        // Each row is a name, a match count and a paid count.
        assertEquals("[Dev | Matches - 1 | 0, Kiran | Matches - 1 | 0, Arjun | Matches - 1 | 1, Zubin | Matches - 0 | 0]",
                rows(R.id.playerList));
        click(R.id.share);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The month and the header are wrapped in asterisks, and each player line ends with a paid
        // mark, in the same order as the list.
        assertEquals("*March 2026*\n*Player - Matches - Paid*\nDev - 1 - [ \u2718 ]\nKiran - 1 - [ \u2718 ]\n"
                + "Arjun - 1 - [ \u2713 ]\nZubin - 0 - [ \u2718 ]\n", send.getStringExtra(Intent.EXTRA_TEXT));

        // The pick goes through the real spinner listener. That month's booking is 1000 on four
        // dates, so the total is 4000.
        months.setSelection(1);
        idle();
        assertEquals("4000", text(R.id.total));
        // No match falls in that month, so every count is zero and the players now appear in name
        // order.
        assertEquals("[Arjun | Matches - 0 | 0, Dev | Matches - 0 | 0, Kiran | Matches - 0 | 0, Zubin | Matches - 0 | 0]",
                rows(R.id.playerList));
    }

    @Test
    public void homeWithoutBookingsListsPlayersAndHasNothingToShare() {
        // The test starts from an empty store and signs in itself instead of using fill: one
        // player, one match and no bookings.
        k db = ClubData.emptyStore();
        ClubData.signIn();
        db.a("players").b(ClubData.player(1, "Arjun", "Green", "1"));
        match(db, 14, Calendar.MARCH, 1, "Green", 1);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        assertEquals("[Arjun | Matches - 0 | 0]", rows(R.id.playerList));
        // Even with no booking to show, loading ends and the overlay is hidden, while share is
        // still refused.
        assertEquals(View.GONE, home.findViewById(R.id.container_loading).getVisibility());
        click(R.id.share);
        assertEquals("Data not yet ready. Please refresh and try again.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playersEntryStepsThroughSeasonMatches() {
        k db = ClubData.fill();
        match(db, 21, Calendar.MARCH, 1, "Orange", 1, 3, 4);
        match(db, 1, Calendar.APRIL, 2, "Draw", 2, 4);
        match(db, 28, Calendar.FEBRUARY, 0, "Green", 1, 2);
        save(db, MATCH_ID, 1, 3, "Orange", 35);
        save(db, MATCH_ID, 1, 2, "Green", 40);
        open(R.id.navigation_players);
        // The players screen opens on the newest match and skips season 0, so only season 2's
        // match and season 1's two matches can be reached.
        assertEquals("Season 2 | Match 1", text(R.id.season_number));
        assertFalse(home.findViewById(R.id.newer_button).isEnabled());
        click(R.id.older_button);
        assertEquals("Season 1 | Match 2", text(R.id.season_number));
        click(R.id.older_button);
        assertEquals("Season 1 | Match 1", text(R.id.season_number));
        assertEquals("14 March 2026 ~ 60 mins", text(R.id.duration));
        assertEquals("(1) [Arjun - 12' (PEN) (Dev)] (0) []", text(R.id.goal_for_title) + " "
                + rows(R.id.goal_for_list) + " " + text(R.id.goal_against_title) + " " + rows(R.id.goal_against_list));
        // The 35' save added above sits on the same row as the 20' save that comes from fill.
        assertEquals("(1) [Dev - 40'] (2) [Kiran - 20', 35']", text(R.id.save_for_title) + " "
                + rows(R.id.save_for_list) + " " + text(R.id.save_against_title) + " " + rows(R.id.save_against_list));
        assertEquals("(2) [Arjun, Dev] (1) [Kiran]", text(R.id.players_on_title) + " "
                + rows(R.id.players_on_list) + " " + text(R.id.players_off_title) + " " + rows(R.id.players_off_list));
        // This is the oldest reachable match: older is disabled and newer steps forward again.
        assertFalse(home.findViewById(R.id.older_button).isEnabled());
        click(R.id.newer_button);
        assertEquals("Season 1 | Match 2", text(R.id.season_number));
    }

    @Test
    public void matchesEntryShowsOffSeasonMatches() {
        k db = ClubData.fill();
        Player esha = ClubData.player(5, "Esha", "Green", "0");
        esha.getPreviousTeamColor().put("0", "Green");
        db.a("players").b(esha);
        int id = match(db, 28, Calendar.FEBRUARY, 0, "Orange", 4, 5, 1);
        match(db, 10, Calendar.JANUARY, 0, "Green", 1, 2);
        goal(db, id, 0, 4, "Orange", -1, 5, "Normal");
        goal(db, id, 0, 5, "Green", 4, 30, "Corner");
        save(db, id, 0, 1, "Orange", 8);
        save(db, id, 0, 1, "Orange", 50);
        open(R.id.navigation_matches);
        // Only season 0 matches appear here, newest first, so the later of the two is Match 2.
        assertEquals("Season 0 | Match 2", text(R.id.detail_title));
        assertEquals("28 February 2026 ~ 60 mins", text(R.id.detail_subheading));
        // Esha is on side a through her season-0 team colour. The corner goal shows its assister,
        // the goal with assister -1 shows none, and the two saves by one player share a row.
        assertEquals("[Esha - 30' (COR) (Zubin)] [Zubin - 5'] [] [Arjun - 8', 50'] [Esha] [Zubin, Arjun]",
                "" + rows(R.id.detail_list_goals_a) + " " + rows(R.id.detail_list_goals_b) + " " + rows(R.id.detail_list_saves_a)
                        + " " + rows(R.id.detail_list_saves_b) + " " + rows(R.id.detail_list_players_a) + " " + rows(R.id.detail_list_players_b));
        // Each count is the number of entries on that side: one goal each, no saves for a and two
        // for b, one player against two.
        assertEquals("(1)(1)(0)(2)(1)(2)", text(R.id.detail_goals_count_color_a) + text(R.id.detail_goals_count_color_b)
                + text(R.id.detail_saves_count_color_a) + text(R.id.detail_saves_count_color_b)
                + text(R.id.detail_players_count_color_a) + text(R.id.detail_players_count_color_b));
        // detail_next moves to the older match and is disabled once the oldest is shown.
        click(R.id.detail_next);
        assertEquals("Season 0 | Match 1", text(R.id.detail_title));
        assertFalse(home.findViewById(R.id.detail_next).isEnabled());
        click(R.id.detail_prev);
        assertEquals("Season 0 | Match 2", text(R.id.detail_title));
    }

    @Test
    public void aQuickSecondClickWaitsUntilTheShownMatchIsDrawn() {
        k db = ClubData.fill();
        match(db, 21, Calendar.MARCH, 1, "Orange", 1, 3);
        match(db, 1, Calendar.APRIL, 1, "Green", 1, 3);
        match(db, 28, Calendar.FEBRUARY, 0, "Green", 1, 2);
        match(db, 10, Calendar.JANUARY, 0, "Green", 1, 2);
        match(db, 5, Calendar.JANUARY, 0, "Green", 1, 2);
        open(R.id.navigation_players);
        // The two clicks are made with no idling between them. The second comes before the first
        // step has drawn and is dropped, so Match 3 only steps back to Match 2.
        home.findViewById(R.id.older_button).performClick();
        home.findViewById(R.id.older_button).performClick();
        idle();
        assertEquals("Season 1 | Match 2", text(R.id.season_number));
        assertEquals("21 March 2026 ~ 60 mins", text(R.id.duration));
        // 1000 ms lets the matches chain finish before the two quick clicks on that screen.
        nav(R.id.navigation_matches, 1000);
        home.findViewById(R.id.detail_next).performClick();
        home.findViewById(R.id.detail_next).performClick();
        idle();
        assertEquals("Season 0 | Match 2", text(R.id.detail_title));
        assertEquals("10 January 2026 ~ 60 mins", text(R.id.detail_subheading));
    }

    @Test
    public void refreshWithMoreMatchesLetsBothMatchScreensReachTheOldest() {
        k db = ClubData.fill();
        match(db, 28, Calendar.FEBRUARY, 0, "Green", 1, 2);
        open(R.id.navigation_players);
        nav(R.id.navigation_matches, 1000);
        // These matches are added after both screens have loaded, so only a refresh makes them
        // reachable.
        match(db, 7, Calendar.MARCH, 1, "Green", 1, 2);
        match(db, 10, Calendar.JANUARY, 0, "Green", 1, 2);
        refresh();
        // After the refresh the off-season list holds the January match, so next reaches Match 1.
        click(R.id.detail_next);
        assertEquals("Season 0 | Match 1", text(R.id.detail_title));
        nav(R.id.navigation_players, 1000);
        refresh();
        // The second refresh lets the players screen see the season-1 match added above, which is
        // older than fill's.
        click(R.id.older_button);
        assertEquals("Season 1 | Match 1", text(R.id.season_number));
    }

    @Test
    public void failedLoadsOnTheMatchScreensEndAndShowNothingStale() {
        k db = ClubData.fill();
        int id = match(db, 28, Calendar.FEBRUARY, 0, "Orange", 4, 1);
        match(db, 10, Calendar.JANUARY, 0, "Green", 1, 2);
        goal(db, id, 0, 4, "Orange", -1, 5, "Normal");
        save(db, id, 0, 1, "Green", 8);
        open(R.id.navigation_matches);
        db.setOffline(true);
        // Offline, the step to the older match still changes the title. Its goal and save lists
        // load nothing and show empty, not the previous match's entries.
        click(R.id.detail_next);
        assertEquals("Season 0 | Match 1", text(R.id.detail_title));
        assertEquals("[] [] [] []", rows(R.id.detail_list_goals_a) + " " + rows(R.id.detail_list_goals_b) + " "
                + rows(R.id.detail_list_saves_a) + " " + rows(R.id.detail_list_saves_b));
        View loading = home.findViewById(R.id.container_loading);
        refresh();
        // A failed refresh hides the overlay, and so does switching screens while offline.
        assertEquals(View.GONE, loading.getVisibility());
        nav(R.id.navigation_players, 1000);
        assertEquals(View.GONE, loading.getVisibility());
        db.setOffline(false);
        refresh();
        // Back online, a refresh loads the players screen on fill's only season-1 match.
        assertEquals("Season 1 | Match 1", text(R.id.season_number));
    }

    @Test
    public void matchesEntryWithNoOffSeasonMatchHidesTheLoadingOverlay() {
        ClubData.fill();
        open(R.id.navigation_matches);
        // fill alone has no season-0 match, yet the screen still finishes loading and hides the
        // overlay.
        assertEquals(View.GONE, home.findViewById(R.id.container_loading).getVisibility());
    }

    @Test
    public void goalsEntryShowsSeasonTableAndWinner() {
        k db = ClubData.fill();
        season(db, 2);
        String[] winners = {"Orange", "Draw", "Green", "Orange"};
        for (int i = 0; i < winners.length; i++) {
            match(db, 15 + i, Calendar.MARCH, 1, winners[i], 1, 3);
        }
        open(R.id.navigation_goals_assists);
        assertEquals("Season - 2", text(R.id.summary_title));
        // Season 2 has no matches yet, so the placeholder takes the captain line and the table is
        // hidden.
        assertEquals("No Matches yet. Stay tuned!", text(R.id.captain_names));
        assertEquals(View.GONE, home.findViewById(R.id.summary_table).getVisibility());
        click(R.id.summary_next);
        assertEquals("Season - 1", text(R.id.summary_title));
        // Before the last match is added, the end date and the winner both read TBD.
        assertEquals("14 March 2026 - TBD", text(R.id.summary_years));
        assertEquals("TBD", text(R.id.winner_name));

        match(db, 31, Calendar.MARCH, 1, "Green", 2, 4);
        refresh();
        click(R.id.summary_next);
        assertEquals("14 March 2026 - 31 March 2026", text(R.id.summary_years));
        assertEquals("Winners: Team Green", text(R.id.winner_name));
        assertEquals("Congratulations to Arjun (C)\nDev", text(R.id.captain_names));
        // There are six matches: fill's, the four above and the last. Green wins three and Orange
        // two, with one draw, so points are 3×3+1 = 10 and 2×3+1 = 7. The single goal is fill's.
        assertEquals("[Team | Green | Orange, Matches | 6 | 6, Wins | 3 | 2, Losses | 2 | 3, Draws | 1 | 1, Goals For | 1 | 0, "
                + "Goals Against | 0 | 1, Goals Difference | 1 | -1, Points | 10 | 7]", rows(R.id.summary_table));
    }

    @Test
    public void goalsEntryShowsNoGoalsAndADrawsPointsForASeasonWithoutGoals() {
        k db = ClubData.fill();
        season(db, 2);
        match(db, 21, Calendar.MARCH, 2, "Draw", 1, 3);
        open(R.id.navigation_goals_assists);
        click(R.id.summary_next);
        // Season 1 keeps fill's goal, which leaves season 2 as the season without goals.
        assertTrue(rows(R.id.summary_table).contains("Goals For | 1 | 0"));
        click(R.id.summary_prev);
        assertEquals("Season - 2", text(R.id.summary_title));
        // One draw gives each side one match, one draw and one point, with no goals.
        assertEquals("[Team | Green | Orange, Matches | 1 | 1, Wins | 0 | 0, Losses | 0 | 0, Draws | 1 | 1, Goals For | 0 | 0, "
                + "Goals Against | 0 | 0, Goals Difference | 0 | 0, Points | 1 | 1]", rows(R.id.summary_table));
    }

    @Test
    public void bookingsEntryRanksPlayersPerSeason() {
        k db = ClubData.fill();
        int id = match(db, 28, Calendar.FEBRUARY, 0, "Orange", 1, 3, 4);
        goal(db, id, 0, 4, "Orange", 3, 9, "Normal");
        goal(db, MATCH_ID, 1, 2, "Green", -1, 30, "Own Goal");
        open(R.id.navigation_bookings);
        Spinner seasons = home.findViewById(R.id.statsSeasonSpinner);
        assertEquals("[All time player statistics, Season 1, Off Season]", items(seasons));
        // Equal points share a rank prefix: two players are level on 1.0 and two on 0.5, so the
        // second pair gets the next prefix.
        assertEquals("[\uD83E\uDD47Arjun, \uD83E\uDD47Zubin, \uD83E\uDD48Dev, \uD83E\uDD48Kiran]", rows(R.id.bottomRecycler));
        // matches, goals, assists, own goals, points, paid, misc, due
        assertEquals("[2 | 1 | 0 | 0 | 1.0 | 1 | 0 | 199, 1 | 1 | 0 | 0 | 1.0 | 0 | 0 | 100, "
                + "1 | 0 | 1 | 1 | 0.5 | 0 | 0 | 100, 2 | 0 | 1 | 0 | 0.5 | 0 | 0 | 200]", rows(R.id.topRecycler));
        seasons.setSelection(2);
        idle();
        // In the off season there is one goal and one assist, then two players level on zero who
        // share third.
        assertEquals("[\uD83E\uDD47Zubin, \uD83E\uDD48Kiran, \uD83E\uDD49Arjun, \uD83E\uDD49Dev]", rows(R.id.bottomRecycler));
        seasons.setSelection(1);
        idle();
        assertEquals("[\uD83E\uDD47Arjun, \uD83E\uDD48Dev, \uD83E\uDD49Kiran, \uD83E\uDD49Zubin]", rows(R.id.bottomRecycler));
        // The season view drops the money columns and starts each row with a text column. The last
        // two players tie on 0.0 and share third.
        assertEquals("[Forward | 1 | 1 | 0 | 0 | 1.0, Forward | 1 | 0 | 1 | 1 | 0.5, Forward | 1 | 0 | 0 | 0 | 0.0, Forward | 0 | 0 | 0 | 0 | 0.0]",
                rows(R.id.topRecycler));
        // The header row and the numbers scroll sideways together, either way round.
        View header = home.findViewById(R.id.top), numbers = home.findViewById(R.id.bottom);
        // The link works both ways: scrolling either view moves the other to the same x.
        header.scrollTo(60, 0);
        assertEquals(60, numbers.getScrollX());
        numbers.scrollTo(20, 0);
        assertEquals(20, header.getScrollX());
    }

    @Test
    public void failedStepsOfAStatisticsLoadStillDrawAndKeepNoOldRows() {
        k db = ClubData.fill();
        open(R.id.navigation_bookings);
        Spinner seasons = home.findViewById(R.id.statsSeasonSpinner);
        seasons.setSelection(1);
        // Players have answered and the goals query has gone out; the matches query then fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(90));
        db.setOffline(true);
        idle();
        // The spinner is enabled again once the partly failed chain ends.
        assertTrue(seasons.isEnabled());
        // What answered stays on screen: goals and assists are counted, while the match counts,
        // which needed the failed query, are zero.
        assertEquals("[\uD83E\uDD47Arjun, \uD83E\uDD48Dev, \uD83E\uDD49Kiran, \uD83E\uDD49Zubin]", rows(R.id.bottomRecycler));
        assertEquals("[Forward | 0 | 1 | 0 | 0 | 1.0, Forward | 0 | 0 | 1 | 0 | 0.5, Forward | 0 | 0 | 0 | 0 | 0.0, Forward | 0 | 0 | 0 | 0 | 0.0]",
                rows(R.id.topRecycler));
        // Every step fails: only the header row is left.
        seasons.setSelection(2);
        idle();
        // With every query failing, only the header row is drawn and no row from the previous
        // selection is left.
        assertEquals("[Player]", rows(R.id.bottomRecycler));
        assertEquals(View.GONE, home.findViewById(R.id.container_loading).getVisibility());
    }

    @Test
    public void flingOnOnePlayerTableKeepsBothLevelAndShortOfTheirEnd() {
        k db = ClubData.fill();
        // 95 extra players make the list far taller than the screen.
        for (int id = 5; id < 100; id++) db.a("players").b(ClubData.player(id, "Player " + id, "Green", "0"));
        open(R.id.navigation_bookings);
        RecyclerView names = home.findViewById(R.id.bottomRecycler), numbers = home.findViewById(R.id.topRecycler);
        long time = SystemClock.uptimeMillis();
        for (int step = 0; step <= 5; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Six events 10 ms apart: a down at y 800, four moves of 20 px up each, then an up
            // where the last move ended, which is 80 px in 40 ms.
            MotionEvent event = MotionEvent.obtain(time, time + 10 * step, action, 50, 800 - 20 * Math.min(step, 4), 0);
            names.dispatchTouchEvent(event);
            event.recycle();
        }
        idle();
        assertEquals(RecyclerView.SCROLL_STATE_IDLE, names.getScrollState());
        // Travel beyond the 80 px dragged shows the fling carried on. The two lists stay level,
        // and names can still scroll down, so the fling stopped short of the end.
        assertTrue(names.computeVerticalScrollOffset() > 80);
        assertEquals(names.computeVerticalScrollOffset(), numbers.computeVerticalScrollOffset());
        assertTrue(names.canScrollVertically(1));
    }

    @Test
    public void transactionsEntryListsTeamsBySeason() {
        k db = ClubData.fill();
        Player zoe = ClubData.player(5, "Zoe", "Orange", "0");
        zoe.getPreviousTeamActiveStatus().put("1", false);
        db.a("players").b(zoe);
        open(R.id.navigation_transactions);
        // The all-players view shows a header with the count, then every name in alphabetical
        // order, Zoe included, and no captain card.
        assertEquals("[Players (5), Arjun, Dev, Kiran, Zoe, Zubin]", rows(R.id.greenRecycler));
        assertEquals(View.GONE, home.findViewById(R.id.captainCard).getVisibility());
        ((Spinner) home.findViewById(R.id.seasonSpinner)).setSelection(1);
        idle();
        // Season 1 splits the players by team, with captains marked (C).
        assertEquals("[Green (2), Arjun (C), Dev]", rows(R.id.greenRecycler));
        // The header counts 2 for three listed names: Zoe, whose season-1 status is false, is
        // listed but not counted.
        assertEquals("[Orange (2), Kiran (C), Zoe, Zubin]", rows(R.id.orangeRecycler));
        assertEquals(View.VISIBLE, home.findViewById(R.id.captainCard).getVisibility());
    }

    @Test
    public void payToEntryShowsMoneyAndTransactionsNewestFirst() {
        k db = ClubData.fill();
        transaction(db, 800, "Jerseys", march2026(1, 9));
        transaction(db, 300, "Ball", march2026(20, 9));
        open(R.id.navigation_payto);
        // Income fits the 2500 booking plus 800 + 300 = 1100 of other items, so 3600.
        assertEquals("3600 ₹", text(R.id.teamIncomeLayout));
        // This equals the 1 paid less the 3600.
        assertEquals("-3599 ₹", text(R.id.contributionsTextView));
        assertEquals("Match Bookings\n2500 ₹", text(R.id.teamExpensesView));
        assertEquals("Other Items\n1100 ₹", text(R.id.teamOtherRowLayout));
        // Newest first, with the booking mixed in among the transactions as a Match Booking entry.
        assertEquals("[Ball | 20 Mar, 2026 | 300, Match Booking | 15 Mar, 2026 | 2500, Jerseys | 1 Mar, 2026 | 800]",
                rows(R.id.transactionsRecycler));
    }

    @Test
    public void clicksWaitForTheLoadChain() {
        k db = ClubData.fill();
        season(db, 2);
        match(db, 21, Calendar.MARCH, 1, "Orange", 1, 3);
        match(db, 28, Calendar.FEBRUARY, 0, "Green", 1, 2);
        match(db, 10, Calendar.JANUARY, 0, "Green", 1, 2);
        open(R.id.navigation_home);
        int[][] screens = {{R.id.navigation_players, R.id.older_button, R.id.season_number},
                {R.id.navigation_matches, R.id.detail_next, R.id.detail_title},
                {R.id.navigation_goals_assists, R.id.summary_next, R.id.summary_title}};
        String[] shown = {"Season 1 | Match 2", "Season 1 | Match 1", "Season 0 | Match 2", "Season 0 | Match 1",
                "Season - 2", "Season - 1"};
        // Each screen gets only 60 ms after the drawer pick. The first click lands mid-chain and
        // must not change the title; click then idles, so the second click steps exactly once.
        for (int i = 0; i < screens.length; i++) {
            nav(screens[i][0], 60);
            // The first load step has answered, the chain has not finished: the click is ignored.
            click(screens[i][1]);
            assertEquals(shown[2 * i], text(screens[i][2]));
            click(screens[i][1]);
            assertEquals(shown[2 * i + 1], text(screens[i][2]));
        }
    }

    @Test
    public void refreshRunsAgainAfterADrawOrAFailedLoad() {
        k db = ClubData.fill();
        open(R.id.navigation_home);
        booking(db, Calendar.APRIL, 2026, 700, 3);
        refresh();
        assertEquals("[April 2026, March 2026]", items(home.findViewById(R.id.month_spinner)));
        // The booking added after load shows only after the refresh, at the head of the list: 700
        // × 3 = 2100.
        assertEquals("2100", text(R.id.total));

        db.setOffline(true);
        nav(R.id.navigation_goals_assists, 1000);
        // Offline, the goals screen's load fails with a toast and the overlay is hidden; a refresh
        // back online then loads it.
        assertEquals("Unable to fetch results. Please try again later.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, home.findViewById(R.id.container_loading).getVisibility());
        db.setOffline(false);
        refresh();
        assertEquals("Season - 1", text(R.id.summary_title));
        // fill's single match is a Green win, so Green has one match and one win.
        assertTrue(rows(R.id.summary_table).startsWith("[Team | Green | Orange, Matches | 1 | 1, Wins | 1 | 0"));
    }

    /**
     * Builds a fresh activity, lets its startup loads finish, then opens the entry with a full
     * second for its chain.
     */
    private void open(int entry) {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        nav(entry, 1000);
    }

    /**
     * Advances the main looper only by millis, so a caller giving a short time can act while loads
     * are still queued.
     */
    private void nav(int entry, int millis) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(entry, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void refresh() {
        shadowOf(home).clickMenuItem(R.id.action_refresh);
        idle();
    }

    /**
     * Advances one second of main-looper time, which these tests treat as enough for any load
     * chain to finish.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        // Throws a ClassCastException if the id is not a TextView.
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static String items(Spinner spinner) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) items.add(spinner.getItemAtPosition(i));
        return items.toString();
    }

    /**
     * Only attached children are read, so rows scrolled off or not yet laid out are absent. Each
     * row's visible TextViews are joined by " | " in depth-first order.
     */
    private String rows(int recycler) {
        RecyclerView list = home.findViewById(recycler);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(list.getChildAt(i), texts);
            rows.add(String.join(" | ", texts));
        }
        return rows.toString();
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not visible drops its whole subtree, including visible children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }

    /**
     * Writes a Season with the given number under current_season; afterwards the goals screen
     * opens on that season.
     */
    static void season(k db, int number) {
        Season season = new Season();
        season.setSeason(number);
        db.a("current_season").b(db.a("current_season").a().b().a().get(0).a()).a(season);
    }

    static void booking(k db, int month, int year, int amount, int times) {
        Booking booking = new Booking();
        booking.setId(month, year);
        booking.setAmount(amount);
        ArrayList<Long> millis = new ArrayList<>();
        // The i-th date uses 1 + 7i, so four dates give 1, 8, 15 and 22, a week apart. The screen
        // total is amount × times, e.g. 1000 × 4 = 4000.
        for (int i = 0; i < times; i++) millis.add(ClubData.at(1 + 7 * i, month, year, 17));
        booking.setTimeMillis(millis);
        db.a("bookings").b(booking);
    }
}
