/*
 * Shows a season summary: a points table, a date range and a winner banner naming the winning
 * team's players. loadCurrentSeason runs first and fans out to the players, matches and captains
 * loads, and the matches callback in turn starts the goal totals, which need the wins and draws it
 * has just counted. Each of these five steps calls onLoadStepDone, and the fifth call draws the
 * page and resets loadedCount to 0, reopening navigation and resetAndLoad. Prev and Next change
 * seasonOffset and reload only the matches, goal totals and captains for season currentSeason -
 * seasonOffset.
 */
package app.home.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.b.a.a.l.c_2;
import b.b.d.o.f;
import b.b.d.o.k;
import b.b.d.o.x;
import b.b.d.o.y;

import app.widgets.PointsTableAdapter;

import in.dribble.R;
import in.dribble.activities.HomeActivity;
import in.dribble.model.Captain;
import in.dribble.model.Goal;
import in.dribble.model.Match;
import in.dribble.model.Player;
import in.dribble.model.PointsTable;
import in.dribble.model.Season;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SeasonSummaryPage extends BaseScreen {

    public RecyclerView recyclerView;

    public TextView dateRangeLabel;

    public TextView captainNamesLabel;

    public TextView winnerTitle;

    public TextView winnerLabel;

    public TextView prevButton;

    public TextView nextButton;

    public PointsTableAdapter pointsAdapter;
    /**
     * The list the adapter is built on; buildTableRows clears and refills this same instance and
     * initTable only notifies the adapter, so it must not be replaced by a new list.
     */
    public ArrayList<PointsTable> tableRows = new ArrayList<>();
    public RelativeLayout rootView;
    public HomeActivity activity;
    public k dataSource;
    /**
     * All players, read by showWinner to sort names into the two teams.
     */
    public ArrayList<Player> players = new ArrayList<>();
    /**
     * Counts finished load steps, where 5 means a full round is done; any nonzero value blocks
     * navigation and resetAndLoad.
     */
    public int loadedCount = 0;
    public int seasonOffset = 0;  // 0 means latest season
    /**
     * latestSeason is -1 until the first successful current-season read after resetAndLoad, and
     * bounds seasonOffset to 0 through latestSeason - 1. The season on screen is currentSeason -
     * seasonOffset.
     */
    public int currentSeason, latestSeason = -1, greenWins, orangeWins, draws, greenPoints, orangePoints;
    /**
     * Per-season totals; loadMatches and loadGoalTotals zero the ones they fill at the start of
     * each callback.
     */
    public int matchCount, greenLosses, orangeLosses, orangeGoalsFor, greenGoalsFor, greenGoalsAgainst, orangeGoalsAgainst,
            greenGoalDifference, orangeGoalDifference;
    /**
     * Captains of the season shown, or null when none were returned.
     */
    public Captain captain;

    /**
     * Prev lowers seasonOffset, showing a newer season, and Next raises it, showing an older one,
     * within 0 through latestSeason - 1. With latestSeason 3, offsets 0, 1 and 2 show seasons
     * currentSeason, currentSeason - 1 and currentSeason - 2.
     */
    public final View.OnClickListener navListener = v -> {
        if (loadedCount != 0) return;
        switch (v.getId()) {
            case R.id.summary_prev:
                if (seasonOffset > 0) {
                    --seasonOffset;
                }
                break;
            case R.id.summary_next:
                if (seasonOffset < latestSeason - 1) {
                    ++seasonOffset;
                }
                break;
        }

        if (seasonOffset == latestSeason - 1) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }
        if (seasonOffset > 0) {
            prevButton.setEnabled(true);
        } else {
            prevButton.setEnabled(false);
        }
        activity.showLoadingView();
        // The current season and players are already loaded, so two steps are marked done up
        // front; the matches, goal totals and captains loads supply the last three of the five.
        onLoadStepDone();
        onLoadStepDone();
        loadMatches();
        loadCaptains();
    };

    /**
     * Views are looked up and listeners attached before resetAndLoad, since the load path enables
     * and disables the buttons and writes the labels.
     */
    public SeasonSummaryPage(HomeActivity activity, k dataSource, RelativeLayout rootView) {
        this.activity = activity;
        this.dataSource = dataSource;
        this.rootView = rootView;
        nextButton = rootView.findViewById(R.id.summary_next);
        prevButton = rootView.findViewById(R.id.summary_prev);
        winnerLabel = rootView.findViewById(R.id.congrats_label);
        dateRangeLabel = rootView.findViewById(R.id.summary_years);
        winnerTitle = rootView.findViewById(R.id.winner_name);
        captainNamesLabel = rootView.findViewById(R.id.captain_names);
        recyclerView = rootView.findViewById(R.id.summary_table);
        nextButton.setOnClickListener(navListener);
        prevButton.setOnClickListener(navListener);
        resetAndLoad();
    }

    /**
     * Replaces players only on a result that passes the checks, otherwise keeping the previous
     * list; it counts as one step either way.
     */
    public final void loadPlayers() {
        dataSource.a("players").a("name").a().a((c_2<y>) task -> {
            if (task.e() && task.b() != null) {
                players.clear();
                for (x doc : task.b()) {
                    Player player = doc.a(Player.class);
                    players.add(player);
                }
            }
            onLoadStepDone();
        });
    }

    /**
     * On success, records the season, starts the other three loads and counts itself as a step.
     * latestSeason is set only on the first read after resetAndLoad, so the navigation bounds stay
     * fixed across later reads; Next is enabled only when there are at least two seasons.
     */
    public final void loadCurrentSeason() {
        dataSource.a("current_season").a().a((c_2<y>) task -> {
            if (task.e() && task.b() != null) {
                // If several documents come back, the last one sets currentSeason.
                for (x doc : task.b()) {
                    Season season = doc.a(Season.class);
                    currentSeason = (int) season.getSeason();
                    if (latestSeason == -1) {
                        latestSeason = (int) season.getSeason();
                        seasonOffset = 0;
                        if (latestSeason > 1) {
                            nextButton.setEnabled(true);
                        }
                    }
                }
                loadPlayers();
                loadMatches();
                loadCaptains();
                onLoadStepDone();
            } else {
                Toast.makeText(activity, "Unable to fetch results. Please try again later.", Toast.LENGTH_SHORT).show();
                // Reopens the gate so resetAndLoad can try again, and hides the loading view.
                loadedCount = 0;
                activity.hideLoadingView();
            }
        });
    }

    /**
     * Builds the adapter and layout manager once; later calls only invalidate and notify, relying
     * on tableRows being the list the adapter holds.
     */
    public final void initTable() {
        if (pointsAdapter == null) {
            pointsAdapter = new PointsTableAdapter(tableRows);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(pointsAdapter);
        }
        recyclerView.invalidate();
        pointsAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds nine rows of title, Green value and Orange value from the totals. Matches and draws
     * are shared by both teams, so those rows repeat one value in both columns.
     */
    public final void buildTableRows() {
        tableRows.clear();
        // Header row
        PointsTable row = new PointsTable();
        row.setTitle("Team");
        row.setNumberOne("Green");
        row.setNumberTwo("Orange");
        tableRows.add(row);
        row = new PointsTable();
        row.setTitle("Matches");
        row.setNumberOne(String.valueOf(matchCount));
        row.setNumberTwo(String.valueOf(matchCount));
        tableRows.add(row);
        row = new PointsTable();
        row.setTitle("Wins");
        row.setNumberOne(String.valueOf(greenWins));
        row.setNumberTwo(String.valueOf(orangeWins));
        tableRows.add(row);
        row = new PointsTable();
        row.setTitle("Losses");
        row.setNumberOne(String.valueOf(greenLosses));
        row.setNumberTwo(String.valueOf(orangeLosses));
        tableRows.add(row);
        row = new PointsTable();
        row.setTitle("Draws");
        row.setNumberOne(String.valueOf(draws));
        row.setNumberTwo(String.valueOf(draws));
        tableRows.add(row);
        row = new PointsTable();
        row.setTitle("Goals For");
        row.setNumberOne(String.valueOf(greenGoalsFor));
        row.setNumberTwo(String.valueOf(orangeGoalsFor));
        tableRows.add(row);
        row = new PointsTable();
        row.setTitle("Goals Against");
        row.setNumberOne(String.valueOf(greenGoalsAgainst));
        row.setNumberTwo(String.valueOf(orangeGoalsAgainst));
        tableRows.add(row);
        row = new PointsTable();
        row.setTitle("Goals Difference");
        row.setNumberOne(String.valueOf(greenGoalDifference));
        row.setNumberTwo(String.valueOf(orangeGoalDifference));
        tableRows.add(row);
        row = new PointsTable();
        row.setTitle("Points");
        row.setNumberOne(String.valueOf(greenPoints));
        row.setNumberTwo(String.valueOf(orangePoints));
        tableRows.add(row);
    }

    public void onPause() {

    }

    /**
     * Ignored while a load is running. Otherwise resets to the latest season, disables both
     * buttons until loadCurrentSeason decides whether Next applies, and starts the chain.
     */
    public void resetAndLoad() {
        if (loadedCount == 0) {
            activity.showLoadingView();
            seasonOffset = 0;
            latestSeason = -1;
            nextButton.setEnabled(false);
            prevButton.setEnabled(false);
            tableRows.clear();
            loadCurrentSeason();
        }
    }

    /**
     * Only the fifth call renders. A season with no matches gets a placeholder message and a
     * hidden table; otherwise rows, winner banner and table are updated in that order, with
     * buildTableRows before initTable so the adapter sees the new rows.
     */
    public final void onLoadStepDone() {
        loadedCount++;
        if (loadedCount == 5) {
            if (matchCount == 0) {
                dateRangeLabel.setText("");
                winnerTitle.setText("");
                captainNamesLabel.setText("No Matches yet. Stay tuned!");
                winnerLabel.setTextColor(activity.getResources().getColor(android.R.color.black));
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                buildTableRows();
                showWinner();
                initTable();
            }
            activity.hideLoadingView();
            // Reopens navigation and resetAndLoad once the page is drawn.
            loadedCount = 0;
        }
    }

    /**
     * Counts the season's goals by the scorer's team color: a Green goal is one for Green and one
     * against Orange, and the reverse for Orange; other colors and null goals are skipped. It is
     * started from the matches callback, so greenWins, orangeWins and draws are already set when
     * points are computed here.
     */
    public final void loadGoalTotals() {
        dataSource.a("goals").a("seasonNumber", currentSeason - seasonOffset).a().a((c_2<y>) task -> {
            // Reset before counting, as in loadMatches, so a season with no goals yet shows zeros
            // and not the previous season's numbers.
            greenGoalsFor = orangeGoalsFor = 0;
            greenGoalsAgainst = orangeGoalsAgainst = 0;
            if (task.e() && task.b() != null) {
                List<f> docs = task.b().a();
                if (docs.size() > 0) {
                    for (f doc : docs) {
                        Goal goal = doc.a(Goal.class);
                        if (goal != null) {
                            if (goal.getGoalPlayerTeamColor().equals("Green")) {
                                ++greenGoalsFor;
                                ++orangeGoalsAgainst;
                            } else if (goal.getGoalPlayerTeamColor().equals("Orange")) {
                                ++orangeGoalsFor;
                                ++greenGoalsAgainst;
                            }
                        }
                    }
                }
            }
            greenGoalDifference = greenGoalsFor - greenGoalsAgainst;
            orangeGoalDifference = orangeGoalsFor - orangeGoalsAgainst;
            // Three points per win and one per draw: 3 wins and 2 draws give 11.
            greenPoints = greenWins * 3 + draws;
            orangePoints = orangeWins * 3 + draws;
            onLoadStepDone();
        });
    }

    /**
     * Sets the title to the shown season at once, then tallies wins, losses and draws from the
     * returned matches. A winner value other than Green, Orange or Draw still counts toward
     * matchCount but toward no result.
     */
    public final void loadMatches() {
        TextView titleView = rootView.findViewById(R.id.summary_title);
        titleView.setText("Season - " + (currentSeason - seasonOffset));
        dataSource.a("matches").b("seasonNumber", 0).a("seasonNumber", currentSeason - seasonOffset).a().a((c_2<y>) task -> {
            greenWins = greenLosses = orangeWins = orangeLosses = draws = matchCount = 0;
            if (task.e() && task.b() != null) {
                List<f> docs = task.b().a();
                if (docs.size() > 0) {
                    matchCount = docs.size();
                    ArrayList<Match> allMatches = new ArrayList<>();
                    for (f doc : docs) {
                        Match match = doc.a(Match.class);
                        allMatches.add(match);
                        if (match.getWinner().equals("Green")) {
                            ++greenWins;
                            ++orangeLosses;
                        } else if (match.getWinner().equals("Orange")) {
                            ++orangeWins;
                            ++greenLosses;
                        } else if (match.getWinner().equals("Draw")) {
                            ++draws;
                        }
                    }
                    // Sorted by Match's natural order so indices 0 and 5 give the range ends; with
                    // fewer than 6 matches the end is shown as TBD.
                    Collections.sort(allMatches);
                    if (allMatches.size() < 6) {
                        SimpleDateFormat sdf = new SimpleDateFormat("d MMMM yyyy", Locale.ENGLISH);
                        dateRangeLabel.setText(sdf.format(new Date(allMatches.get(0).getStartTimeMillis())) + " - TBD");
                    } else {
                        SimpleDateFormat sdf = new SimpleDateFormat("d MMMM yyyy", Locale.ENGLISH);
                        dateRangeLabel.setText(sdf.format(new Date(allMatches.get(0).getStartTimeMillis())) +
                                " - " + sdf.format(new Date(allMatches.get(5).getStartTimeMillis())));
                    }
                }
            }
            // This step is counted before loadGoalTotals starts, and loadGoalTotals adds its own
            // step, so the fifth step cannot arrive until the goal totals are in.
            onLoadStepDone();
            loadGoalTotals();
        });
    }

    /**
     * Names a winner only when the season has exactly 6 matches, otherwise shows TBD. Green wins
     * on more points, or on equal points with more goals for; every other case, a full tie
     * included, goes to Orange.
     */
    public final void showWinner() {
        if (matchCount == 6) {
            StringBuilder greenWinners = new StringBuilder("Congratulations to\n");
            StringBuilder orangeWinners = new StringBuilder("Congratulations to\n");
            // Players are sorted into teams by their color for the shown season, and players with
            // no entry for it land in neither list. A captain moves to the header with (C): for
            // Green players A, B (captain) and C, after A the body is "A, ", at B the header
            // becomes "Congratulations to B (C)" above that body, and C appends "C, ".
            if (players.size() > 0) {
                for (Player player : players) {
                    String seasonKey = String.valueOf(currentSeason - seasonOffset);
                    if (player.getPreviousTeamColor().containsKey(seasonKey) &&
                            player.getPreviousTeamColor().get(seasonKey).equals("Green")) {
                        if (captain != null && captain.getGreenCaptainPlayerId() == player.getId()) {
                            String content = greenWinners.toString().replace("Congratulations to\n", "");
                            greenWinners = new StringBuilder("Congratulations to " + player.getName() + " (C)\n");
                            greenWinners.append(content);
                        } else {
                            greenWinners.append(player.getName() + ", ");
                        }
                    } else if (player.getPreviousTeamColor().containsKey(seasonKey) &&
                            player.getPreviousTeamColor().get(seasonKey).equals("Orange")) {
                        if (captain != null && captain.getOrangeCaptainPlayerId() == player.getId()) {
                            String content = orangeWinners.toString().replace("Congratulations to\n", "");
                            orangeWinners = new StringBuilder("Congratulations to " + player.getName() + " (C)\n");
                            orangeWinners.append(content);
                        } else {
                            orangeWinners.append(player.getName() + ", ");
                        }
                    }
                }
            }
            if ((greenPoints > orangePoints) ||
                    ((greenPoints == orangePoints) && greenGoalsFor > orangeGoalsFor)) {
                winnerTitle.setText(activity.getString(R.string.winners_sentence, "Team Green"));
                winnerTitle.setTextColor(activity.getResources().getColor(android.R.color.holo_green_light));
                winnerLabel.setTextColor(activity.getResources().getColor(android.R.color.holo_green_light));
                // The substring drops the trailing ", " left by the last appended name.
                captainNamesLabel.setText(greenWinners.substring(0, greenWinners.length() - 2));
            } else {
                winnerTitle.setText(activity.getString(R.string.winners_sentence, "Team Orange"));
                winnerTitle.setTextColor(activity.getResources().getColor(android.R.color.holo_orange_light));
                winnerLabel.setTextColor(activity.getResources().getColor(android.R.color.holo_orange_light));
                captainNamesLabel.setText(orangeWinners.substring(0, orangeWinners.length() - 2));
            }
        } else {
            winnerTitle.setText("TBD");
            winnerTitle.setTextColor(activity.getResources().getColor(android.R.color.black));
            winnerLabel.setTextColor(activity.getResources().getColor(android.R.color.black));
            captainNamesLabel.setText("");
        }
    }

    /**
     * captain is cleared before the request, so a season with no captains document shows no (C)
     * marker; only the first returned document is used.
     */
    public final void loadCaptains() {
        captain = null;
        dataSource.a("captains").a("seasonNumber", currentSeason - seasonOffset).a().a((c_2<y>) task -> {
            if (task.e() && task.b() != null) {
                List<f> docs = task.b().a();
                if (docs.size() > 0) {
                    for (f doc : docs) {
                        captain = doc.a(Captain.class);
                        break;
                    }
                }
            }
            onLoadStepDone();
        });
    }
}
