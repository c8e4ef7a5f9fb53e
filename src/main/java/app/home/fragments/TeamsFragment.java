/*
 * Shows the squad for a chosen season as green and orange team lists with their captains, or every
 * player in one list for all players. loadSeasons fills the spinner and then attaches
 * SeasonSpinnerListener, which drives each reload through loadPlayers and loadCaptains. Both steps
 * report to onLoadStepDone, and the second report calls showTeams, which adds header rows, marks
 * captains and sets the adapters. The listener writes selectedSeason, captain and pendingLoads
 * directly.
 */
package app.home.fragments;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.b.a.a.l.c_2;
import b.b.d.o.f;
import b.b.d.o.k;
import b.b.d.o.x;
import b.b.d.o.y;

import app.widgets.PlayerListAdapter;

import com.google.android.material.card.MaterialCardView;

import in.dribble.R;
import in.dribble.activities.HomeActivity;
import in.dribble.model.Captain;
import in.dribble.model.Player;
import in.dribble.model.Season;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class TeamsFragment extends BaseScreen
{
    /**
     * The usual Firestore data store that will be accessed to do various stuff
     */
    public k dataStore;

    /**
     * The views in this screen
     */
    public RecyclerView orangeRecycler;
    public RecyclerView greenRecycler;
    public RelativeLayout rootLayout;
    public Spinner seasonSpinner;
    public MaterialCardView captainCard;
    public MaterialCardView teamCard;

    /**
     * The list of season names that matches with the seasons that should be listed in the spinner
     */
    public String[] seasonNames;

    /**
     * -1 shows all players in one list; any other value is a season number, used as a map key by
     * loadPlayers and passed to the captains step.
     */
    public long selectedSeason = -1;
    /**
     * Null when no captain document was found; SeasonSpinnerListener clears it before each load.
     */
    public Captain captain;
    /**
     * Players on each team whose active status for the season is true; inactive players are listed
     * but not counted.
     */
    public int greenCount;
    public int orangeCount;

    public ArrayList<Player> greenPlayers = new ArrayList<>();
    public ArrayList<Player> orangePlayers = new ArrayList<>();

    /**
     * Finished steps in the current reload, from 0 to 2; the listener starts a reload only while
     * it is 0, and showTeams resets it.
     */
    public int pendingLoads = 0;

    public HomeActivity activity;

    public TeamsFragment(HomeActivity activity, k dataStore, RelativeLayout rootLayout)
    {
        this.activity = activity;
        this.dataStore = dataStore;
        this.rootLayout = rootLayout;

        bindViews();

        // Shows the loading view and fills the spinner; teams load only through
        // SeasonSpinnerListener.
        loadInitialData();
    }

    public final void bindViews()
    {
        greenRecycler = rootLayout.findViewById(R.id.greenRecycler);
        orangeRecycler = rootLayout.findViewById(R.id.orangeRecycler);
        seasonSpinner = rootLayout.findViewById(R.id.seasonSpinner);
        teamCard = rootLayout.findViewById(R.id.teamCard);
        captainCard = rootLayout.findViewById(R.id.captainCard);
    }

    public void onStop() {}

    public void loadInitialData()
    {
        if(pendingLoads == 0)
        {
            activity.showLoadingView();
            loadSeasons();
        }
    }

    /**
     * Builds n + 1 names with no Off Season entry, which is why the listener maps position p to
     * length - p. Example: season 3 gives [All Players, Season 3, Season 2, Season 1].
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
                            seasonNames = new String[seasonNumber + 1]; seasonNames[0] = "All Players";
                            for (int i = 1, j = seasonNumber; i <= seasonNumber; i++, j--)
                            { seasonNames[i] = "Season " + (j); }
                            ArrayAdapter adapter = new ArrayAdapter<>(activity, R.layout.spinner_item, Arrays.asList(seasonNames));
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            seasonSpinner.setAdapter(adapter);
                        }
                    }
                    // Attached outside the check, so the listener is set even when the read fails,
                    // and the spinner then keeps any earlier adapter.
                    seasonSpinner.setOnItemSelectedListener(new SeasonSpinnerListener(this));
                });
    }

    /**
     * For -1, every player goes into greenPlayers and both counts stay 0. The lists and counts are
     * cleared only inside the check, and onLoadStepDone runs either way.
     */
    public final void loadPlayers()
    {
        dataStore
                .a("players")
                .a("name")
                .a()
                .a((c_2<y>) task -> {
                    if (task.e() && task.b() != null)
                    {
                        greenPlayers.clear(); orangePlayers.clear();
                        greenCount = 0; orangeCount = 0;
                        for (x document: task.b())
                        {
                            Player player = document.a(Player.class);
                            if(selectedSeason == -1) { greenPlayers.add(player); continue; }
                            // The season maps are keyed by the number as text, so season 2 looks
                            // up "2".
                            String sSeason = String.valueOf(selectedSeason);
                            HashMap<String, String> prevTeamColor = player.getPreviousTeamColor();
                            HashMap<String, Boolean> prevTeamActiveStatus = player.getPreviousTeamActiveStatus();
                            // A player with no color entry for the season is left out of both
                            // lists.
                            if(prevTeamColor.containsKey(sSeason))
                            {
                                // Only the exact value "Green" selects the green list; any other
                                // color goes to orange.
                                if(prevTeamColor.get(sSeason).equals("Green")) {
                                    // A player is active only when the status entry exists and is
                                    // true, and is inactive when it is missing. The player is
                                    // listed either way, but only active ones are counted.
                                    if (prevTeamActiveStatus.containsKey(sSeason) && prevTeamActiveStatus.get(sSeason))
                                    {
                                        greenCount++;
                                        player.setActive(true);
                                    }
                                    else { player.setActive(false); }
                                    greenPlayers.add(player);
                                }
                                else
                                {
                                    if (prevTeamActiveStatus.containsKey(sSeason) && prevTeamActiveStatus.get(sSeason))
                                    {
                                        orangeCount++;
                                        player.setActive(true);
                                    }
                                    else { player.setActive(false); }
                                    orangePlayers.add(player);
                                }
                            }
                        }
                    }

                    onLoadStepDone();
                });
    }

    /**
     * Passes selectedSeason with "seasonNumber" and keeps only the first returned document. With
     * none, captain keeps the null the listener just set.
     */
    public final void loadCaptains()
    {
        dataStore
                .a("captains")
                .a("seasonNumber", selectedSeason)
                .a()
                .a((c_2<y>) task -> {
                    if (task.e() && task.b() != null)
                    {
                        List<f> documents=task.b().a();
                        if (documents.size() > 0)
                        {
                            captain = documents.get(0).a(Captain.class);
                        }
                    }

                    onLoadStepDone();
                });
    }

    /**
     * The second call shows the teams; for all players the listener makes one call itself in place
     * of the captains step.
     */
    public final void onLoadStepDone()
    {
        pendingLoads++;
        if (pendingLoads == 2) { showTeams(); }
    }

    /**
     * Header rows are added at index 0 of the shared lists and stay there until loadPlayers next
     * clears the lists.
     */
    public final void showTeams()
    {
        PlayerListAdapter greenList;
        if(selectedSeason == -1)
        {
            // All-players mode hides the captain card and gives the team card weight 2; season
            // mode shows it and uses weight 1.
            captainCard.setVisibility(View.GONE);
            LinearLayout.LayoutParams teamCardParams = (LinearLayout.LayoutParams) teamCard.getLayoutParams();
            teamCardParams.weight = 2f;
            teamCard.setLayoutParams(teamCardParams);

            Player playersTitle = new Player();
            // Counted before the header goes in: 12 players give "Players (12)" and a list of 13
            // entries.
            playersTitle.setName("Players (" + greenPlayers.size() + ")");
            greenPlayers.add(0, playersTitle);
            greenList = new PlayerListAdapter(activity.getResources().getColor(R.color.colorAccentDark), activity.getResources().getColor(android.R.color.black),
                    activity.getResources().getColor(android.R.color.darker_gray), greenPlayers);
        }
        else
        {
            captainCard.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams teamCardParams = (LinearLayout.LayoutParams) teamCard.getLayoutParams();
            teamCardParams.weight = 1f;
            teamCard.setLayoutParams(teamCardParams);

            Player teamTitle = new Player();
            // Headers show active counts, not list sizes: 8 green players with 6 active give
            // "Green (6)".
            teamTitle.setName("Green (" + greenCount + ")");
            greenPlayers.add(0, teamTitle);

            teamTitle = new Player();
            teamTitle.setName("Orange (" + orangeCount + ")");
            orangePlayers.add(0, teamTitle);

            if(captain != null)
            {
                // A captain found by id gets " (C)" appended and is moved to index 1, just under
                // the header; the loop stops at the first match.
                for (int i = 0; i < greenPlayers.size(); i++)
                {
                    Player player = greenPlayers.get(i);
                    if(player.getId() == captain.getGreenCaptainPlayerId())
                    {
                        player.setName(player.getName() + " (C)");
                        greenPlayers.remove(player); greenPlayers.add(1, player);
                        break;
                    }
                }
                for (int i = 0; i < orangePlayers.size(); i++)
                {
                    Player player = orangePlayers.get(i);
                    if(player.getId() == captain.getOrangeCaptainPlayerId())
                    {
                        player.setName(player.getName() + " (C)");
                        orangePlayers.remove(player); orangePlayers.add(1, player);
                        break;
                    }
                }
            }

            greenList = new PlayerListAdapter(activity.getResources().getColor(android.R.color.holo_green_light), activity.getResources().getColor(android.R.color.black),
                    activity.getResources().getColor(android.R.color.darker_gray), greenPlayers);
            PlayerListAdapter orangeList = new PlayerListAdapter(activity.getResources().getColor(android.R.color.holo_orange_light), activity.getResources().getColor(android.R.color.black),
                    activity.getResources().getColor(android.R.color.darker_gray), orangePlayers);
            // orangeRecycler gets a layout manager and adapter only here, so in all-players mode
            // it keeps whatever it showed before.
            LinearLayoutManager orangeRecyclerLayoutManager = new LinearLayoutManager(activity);
            orangeRecyclerLayoutManager.setOrientation(LinearLayout.VERTICAL);
            orangeRecycler.setLayoutManager(orangeRecyclerLayoutManager);
            orangeRecycler.setAdapter(orangeList);
        }
        LinearLayoutManager greenRecyclerLayoutManager = new LinearLayoutManager(activity);
        greenRecyclerLayoutManager.setOrientation(LinearLayout.VERTICAL);
        greenRecycler.setLayoutManager(greenRecyclerLayoutManager);
        greenRecycler.setAdapter(greenList);

        activity.hideLoadingView();
        seasonSpinner.setEnabled(true);
        // Reset last so the listener accepts the next season pick.
        pendingLoads = 0;
    }
}
