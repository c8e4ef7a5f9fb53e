/*
 * Builds a per-player statistics table for a chosen season and shows it in three lists.
 * loadSeasons fills the season spinner, and each selection maps its position to selectedSeason.
 * When no load is running, a selection starts a chain: the players callback starts loadGoals, and
 * the goals callback starts loadMatches. Each of the three callbacks calls onDataLoaded, and the
 * third call computes amounts due, ranks the rows and hands a copy of the list to each adapter.
 * pendingLoads counts finished steps and, once non-zero, blocks a new start until
 * showOverallStatistics resets it to 0.
 */
package app.home.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.b.a.a.l.c_2;
import b.b.d.o.f;
import b.b.d.o.k;
import b.b.d.o.w;
import b.b.d.o.x;
import b.b.d.o.y;

import app.widgets.StatisticsAdapter;

import in.dribble.R;
import in.dribble.activities.HomeActivity;
import in.dribble.custoview.SSHorizontalScrollView;
import in.dribble.model.Goal;
import in.dribble.model.Match;
import in.dribble.model.Player;
import in.dribble.model.PlayerStatistics;
import in.dribble.model.Season;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class PlayerStatsFragment extends BaseScreen
{
    /**
     * The views in this screen
     */
    public RecyclerView listRecycler;
    public RecyclerView topRecycler;
    public RecyclerView bottomRecycler;
    /**
     * topRecyclerDragging is set while the bottom list moves (dragged or settling after a fling,
     * so its scroll state is not IDLE), and bottomRecyclerDragging while the top list does. Each
     * list's onScrolled checks its own flag, so a scroll it got from the other list is not
     * mirrored back.
     */
    public boolean topRecyclerDragging;
    public boolean bottomRecyclerDragging;
    public Spinner seasonSpinner;
    public FrameLayout loadingLayout;

    /**
     * The parent activity that this fragment is a part of
     */
    public HomeActivity activity;

    /**
     * The usual Firestore data store that will be accessed to do various stuff
     */
    public k dataStore;

    /**
     * The list of season names that matches with the seasons that should be listed in the spinner
     */
    public String[] seasonNames;

    /**
     * Rows for the three lists, rebuilt from playerStatisticsById by rankStatistics on each load;
     * after ranking, index 0 holds the header row.
     */
    public ArrayList<PlayerStatistics> playerStatistics = new ArrayList<>();
    /**
     * Per-player totals keyed by player id, filled by loadPlayers and then added to by the goals
     * and matches callbacks, which ignore ids not found here.
     */
    public HashMap<Long, PlayerStatistics> playerStatisticsById = new HashMap<>();

    /**
     * -1 means all seasons, 0 is the Off Season entry, and any other value is a season number;
     * loadGoals and loadMatches pass it with "seasonNumber" only when it is not -1.
     */
    public long selectedSeason = -1;

    /**
     * Steps finished in the current reload, from 0 to 3; it stays 0 until the players callback
     * runs.
     */
    public int pendingLoads;

    public PlayerStatsFragment(HomeActivity activity, k dataStore, RelativeLayout rootLayout)
    {
        pendingLoads = 0;

        this.activity = activity;
        this.dataStore = dataStore;

        loadingLayout = rootLayout.findViewById(R.id.loadingLayout);

        SSHorizontalScrollView top = rootLayout.findViewById(R.id.top);
        SSHorizontalScrollView bottom = rootLayout.findViewById(R.id.bottom);
        top.setSyncViews(top, bottom);
        bottom.setSyncViews(top, bottom);

        LinearLayoutManager topLayoutManager=new LinearLayoutManager(activity);
        topLayoutManager.setOrientation(LinearLayout.VERTICAL);
        topRecycler=rootLayout.findViewById(R.id.topRecycler);
        topRecycler.setLayoutManager(topLayoutManager);


        LinearLayoutManager bottomLayoutManager=new LinearLayoutManager(activity);
        bottomLayoutManager.setOrientation(LinearLayout.VERTICAL);
        bottomRecycler=rootLayout.findViewById(R.id.bottomRecycler);
        bottomRecycler.setLayoutManager(bottomLayoutManager);

        // A scroll of the top list is replayed on the bottom list with the same dx and dy, unless
        // the bottom list is itself moving, so rows in both lists stay aligned.
        topRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                bottomRecyclerDragging = (newState != RecyclerView.SCROLL_STATE_IDLE);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(topRecyclerDragging)
                    return;
                // Example: the user drags the top list by 40 pixels, and
                // bottomRecycler.scrollBy(0, 40) moves the bottom list. Its onScrolled then fires
                // with dy = 40, but bottomRecyclerDragging is true while the top list is not idle,
                // so it does not call topRecycler.scrollBy back.
                bottomRecycler.scrollBy(dx,dy);
            }
        });


        bottomRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                topRecyclerDragging = (newState != RecyclerView.SCROLL_STATE_IDLE);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if(bottomRecyclerDragging)
                    return;
                super.onScrolled(recyclerView, dx, dy);
                // Mirror of the top listener; without the bottomRecyclerDragging check, each
                // scrollBy would trigger the other list's onScrolled and scroll it again.
                topRecycler.scrollBy(dx,dy);
            }
        });


        LinearLayoutManager listLayoutManager=new LinearLayoutManager(activity);
        listLayoutManager.setOrientation(LinearLayout.VERTICAL);
        listRecycler=rootLayout.findViewById(R.id.listRecycler);
        listRecycler.setLayoutManager(listLayoutManager);

        seasonSpinner = rootLayout.findViewById(R.id.statsSeasonSpinner);
        seasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Example with three seasons: the names are [All time, Season 3, Season 2, Season
                // 1, Off Season]. Position 0 gives -1 (all seasons) and position 4 gives 0.
                // Positions 1 to 3 give length - position - 1, so position 1 is season 3.
                if (position == 0)
                {
                    selectedSeason = -1;
                }
                else if (position == seasonNames.length - 1)
                {
                    selectedSeason = 0;
                }
                else { selectedSeason = seasonNames.length - position - 1; }
                // The spinner is disabled before loadPlayers so no new pick arrives mid-load;
                // pendingLoads alone would not stop one, since it stays 0 until the players
                // callback runs.
                if (pendingLoads == 0)
                {
                    activity.showLoadingView();
                    seasonSpinner.setEnabled(false);
                    loadPlayers();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        // Only fills the spinner; statistics are loaded only through onItemSelected.
        loadInitialData();
    }

    public void onStop() { }

    /**
     * First step of the reload. Every player is read whatever selectedSeason is, and each becomes
     * a fresh PlayerStatistics with name, position, misc amount and a contribution summed from its
     * paidStatus values.
     */
    public final void loadPlayers()
    {
        dataStore
                .a("players")
                .a("name")
                .a()
                .a((c_2<y>) task -> {
                    // rankStatistics appends to playerStatistics, so the list has to start empty on
                    // every reload, a failed one too.
                    playerStatistics.clear(); playerStatisticsById.clear();
                    // onDataLoaded and loadGoals run after this block whether or not the check
                    // passes, so a failed read still moves the chain on with an empty map.
                    if (task.e() && task.b() != null)
                    {
                        List<f> documents = task.b().a();
                        if (documents.size() > 0)
                        {
                            for (f snapshot : documents)
                            {
                                Player player = snapshot.a(Player.class);
                                PlayerStatistics stats = new PlayerStatistics();

                                stats.setPlayerName(player.getName()); stats.setPosition(player.getPlayerPosition());

                                HashMap<String, String> paidStatus = player.getPaidStatus();
                                int totalContribution = 0;
                                if (paidStatus != null)
                                {
                                    for (String month : paidStatus.keySet())
                                    {
                                        // Values under these two keys are left out. Every other
                                        // value is parsed with Integer.valueOf, which throws
                                        // NumberFormatException on text that is not an integer.
                                        // Example: {m1: "300", m2: "150", 42019: "200"} gives 450.
                                        if (month.equals("42019") || month.equals("52019")){ continue; }
                                        totalContribution += Integer.valueOf(paidStatus.get(month));
                                    }
                                }
                                stats.setContribution(totalContribution); stats.setMiscAmount(player.getMisc());

                                // A second document with the same id replaces the earlier entry.
                                playerStatisticsById.put(player.getId(), stats);
                            }
                        }
                    }
                    // loadGoals starts only after the map is filled, because goals and assists are
                    // credited to entries looked up here.
                    onDataLoaded(); loadGoals();
                });
    }

    /**
     * Rebuilds the spinner names for each returned document, so with several documents the last
     * one's adapter stays. Example for season 2: the array has 4 entries, and the loop writes i =
     * 1, 2 with j = 2, 1, giving Season 2 and then Season 1 before Off Season.
     */
    public final void loadSeasons()
    {
        dataStore
                .a("current_season")
                .a()
                .a((c_2<y>) task -> {
                    if (task.e() && task.b() != null)
                    {
                        for (x snapshot: task.b())
                        {
                            Season season = snapshot.a(Season.class);
                            selectedSeason = -1;
                            int seasonNumber = (int)season.getSeason();
                            seasonNames = new String[seasonNumber + 2]; seasonNames[0] = "All time player statistics";
                            for (int i = 1, j = seasonNumber; i <= seasonNumber; i++, j--)
                            { seasonNames[i] = "Season " + (j); }
                            seasonNames[seasonNames.length - 1] = "Off Season";
                            ArrayAdapter adapter = new ArrayAdapter<>(activity, R.layout.spinner_item, Arrays.asList(seasonNames));
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            seasonSpinner.setAdapter(adapter);
                        }
                    }
                });
    }

    /**
     * Does nothing once a reload has a finished step not yet shown. The loading view and disabled
     * spinner it sets stay until showOverallStatistics runs.
     */
    public void loadInitialData() {
        if (pendingLoads == 0)
        {
            activity.showLoadingView();
            seasonSpinner.setEnabled(false);
            loadSeasons();
        }
    }

    /**
     * Second step. A goal whose type is exactly "Own Goal" adds one to the scorer's own goals, and
     * any other goal adds one to the scorer's goals. Each goal also adds one assist to its assist
     * player. Ids not in playerStatisticsById change nothing.
     */
    public final void loadGoals()
    {
        w query = dataStore.a("goals");
        // With -1 no season argument is added, so goals from every season are counted.
        if (selectedSeason != -1) { query = query.a("seasonNumber", selectedSeason); }
        query.a().a((c_2<y>) task -> {
            if (task.e() && task.b() != null)
            {
                List<f> docs = task.b().a();
                if(docs.size() > 0)
                {
                    for(f docSnapshot : docs){
                        Goal goal = docSnapshot.a(Goal.class);
                        if(goal != null)
                        {
                            long goalPlayerId = goal.getGoalPlayerId();
                            if (playerStatisticsById.containsKey(goalPlayerId))
                            {
                                PlayerStatistics stats = playerStatisticsById.get(goalPlayerId);
                                if (goal.getType().equals("Own Goal"))
                                { stats.setTotalOwnGoals(stats.getTotalOwnGoals() + 1); }
                                else
                                { stats.setTotalGoals(stats.getTotalGoals() + 1); }
                                playerStatisticsById.put(goalPlayerId, stats);
                            }
                            long assistPlayerId = goal.getAssistPlayerId();
                            if (playerStatisticsById.containsKey(assistPlayerId))
                            {
                                PlayerStatistics stats = playerStatisticsById.get(assistPlayerId);
                                stats.setTotalAssists(stats.getTotalAssists() + 1);
                                playerStatisticsById.put(assistPlayerId, stats);
                            }
                        }

                    }
                }
            }
            // This step is counted and loadMatches started whatever the result.
            onDataLoaded(); loadMatches();
        });
    }

    /**
     * Third and last step. Each id in a match's players-on-field list adds one match to that
     * player, so an id listed twice in one match counts twice.
     */
    public final void loadMatches()
    {
        w query = dataStore.a("matches");
        if (selectedSeason != -1) { query = query.a("seasonNumber", selectedSeason); }
        query
                .a()
                .a((c_2<y>) task -> {
                    if (task.e() && task.b() != null)
                    {
                        List<f> documents = task.b().a();
                        if (documents.size() > 0)
                        {
                            for (f snapshot : documents)
                            {
                                Match match = snapshot.a(Match.class);
                                List<Long> players = match.getPlayersOnFieldList();
                                for (Long id : players)
                                {
                                    if (playerStatisticsById.containsKey(id))
                                    {
                                        PlayerStatistics stats = playerStatisticsById.get(id);
                                        stats.setNumberOfMatches(stats.getNumberOfMatches() + 1);
                                        playerStatisticsById.put(id, stats);
                                    }
                                }
                            }
                        }
                    }
                    // Runs whether or not the result check passed, so the third step still counts.
                    onDataLoaded();
                });
    }

    /**
     * Appends every map entry, sorts by PlayerStatistics' natural ordering, then gives tied points
     * the same medal position; a new position opens only when points differ from the row before.
     * Example: points 9, 9, 7, 7, 4 in sorted order give positions 1, 1, 2, 2, 3.
     */
    public final void rankStatistics() {
        for (Long id : playerStatisticsById.keySet()) {
            playerStatistics.add(playerStatisticsById.get(id)); }
        Collections.sort(playerStatistics);
        // NaN equals no points value, so the first player always opens rank 1.
        float previousPoints = Float.NaN;
        int rank = 0;
        for (int i = 0; i < playerStatistics.size(); i++)
        {
            PlayerStatistics stats = playerStatistics.get(i);
            float currentPoints = stats.getPoints();
            if(previousPoints != currentPoints) { rank++; previousPoints = currentPoints; }
            if(previousPoints == currentPoints) { stats.setPositionForMedal(rank); }
        }

        PlayerStatistics headerPlayer=new PlayerStatistics();
        headerPlayer.setPlayerName("Player"); headerPlayer.setPosition("Position");
        // The header row goes in after sorting and ranking, so it stays at index 0 and gets no
        // medal position.
        playerStatistics.add(0, headerPlayer);
    }

    /**
     * Amount due is matches times 100, plus the misc amount cast to int (dropping any fraction),
     * minus the contribution. Example: 4 matches, misc 50 and contribution 300 give 400 + 50 - 300
     * = 150, and a negative result is stored as it is.
     */
    public final void computeAmountDue() {
        for(Long id : playerStatisticsById.keySet())
        {
            PlayerStatistics stats = playerStatisticsById.get(id);
            int amountDue = (stats.getNumberOfMatches() * 100) + (int)stats.getMiscAmount() - stats.getContribution();
            stats.setAmountDue(amountDue);
        }
    }

    /**
     * Only the third call, from the matches callback, builds the table. computeAmountDue runs on
     * the same objects rankStatistics then lists, so every row carries its amount.
     */
    public final void onDataLoaded() {
        pendingLoads++;
        if (pendingLoads == 3)
        {
            computeAmountDue(); rankStatistics();
            // Each adapter gets its own shallow copy: the lists are separate, but the
            // PlayerStatistics rows are shared.
            showTopStatistics((ArrayList<PlayerStatistics>)playerStatistics.clone());
            showBottomStatistics((ArrayList<PlayerStatistics>)playerStatistics.clone());
            // Must come last: it hides the loading view, re-enables the spinner and resets
            // pendingLoads to 0, which lets the next reload start.
            showOverallStatistics((ArrayList<PlayerStatistics>)playerStatistics.clone());
        }
    }

    public final void showTopStatistics(ArrayList<PlayerStatistics> statistics) {
        loadingLayout.setVisibility(View.VISIBLE);
        StatisticsAdapter topList = new StatisticsAdapter(activity.getResources().getColor(R.color.colorPrimary),
                activity.getResources().getColor(R.color.colorDarkGrey),
                activity.getResources().getColor(R.color.darkGreyAccent),
                activity.getResources().getColor(android.R.color.black), statistics, selectedSeason, 2);
        topRecycler.setAdapter(topList);
    }

    public final void showBottomStatistics(ArrayList<PlayerStatistics> statistics) {
        StatisticsAdapter bottomList = new StatisticsAdapter(activity.getResources().getColor(R.color.colorPrimary),
                activity.getResources().getColor(R.color.colorDarkGrey),
                activity.getResources().getColor(R.color.darkGreyAccent),
                activity.getResources().getColor(android.R.color.black), statistics, selectedSeason, 1);
        bottomRecycler.setAdapter(bottomList);
    }

    public final void showOverallStatistics(ArrayList<PlayerStatistics> statistics) {
        StatisticsAdapter adapter = new StatisticsAdapter(activity.getResources().getColor(R.color.colorPrimary),
                activity.getResources().getColor(R.color.colorDarkGrey),
                activity.getResources().getColor(R.color.darkGreyAccent),
                activity.getResources().getColor(android.R.color.black), statistics, selectedSeason, 3);
        listRecycler.setAdapter(adapter);

        activity.hideLoadingView();
        seasonSpinner.setEnabled(true);
        pendingLoads = 0;
    }
}
