/*
 * Shows one match at a time. A matches load and a players load run together, and when both have
 * reported in, showMatch picks the match at currentIndex and starts a goals load and a saves load
 * for it. When those two finish, populateLists turns the goals, saves and lineup into name strings
 * split between a Green and an Orange column, then fills six lists and six counters. loadedCount
 * gates the whole chain: refresh and the Prev/Next listener do nothing until populateLists, or
 * showMatch's empty branch, sets it back to 0. Prev and Next only move currentIndex and reuse the
 * matches and players already loaded.
 */
package app.home.fragments;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.b.a.a.l.c_2;
import b.b.d.o.f;
import b.b.d.o.k;
import b.b.d.o.w;
import b.b.d.o.y;

import app.widgets.StringListAdapter;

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

public class MatchDetailPage extends BaseScreen {

    public RecyclerView greenGoalsList;

    public RecyclerView orangeGoalsList;

    public RecyclerView greenSavesList;

    public RecyclerView orangeSavesList;

    public TextView matchTitle;

    public TextView durationLabel;

    public TextView nextButton;

    public TextView prevButton;

    public RecyclerView greenLineupList;

    public RecyclerView orangeLineupList;

    public TextView greenGoalsCount;

    public TextView orangeGoalsCount;

    public TextView greenSavesCount;

    public TextView orangeSavesCount;

    public TextView greenPlayersCount;

    public TextView orangePlayersCount;

    public HomeActivity activity;
    public RelativeLayout rootView;
    public k dataSource;
    /**
     * Kept in the order left by the reverse sort in loadMatches; currentIndex indexes into this
     * list, so index 0 is its head after that sort.
     */
    public ArrayList<Match> matches = new ArrayList<>();
    /**
     * Maps a position in matches to that match's 1-based number within its season, as shown in the
     * title; SparseIntArray.get gives 0 for a position with no entry.
     */
    public SparseIntArray matchNumberInSeason = new SparseIntArray();
    /**
     * populateLists resolves every scorer, assister, saver and lineup id to a name through this
     * map.
     */
    public HashMap<Long, Player> playersById = new HashMap<>();
    /**
     * Counts finished steps of the matches and players load, and navigation sets it to 2.
     * Navigation and refresh are ignored while it is nonzero, and populateLists sets it back to 0.
     */
    public int loadedCount = 0;
    /**
     * Filled by loadGoals for the match being shown and read by populateLists; every goals
     * callback clears it first.
     */
    public ArrayList<Goal> goals = new ArrayList<>();
    /**
     * Taken from the shown match in showMatch; populateLists walks it to build the two lineup
     * columns.
     */
    public ArrayList<Long> lineupPlayerIds;
    public ArrayList<GoalSave> goalSaves = new ArrayList<>();
    /**
     * Counts the goals and saves callbacks for the current match; showMatch resets it to 0 before
     * starting both, and populateLists draws only on the second.
     */
    public int loadedSubqueries = 0;
    /**
     * Position in matches of the match on screen; refresh and a change in the number of matches
     * reset it to 0.
     */
    public int currentIndex = 0;
    /**
     * -1 until the first non-empty matches load. A later non-empty load that returns another
     * number of matches moves the navigation bound to it.
     */
    public int matchCount = -1;
    /**
     * Season of the shown match, used by populateLists as the key into each player's team-color
     * map.
     */
    public int seasonNumber;

