/*
 * Shows statistics for one match at a time: its season and match number, its duration, goals and
 * saves split into the Green side and any other color, and the on-field players grouped by the
 * team color stored for that season. refresh starts loadMatches and loadPlayers together; each
 * callback calls onRequestDone, and the second call runs showMatch, which starts loadGoals and
 * loadGoalSaves for the match at currentIndex. Both of those callbacks call populateStats, whose
 * second call fills six lists and sets pendingRequests back to 0. The older and newer buttons move
 * currentIndex and call showMatch again without reloading matches or players.
 */
package app.home.fragments;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widgets.StringListAdapter;

import b.b.a.a.l.c_2;
import b.b.d.o.f;
import b.b.d.o.k;
import b.b.d.o.w;
import b.b.d.o.y;

import in.dribble.R;
import in.dribble.activities.HomeActivity;
import in.dribble.model.Goal;
import in.dribble.model.GoalSave;
import in.dribble.model.Match;
import in.dribble.model.Player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class MatchStatsScreen extends BaseScreen {

    /**
     * Matches after a reverse natural sort; refresh shows index 0, and the older button moves
     * toward higher indexes.
     */
    public ArrayList<Match> matches = new ArrayList<>();
    /**
     * Maps a position in matches to the number of that match within its season, built in
     * loadMatches.
     */
    public SparseIntArray matchNumbers = new SparseIntArray();
    /**
     * Players by id, used to turn goal, assist, save and on-field ids into names.
     */
    public HashMap<Long, Player> playersById = new HashMap<>();
    /**
     * Counts the matches and players callbacks; showMatch runs at 2, and navigation sets it to 2.
     * Reset to 0 once stats are drawn or there are no matches. While non-zero, navigation and
     * refresh are ignored.
     */
    public int pendingRequests = 0;
    /**
     * Goals of the shown match, replaced on each loadGoals callback.
     */
    public ArrayList<Goal> goals = new ArrayList<>();
    public ArrayList<GoalSave> goalSaves = new ArrayList<>();
    /**
     * Counts the goals and goal-saves callbacks; populateStats draws only at the second, and
     * showMatch resets it to 0 before starting them.
     */
    public int pendingLoads = 0;
    /**
     * Position in matches of the shown match.
     */
    public int currentIndex = 0;
    /**
     * -1 until the first load that returns matches; a later one with another count replaces it.
     */
    public int matchCount = -1;
    /**
     * Season of the shown match, used as the key into each player's previous team colors.
     */
    public int season;
    /**
     * On-field player ids of the shown match, set in showMatch and read in populateStats.
     */
    public ArrayList<Long> playersOnField;

    public k dataStore;
    public HomeActivity activity;

    public RelativeLayout rootView;
    public TextView olderButton;
    public TextView newerButton;
    public TextView seasonText;
    public TextView durationText;
    public TextView goalsForTitle;
    public RecyclerView goalsForList;
    public TextView goalsAgainstTitle;
    public RecyclerView goalsAgainstList;
    public TextView savesForTitle;
    public RecyclerView savesForList;
    public TextView savesAgainstTitle;
    public RecyclerView savesAgainstList;
    public TextView playersOnTitle;
    public RecyclerView playersOnList;
    public TextView playersOffTitle;
    public RecyclerView playersOffList;

    public MatchStatsScreen(HomeActivity activity, k dataStore, RelativeLayout rootView) {
        this.activity = activity;
        this.dataStore = dataStore;
        this.rootView = rootView;
        bindViews();
        // The views must be bound before refresh, since the matches callback may enable
        // olderButton.
        refresh();
    }

    /**
     * Looks up each view by id and attaches navListener to both buttons; later steps read the
     * views it sets.
     */
    public final void bindViews() {
        olderButton = rootView.findViewById(R.id.older_button);
        newerButton = rootView.findViewById(R.id.newer_button);
        olderButton.setOnClickListener(navListener);
        newerButton.setOnClickListener(navListener);
        seasonText = rootView.findViewById(R.id.season_number);
        durationText = rootView.findViewById(R.id.duration);
        goalsForTitle = rootView.findViewById(R.id.goal_for_title);
        goalsAgainstTitle = rootView.findViewById(R.id.goal_against_title);
        savesForTitle = rootView.findViewById(R.id.save_for_title);
        savesAgainstTitle = rootView.findViewById(R.id.save_against_title);
        playersOnTitle = rootView.findViewById(R.id.players_on_title);
        playersOffTitle = rootView.findViewById(R.id.players_off_title);
        goalsForList = rootView.findViewById(R.id.goal_for_list);
        goalsAgainstList = rootView.findViewById(R.id.goal_against_list);
        savesForList = rootView.findViewById(R.id.save_for_list);
        savesAgainstList = rootView.findViewById(R.id.save_against_list);
        playersOnList = rootView.findViewById(R.id.players_on_list);
        playersOffList = rootView.findViewById(R.id.players_off_list);
    }

    public final View.OnClickListener navListener = v -> {
        if (pendingRequests != 0) return;
        switch (v.getId()) {
            case R.id.older_button:
                // Older moves to a higher index, capped at matchCount - 1; Newer moves down,
                // stopping at 0.
                if (currentIndex < matchCount - 1) currentIndex++;
                break;
            case R.id.newer_button:
                if (currentIndex > 0) currentIndex--;
                break;
        }
        // Example with 3 matches: at index 0 Older is on and Newer is off; one Older click gives
        // index 1 with both on; another gives index 2 with Older off.
        if (currentIndex == matchCount - 1) olderButton.setEnabled(false);
        else olderButton.setEnabled(true);
        if (currentIndex > 0) newerButton.setEnabled(true);
        else newerButton.setEnabled(false);
        activity.showLoadingView();
        // Matches and players are already loaded, so both requests count as done; clicks and
        // refresh then wait until populateStats has drawn this match.
        pendingRequests = 2;
        showMatch();
    };

    public final void showMatch() {
        if (matches.size() > 0 && playersById.size() > 0) {
            // Precondition: currentIndex is below matches.size().
            Match match = matches.get(currentIndex);

            // Build the "Season N | Match M" label; matchNumbers holds the match's number within its season.
            playersOnField = match.getPlayersOnFieldList();
            String seasonMatch = "Season " + match.getSeasonNumber() +
                    " | Match " + matchNumbers.get(currentIndex);
            seasonText.setText(seasonMatch);
            durationText.setText(match.getReadableDuration());

            season = (int) match.getSeasonNumber();
            // Reset before both loads start, so populateStats counts only the two callbacks for
            // this match.
            pendingLoads = 0;
            // Goals and saves load in parallel, and either may finish first.
            loadGoals(match.getId());
            loadGoalSaves(match.getId());
        } else {
            // With no matches, or no players to name (a failed players load), there is nothing to
            // load, so the counter is cleared to accept refresh and navigation again, and the
            // loading overlay is hidden.
            pendingRequests = 0;
            activity.hideLoadingView();
        }
    }

    public final void populateStats() {
        pendingLoads++;
        // The first of the two callbacks only counts; for example, if the goals arrive first,
        // pendingLoads is 1 and this returns, and the saves callback draws at 2.
        if (pendingLoads != 2) return;

        ArrayList<String> goalsFor = new ArrayList<>();
        ArrayList<String> goalsAgainst = new ArrayList<>();
        ArrayList<String> savesFor = new ArrayList<>();
        ArrayList<String> savesAgainst = new ArrayList<>();
        ArrayList<String> playersOn = new ArrayList<>();
        ArrayList<String> playersOff = new ArrayList<>();

        HashMap<String, String> type = new HashMap<>();
        // Each goal type maps to the short tag shown after the minute; the Normal entry has length
        // 0, so it adds no tag.
        type.put("Normal", "");
        type.put("Penalty", "PEN");
        type.put("Corner", "COR");
        type.put("Shootout", "SHO");
        type.put("Free Kick", "FREE KICK");
        type.put("Own Goal", "OG");

        for (Goal goal : goals) {
            // Builds "name - minute'", then adds the type tag and the assisting player's name in
            // brackets; a penalty at minute 34 with no assist reads "name - 34' (PEN)". An assist
            // id of -1 means no assist.
            String desc = playersById.get(goal.getGoalPlayerId()).getName()
                    + " - " + goal.getMatchMinuteOfGoal() + "'";
            String goalType = type.get(goal.getType());
            if (goalType.length() > 0) desc += " (" + goalType + ")";
            if (goal.getAssistPlayerId() != -1)
                desc += " (" + playersById.get(goal.getAssistPlayerId()).getName() + ")";
            // Green goals go under For; any other color goes under Against.
            if (goal.getGoalPlayerTeamColor().equals("Green")) goalsFor.add(desc);
            else goalsAgainst.add(desc);
        }
        goalsForTitle.setText("(" + goalsFor.size() + ")");
        goalsAgainstTitle.setText("(" + goalsAgainst.size() + ")");

        HashMap<Long, String> savesForStrings = new HashMap<>();
        HashMap<Long, String> savesAgainstStrings = new HashMap<>();
        int numSavesFor = 0;
        int numSavesAgainst = 0;
        // The first pass joins all saves by one player on one side into a single string, adding
        // minutes in list order, so saves at 12 and 40 give "name - 12', 40'". The counters count
        // saves, not players.
        for (GoalSave goalSave : goalSaves) {
            long playerId = goalSave.getPlayerId();
            String desc = playersById.get(playerId).getName();
            if (goalSave.getPlayerTeamColor().equals("Green")) {
                numSavesFor++;
                if (savesForStrings.containsKey(playerId))
                    desc = savesForStrings.get(playerId) + ", " + goalSave.getMatchMinuteOfGoal() + "'";
                else
                    desc += " - " + goalSave.getMatchMinuteOfGoal() + "'";
                savesForStrings.put(playerId, desc);
            } else {
                numSavesAgainst++;
                if (savesAgainstStrings.containsKey(playerId))
                    desc = savesAgainstStrings.get(playerId) + ", " + goalSave.getMatchMinuteOfGoal() + "'";
                else
                    desc += " - " + goalSave.getMatchMinuteOfGoal() + "'";
                savesAgainstStrings.put(playerId, desc);
            }
        }
        // The second pass emits each joined string once, at that player's first save, and removes
        // it so the player's later saves add nothing; saves by X at 12, Y at 30 and X at 40 give X
        // then Y, with a count of 3.
        for (GoalSave goalSave : goalSaves) {
            long playerId = goalSave.getPlayerId();
            if (goalSave.getPlayerTeamColor().equals("Green")) {
                if (savesForStrings.containsKey(playerId)) savesFor.add(savesForStrings.get(playerId));
                savesForStrings.remove(playerId);
            } else {
                if (savesAgainstStrings.containsKey(playerId)) savesAgainst.add(savesAgainstStrings.get(playerId));
                savesAgainstStrings.remove(playerId);
            }
        }
        savesForTitle.setText("(" + numSavesFor + ")");
        savesAgainstTitle.setText("(" + numSavesAgainst + ")");

        // A player goes to the On list only when the previous team color for this season is Green;
        // no map, no entry for the season or another color puts the player in Off.
        for (Long id : playersOnField) {
            Player player = playersById.get(id);
            if (player.getPreviousTeamColor() == null ||
                    !player.getPreviousTeamColor().containsKey(String.valueOf(season)) ||
                    !player.getPreviousTeamColor().get(String.valueOf(season)).equals("Green"))
                playersOff.add(player.getName());
            else playersOn.add(player.getName());
        }
        playersOnTitle.setText("(" + playersOn.size() + ")");
        playersOffTitle.setText("(" + playersOff.size() + ")");

        StringListAdapter goalsForAdapter = new StringListAdapter(goalsFor);
        StringListAdapter goalsAgainstAdapter = new StringListAdapter(goalsAgainst);
        StringListAdapter savesForAdapter = new StringListAdapter(savesFor);
        StringListAdapter savesAgainstAdapter = new StringListAdapter(savesAgainst);
        StringListAdapter playersOnAdapter = new StringListAdapter(playersOn);
        StringListAdapter playersOffAdapter = new StringListAdapter(playersOff);

        // A LayoutManager can be attached to only one RecyclerView at a time, so each list gets
        // its own.
        LinearLayoutManager gfLayoutManager = new LinearLayoutManager(activity);
        gfLayoutManager.setOrientation(RecyclerView.VERTICAL);
        goalsForList.setLayoutManager(gfLayoutManager);

        LinearLayoutManager gaLayoutManager = new LinearLayoutManager(activity);
        gaLayoutManager.setOrientation(RecyclerView.VERTICAL);
        goalsAgainstList.setLayoutManager(gaLayoutManager);

        LinearLayoutManager sfLayoutManager = new LinearLayoutManager(activity);
        sfLayoutManager.setOrientation(RecyclerView.VERTICAL);
        savesForList.setLayoutManager(sfLayoutManager);

        LinearLayoutManager saLayoutManager = new LinearLayoutManager(activity);
        saLayoutManager.setOrientation(RecyclerView.VERTICAL);
        savesAgainstList.setLayoutManager(saLayoutManager);

        LinearLayoutManager poLayoutManager = new LinearLayoutManager(activity);
        poLayoutManager.setOrientation(RecyclerView.VERTICAL);
        playersOnList.setLayoutManager(poLayoutManager);

        LinearLayoutManager pfLayoutManager = new LinearLayoutManager(activity);
        pfLayoutManager.setOrientation(RecyclerView.VERTICAL);
        playersOffList.setLayoutManager(pfLayoutManager);

        goalsForList.setAdapter(goalsForAdapter);
        goalsAgainstList.setAdapter(goalsAgainstAdapter);
        savesForList.setAdapter(savesForAdapter);
        savesAgainstList.setAdapter(savesAgainstAdapter);
        playersOnList.setAdapter(playersOnAdapter);
        playersOffList.setAdapter(playersOffAdapter);
        // Drawing is done: the overlay is hidden, and refresh and navigation can run again.
        activity.hideLoadingView();
        pendingRequests = 0;
    }

    public void refresh() {
        // Returns to index 0; matchCount changes only when the number of matches does.
        if (pendingRequests == 0) {
            activity.showLoadingView();
            currentIndex = 0;
            // Both loads start together; onRequestDone waits for both before showMatch runs.
            loadMatches();
            loadPlayers();
        }
    }

    public final void onRequestDone() {
        pendingRequests++;
        // Only the second call shows a match; navigation sets the count to 2 itself and calls
        // showMatch directly.
        if (pendingRequests == 2) showMatch();
    }

    public final void loadMatches() {
        // In the callback, matches and matchNumbers are replaced only when task passes both
        // checks; after a failure the earlier matches stay.
        dataStore.a("matches")
                .b("seasonNumber", 0)
                .a("seasonNumber", w.a_2.ASCENDING)
                .a()
                .a((c_2<y>) task -> {
                    if (task.e() && task.b() != null) {
                        List<f> list = task.b().a();
                        matches.clear();
                        matchNumbers.clear();
                        if (list.size() > 0) {
                            for (f document : list) {
                                Match match = document.a(Match.class);
                                matches.add(match);
                            }
                            // The reverse natural order of Match decides what index 0 holds and
                            // which way the older button walks.
                            Collections.sort(matches, Collections.reverseOrder());
                            int counter = 0;
                            int seasonNumber = -1;
                            // Number the matches within each season, starting from the end of the list.
                            for (int i = matches.size() - 1; i >= 0; i--) {
                                Match match = matches.get(i);
                                if (seasonNumber == -1) {
                                    seasonNumber = (int) match.getSeasonNumber();
                                }
                                // A new season number restarts the count at 1. Example with
                                // seasons by index [2, 2, 1, 1, 1]: indexes 4, 3 and 2 get 1, 2
                                // and 3, and indexes 1 and 0 get 1 and 2.
                                if (seasonNumber == (int) match.getSeasonNumber()) {
                                    counter++;
                                    matchNumbers.put(i, counter);
                                } else {
                                    seasonNumber = (int) match.getSeasonNumber();
                                    counter = 1;
                                    matchNumbers.put(i, counter);
                                }
                            }

                            // Set when the number of matches changes, so the Older button is
                            // enabled on such a load with more than one match.
                            if (matchCount != matches.size()) {
                                // A changed count also moves back to index 0, which keeps
                                // currentIndex inside the new list.
                                matchCount = matches.size();
                                currentIndex = 0;
                                if (matchCount > 1) olderButton.setEnabled(true);
                            }
                        }
                    }
                    // Counted in every case, as loadPlayers does.
                    onRequestDone();
                });
    }

    public final void loadGoals(final int matchId) {
        dataStore.a("goals")
                .a("matchId", matchId)
                .a("matchMinuteOfGoal", w.a_2.ASCENDING)
                .a()
                .a((c_2<y>) task -> {
                    // Cleared first, so a failed query shows no goals from the last match.
                    goals.clear();
                    if (task.e() && task.b() != null) {
                        List<f> list = task.b().a();
                        if (list.size() > 0) {
                            for (f document : list) {
                                Goal goal = document.a(Goal.class);
                                goals.add(goal);
                            }
                        }
                    }
                    // Called on success and failure alike, so the pair count in populateStats
                    // still reaches 2.
                    populateStats();
                });
    }

    public final void loadGoalSaves(final int matchId) {
        dataStore.a("goal_saves")
                .a("matchId", matchId)
                .a("matchMinuteOfGoal", w.a_2.ASCENDING)
                .a()
                .a((c_2<y>) task -> {
                    // Cleared before the check, as the goals are, so a failed load shows no saves
                    // from the previous match.
                    goalSaves.clear();
                    if (task.e() && task.b() != null) {
                        List<f> list = task.b().a();
                        if (list.size() > 0) {
                            for (f document : list) {
                                GoalSave save = document.a(GoalSave.class);
                                goalSaves.add(save);
                            }
                        }
                    }
                    // Likewise counted on failure, with the cleared list showing no saves for this
                    // match.
                    populateStats();
                });
    }

    public final void loadPlayers() {
        dataStore.a("players")
                .a("name")
                .a()
                .a((c_2<y>) task -> {
                    if (task.e() && task.b() != null) {
                        List<f> list = task.b().a();
                        // The map is replaced only when task passes both checks; a failed load
                        // keeps the previous players.
                        playersById.clear();
                        if (list.size() > 0) {
                            for (f document : list) {
                                Player player = document.a(Player.class);
                                // Keyed by id, so a later document with the same id replaces the
                                // earlier one.
                                playersById.put(player.getId(), player);
                            }
                        }
                    }
                    onRequestDone();
                });
    }

    public void onPause() {
    }
}