    /**
     * Serves both buttons. Prev moves toward index 0 and Next toward matchCount - 1, each clamped
     * to stay in range, and both buttons are then enabled to fit the new position: with 5 matches
     * and currentIndex 4, Next is disabled and Prev enabled.
     */
    public final View.OnClickListener navListener = v -> {
        // A click during any load is dropped whole, so a click cannot move currentIndex while a
        // load is under way.
        if (loadedCount != 0) return;
        switch (v.getId()) {
            case R.id.detail_prev:
                if (currentIndex > 0) {
                    --currentIndex;
                }
                break;
            case R.id.detail_next:
                if (currentIndex < matchCount - 1) {
                    ++currentIndex;
                }
                break;
        }
        if (currentIndex == matchCount - 1) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }
        if (currentIndex > 0) {
            prevButton.setEnabled(true);
        } else {
            prevButton.setEnabled(false);
        }
        activity.showLoadingView();
        // Matches and players are already loaded, so both steps count as done; clicks and refresh
        // then wait until populateLists has drawn this match.
        loadedCount = 2;
        showMatch();
    };

    /**
     * Called once by the matches callback and once by the players callback; whichever arrives
     * second starts showMatch. Navigation sets loadedCount to 2 directly, so these calls only
     * drive showMatch after refresh.
     */
    public final void onLoadStepDone() {
        loadedCount++;
        if (loadedCount == 2) {
            showMatch();
        }
    }

    /**
     * On a result that passes the task checks, replaces matches with the returned documents and
     * rebuilds matchNumberInSeason; on a failing result both keep their old contents.
     * onLoadStepDone runs in every case so the step count still reaches 2.
     */
    public final void loadMatches() {
        dataSource.a("matches").a("seasonNumber", 0).a("startTimeMillis", w.a_2.ASCENDING).a().a((c_2<y>) task -> {
            if (task.e() && task.b() != null) {
                List<f> docs = task.b().a();
                matches.clear();
                matchNumberInSeason.clear();
                if (docs.size() > 0) {
                    for (f doc : docs) {
                        Match match = doc.a(Match.class);
                        matches.add(match);
                    }
                    // Reverse of Match's natural order; the numbering loop below and currentIndex
                    // both depend on this order.
                    Collections.sort(matches, Collections.reverseOrder());
                    int season = -1;
                    int matchNumber = 0;
                    // Walks from the end of the list toward index 0, counting up within a season
                    // and restarting at 1 when the season changes. With seasons [2, 2, 1, 1, 1] at
                    // indices 0 to 4: index 4 gets 1, 3 gets 2, 2 gets 3, then the season changes
                    // so 1 gets 1 and 0 gets 2.
                    for (int i = matches.size() - 1; i >= 0; --i) {
                        Match match = matches.get(i);
                        // season starts at -1 so the first match visited sets it and then falls
                        // into the counting branch.
                        if (season == -1) {
                            season = (int) match.getSeasonNumber();
                        }
                        if (season == (int) match.getSeasonNumber()) {
                            ++matchNumber;
                            matchNumberInSeason.put(i, matchNumber);
                        } else {
                            season = (int) match.getSeasonNumber();
                            matchNumber = 1;
                            matchNumberInSeason.put(i, matchNumber);
                        }
                    }
                    // Only a load that changes the number of matches resets currentIndex and
                    // enables Next. Next stays disabled when there is a single match.
                    if (matchCount != matches.size()) {
                        matchCount = matches.size();
                        currentIndex = 0;
                        if (matchCount > 1) {
                            nextButton.setEnabled(true);
                        }
                    }
                }
            }
            onLoadStepDone();
        });
    }

    /**
     * bindViews must run before refresh, because the matches callback that refresh starts enables
     * nextButton, which bindViews looks up.
     */
    public MatchDetailPage(HomeActivity activity, k dataSource, RelativeLayout layout) {
        this.activity = activity;
        this.dataSource = dataSource;
        this.rootView = layout;
        bindViews();
        refresh();
    }

    /**
     * Looks up every view under rootView and attaches the one navListener to both buttons; the
     * listener tells them apart by view id.
     */
    public final void bindViews() {
        nextButton = rootView.findViewById(R.id.detail_next);
        prevButton = rootView.findViewById(R.id.detail_prev);
        nextButton.setOnClickListener(navListener);
        prevButton.setOnClickListener(navListener);
        matchTitle = rootView.findViewById(R.id.detail_title);
        durationLabel = rootView.findViewById(R.id.detail_subheading);
        greenGoalsCount = rootView.findViewById(R.id.detail_goals_count_color_a);
        orangeGoalsCount = rootView.findViewById(R.id.detail_goals_count_color_b);
        greenSavesCount = rootView.findViewById(R.id.detail_saves_count_color_a);
        orangeSavesCount = rootView.findViewById(R.id.detail_saves_count_color_b);
        greenPlayersCount = rootView.findViewById(R.id.detail_players_count_color_a);
        orangePlayersCount = rootView.findViewById(R.id.detail_players_count_color_b);
        greenGoalsList = rootView.findViewById(R.id.detail_list_goals_a);
        orangeGoalsList = rootView.findViewById(R.id.detail_list_goals_b);
        greenSavesList = rootView.findViewById(R.id.detail_list_saves_a);
        orangeSavesList = rootView.findViewById(R.id.detail_list_saves_b);
        greenLineupList = rootView.findViewById(R.id.detail_list_players_a);
        orangeLineupList = rootView.findViewById(R.id.detail_list_players_b);
    }

    /**
     * Needs both matches and players. With them, it titles the page with the season and the
     * per-season match number, e.g. "Season 2 | Match 3", then starts the goals and saves loads.
     * loadedSubqueries is zeroed before either load starts, so populateLists counts just these two
     * callbacks.
     */
    public final void showMatch() {
        if (matches.size() > 0 && playersById.size() > 0) {
            Match match = matches.get(currentIndex);
            lineupPlayerIds = match.getPlayersOnFieldList();
            matchTitle.setText("Season " + match.getSeasonNumber() + " | Match " + matchNumberInSeason.get(currentIndex));
            durationLabel.setText(match.getReadableDuration());
            seasonNumber = (int) match.getSeasonNumber();
            loadedSubqueries = 0;
            loadGoals(match.getId());
            loadGoalSaves(match.getId());
        } else {
            // With no matches, or no players to name (a failed players load), there are no
            // subqueries to reach populateLists, so the gate is reopened and the loading overlay
            // hidden here.
            loadedCount = 0;
            activity.hideLoadingView();
        }
    }

    /**
     * Runs as the goals callback and as the saves callback; only the call that brings
     * loadedSubqueries to 2 builds the lists, so nothing is drawn from a half-finished pair.
     */
    public final void populateLists() {
        loadedSubqueries++;
        if (loadedSubqueries != 2) {
            return;
        }
        ArrayList<String> aGoals = new ArrayList<>();
        ArrayList<String> bGoals = new ArrayList<>();
        ArrayList<String> aSaves = new ArrayList<>();
        ArrayList<String> bSaves = new ArrayList<>();
        ArrayList<String> aPlayers = new ArrayList<>();
        ArrayList<String> bPlayers = new ArrayList<>();

        // Maps a goal's type to the suffix shown after its minute; "Normal" maps to an empty
        // string, which the loop below treats as no suffix.
        HashMap<String, String> goalTypes = new HashMap<>();
        goalTypes.put("Normal", "");
        goalTypes.put("Penalty", "PEN");
        goalTypes.put("Corner", "COR");
        goalTypes.put("Shootout", "SHO");
        goalTypes.put("Free Kick", "FREE KICK");
        goalTypes.put("Own Goal", "OG");

        // Each goal becomes scorer, minute, type suffix and assister: a penalty at minute 12 with
        // an assist gives "<scorer> - 12' (PEN) (<assister>)". An assist id of -1 means no
        // assister. Any team color other than "Green" goes to the Orange column.
        for (Goal goal : goals) {
            Player player = playersById.get(goal.getGoalPlayerId());
            String goalText = player.getName() + " - " + goal.getMatchMinuteOfGoal() + "'";
            String goalType = goalTypes.get(goal.getType());
            if (goalType.length() > 0) {
                goalText += " (" + goalType + ")";
            }
            if (goal.getAssistPlayerId() != -1) {
                player = playersById.get(goal.getAssistPlayerId());
                goalText += " (" + player.getName() + ")";
            }
            if (goal.getGoalPlayerTeamColor().equals("Green")) {
                aGoals.add(goalText);
            } else {
                bGoals.add(goalText);
            }
        }
        // Update goal count.
        greenGoalsCount.setText("(" + aGoals.size() + ")");
        orangeGoalsCount.setText("(" + bGoals.size() + ")");

        // Saves are grouped per player within each team: the maps hold one line per player and
        // append each later minute, so saves by one Green player at minutes 10 and 30 become
        // "<name> - 10', 30'". The counters count every save, so that example adds 2 to the Green
        // count but only one row.
        HashMap<Long, String> aSaveMap = new HashMap<>();
        HashMap<Long, String> bSaveMap = new HashMap<>();
        int aSaveCount = 0;
        int bSaveCount = 0;
        for (GoalSave goalSave : goalSaves) {
            long playerId = goalSave.getPlayerId();
            Player player = playersById.get(playerId);
            String saveText = player.getName();
            if (goalSave.getPlayerTeamColor().equals("Green")) {
                aSaveCount++;
                if (aSaveMap.containsKey(playerId)) {
                    saveText = aSaveMap.get(playerId) + ", " + goalSave.getMatchMinuteOfGoal() + "'";
                    aSaveMap.put(playerId, saveText);
                } else {
                    saveText = player.getName() + " - " + goalSave.getMatchMinuteOfGoal() + "'";
                    aSaveMap.put(playerId, saveText);
                }
            } else {
                bSaveCount++;
                if (bSaveMap.containsKey(playerId)) {
                    saveText = bSaveMap.get(playerId) + ", " + goalSave.getMatchMinuteOfGoal() + "'";
                    bSaveMap.put(playerId, saveText);
                } else {
                    saveText = player.getName() + " - " + goalSave.getMatchMinuteOfGoal() + "'";
                    bSaveMap.put(playerId, saveText);
                }
            }
        }
        // Second pass emits each player's grouped line once, at the place of that player's first
        // save in goalSaves; removing the key after adding stops later saves by the same player
        // from adding it again.
        for (GoalSave goalSave : goalSaves) {
            long playerId = goalSave.getPlayerId();
            if (goalSave.getPlayerTeamColor().equals("Green")) {
                if (aSaveMap.containsKey(playerId)) aSaves.add(aSaveMap.get(playerId));
                aSaveMap.remove(playerId);
            } else {
                if (bSaveMap.containsKey(playerId)) bSaves.add(bSaveMap.get(playerId));
                bSaveMap.remove(playerId);
            }
        }

        // Update save count.
        greenSavesCount.setText("(" + aSaveCount + ")");
        orangeSavesCount.setText("(" + bSaveCount + ")");

        // A lineup player goes to Green only when their color map holds "Green" for seasonNumber;
        // a missing map, a missing season key or any other color puts them in the Orange column.
        for (long id : lineupPlayerIds) {
            Player player = playersById.get(id);
            // The player's team for this match is the color recorded for the match's season.
            if (player.getPreviousTeamColor() != null) {
                if (player.getPreviousTeamColor().containsKey(String.valueOf(seasonNumber))) {
                    if (player.getPreviousTeamColor().get(String.valueOf(seasonNumber)).equals("Green")) {
                        aPlayers.add(player.getName());
                    } else {
                        bPlayers.add(player.getName());
                    }
                } else {
                    bPlayers.add(player.getName());
                }
            } else {
                bPlayers.add(player.getName());
            }
        }
        // Update players count.
        greenPlayersCount.setText("(" + aPlayers.size() + ")");
        orangePlayersCount.setText("(" + bPlayers.size() + ")");

        // New adapters and layout managers are made on every draw, so each list shows only this
        // match's strings.
        StringListAdapter aGoalsAdapter = new StringListAdapter(aGoals);
        StringListAdapter bGoalsAdapter = new StringListAdapter(bGoals);
        StringListAdapter aSavesAdapter = new StringListAdapter(aSaves);
        StringListAdapter bSavesAdapter = new StringListAdapter(bSaves);
        StringListAdapter aPlayersAdapter = new StringListAdapter(aPlayers);
        StringListAdapter bPlayersAdapter = new StringListAdapter(bPlayers);

        LinearLayoutManager aGoalsLayoutManager = new LinearLayoutManager(activity);
        aGoalsLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        greenGoalsList.setLayoutManager(aGoalsLayoutManager);
        LinearLayoutManager bGoalsLayoutManager = new LinearLayoutManager(activity);
        bGoalsLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        orangeGoalsList.setLayoutManager(bGoalsLayoutManager);
        LinearLayoutManager aSavesLayoutManager = new LinearLayoutManager(activity);
        aSavesLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        greenSavesList.setLayoutManager(aSavesLayoutManager);
        LinearLayoutManager bSavesLayoutManager = new LinearLayoutManager(activity);
        bSavesLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        orangeSavesList.setLayoutManager(bSavesLayoutManager);
        LinearLayoutManager aPlayersLayoutManager = new LinearLayoutManager(activity);
        aPlayersLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        greenLineupList.setLayoutManager(aPlayersLayoutManager);
        LinearLayoutManager bPlayersLayoutManager = new LinearLayoutManager(activity);
        bPlayersLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        orangeLineupList.setLayoutManager(bPlayersLayoutManager);

        greenGoalsList.setAdapter(aGoalsAdapter);
        orangeGoalsList.setAdapter(bGoalsAdapter);
        greenSavesList.setAdapter(aSavesAdapter);
        orangeSavesList.setAdapter(bSavesAdapter);
        greenLineupList.setAdapter(aPlayersAdapter);
        orangeLineupList.setAdapter(bPlayersAdapter);
        // Last step of the chain: hiding the loading view and zeroing loadedCount together reopen
        // navigation and refresh.
        activity.hideLoadingView();
        loadedCount = 0;
    }

    public void onPause() {

    }

    /**
     * Ignored while a load is running. Otherwise starts both base loads; the later of their
     * callbacks, through onLoadStepDone, calls showMatch.
     */
    public void refresh() {
        if (loadedCount == 0) {
            activity.showLoadingView();
            currentIndex = 0; // Current match when screen first appears
            loadMatches();
            loadPlayers();
        }
    }

    /**
     * The callback reaches populateLists even on a failing result, so the pair count still reaches
     * 2.
     */
    public final void loadGoals(int matchId) {
        dataSource.a("goals").a("matchId", matchId)
                .a("matchMinuteOfGoal", w.a_2.ASCENDING).a().a((c_2<y>) task -> {
            // Cleared first, so a failed query shows no goals from the last match.
            goals.clear();
            if (task.e() && task.b() != null) {
                List<f> docs = task.b().a();
                if (docs.size() > 0) {
                    for (f doc : docs) {
                        Goal goal = doc.a(Goal.class);
                        goals.add(goal);
                    }
                }
            }
            populateLists();
        });
    }

    /**
     * Same pattern as loadGoals: cleared first, filled only from a result that passes the checks,
     * then counted by populateLists.
     */
    public final void loadGoalSaves(int matchId) {
        dataSource.a("goal_saves").a("matchId", matchId)
                .a("matchMinuteOfGoal", w.a_2.ASCENDING).a().a((c_2<y>) task -> {
            goalSaves.clear();
            if (task.e() && task.b() != null) {
                List<f> docs = task.b().a();
                if (docs.size() > 0) {
                    for (f doc : docs) {
                        GoalSave goalSave = doc.a(GoalSave.class);
                        goalSaves.add(goalSave);
                    }
                }
            }
            populateLists();
        });
    }

    /**
     * Rebuilds playersById keyed by player id only on a result that passes the checks, so a failed
     * load keeps the previous map; a later document with the same id replaces the earlier one.
     */
    public final void loadPlayers() {
        dataSource.a("players").a("name").a().a((c_2<y>) task -> {
            if (task.e() && task.b() != null) {
                List<f> docs = task.b().a();
                playersById.clear();
                if (docs.size() > 0) {
                    for (f doc : docs) {
                        Player player = doc.a(Player.class);
                        playersById.put(player.getId(), player);
                    }
                }
            }
            onLoadStepDone();
        });
    }
}
