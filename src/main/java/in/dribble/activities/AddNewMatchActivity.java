/*
 * Runs a live match screen. Confirming start resets the scores, starts a repeating timer display,
 * and stamps the match with an id and a wall-clock start time. While the match runs, goals, goal
 * saves and perfect passes are logged through separate activities started for a result. Each
 * returned event is tagged with the match id and passed to database, and goals also raise the
 * green or orange score. Confirming end stops the timer, records the end time and season, and sets
 * the winner from the scores. Saving then attaches the players selected in the list, passes the
 * match to database and closes the screen.
 */
package in.dribble.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widgets.PlayerSelectAdapter;

import b.b.a.a.l.c_2;
import b.b.a.a.l.h;
import b.b.d.o.f;
import b.b.d.o.x;
import b.b.d.o.y;

import in.dribble.R;
import in.dribble.model.Goal;
import in.dribble.model.GoalSave;
import in.dribble.model.Match;
import in.dribble.model.PerfectPass;
import in.dribble.model.Player;
import in.dribble.model.Season;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AddNewMatchActivity extends BaseActivity {

    /**
     * Created fresh in initViews. recordStartTime, endMatch and showSaveDialog fill it in turn,
     * and every event result reads its id.
     */
    public Match match;
    public Handler timerHandler;
    public TextView timerText, greenScoreText, orangeScoreText, greenCountText, orangeCountText;
    public Button startButton, endButton, saveButton, goalButton, goalSaveButton, perfectPassButton;
    public RecyclerView playersRecyclerView;
    public PlayerSelectAdapter adapter;
    /**
     * Stays -1 until loadCurrentSeason's callback sets it, or is set to 0 for an off-season match.
     * It is sent to each event activity and stored on the match when it ends.
     */
    public long seasonNumber = -1;
    public ArrayList<Player> players = new ArrayList<>();
    /**
     * elapsedMillis is accumulatedMillis plus the span since startUptime. All four are set back to
     * zero when the match ends.
     */
    public long accumulatedMillis, currentSegmentMillis, startUptime, elapsedMillis = 0;
    public int hours, minutes, millis, orangeScore, greenScore;
    /**
     * True from the start confirmation until the end confirmation. While it is set, onBackPressed
     * asks before leaving.
     */
    public boolean running;
    // Refreshes the elapsed time display and reschedules itself.
    public Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            // Measured on the uptime clock, which does not jump when the wall clock is changed.
            // For example, now 5000 with startUptime 2000 gives a 3000 ms segment.
            currentSegmentMillis = now - startUptime;
            elapsedMillis = accumulatedMillis + currentSegmentMillis;

            // Traced with elapsedMillis 125250: the first division gives 125, hours becomes 2,
            // minutes becomes 5 and millis becomes 250, so the text reads "2:05:250".
            minutes = (int) (elapsedMillis / 1000);
            hours = minutes / 60;
            minutes = minutes % 60;
            millis = (int) (elapsedMillis % 1000);

            String time = hours + ":"
                    + String.format(Locale.ENGLISH, "%02d", minutes) + ":"
                    + String.format(Locale.ENGLISH, "%03d", millis);
            timerText.setText(time);
            // A zero delay queues the next run straight after this one on the handler's thread.
            // The text therefore keeps refreshing until removeCallbacks takes the runnable off the
            // queue.
            timerHandler.postDelayed(this, 0);
        }
    };
    /**
     * The counts come in the same order as the colours given to the adapter: green, then orange.
     */
    public final OnCountChangeListener countListener = new OnCountChangeListener() {
        @Override
        public void onCountsChanged(int greenCount, int orangeCount) {
            greenCountText.setText(String.valueOf(greenCount));
            orangeCountText.setText(String.valueOf(orangeCount));
        }
    };
    /**
     * Both start and end open a non-cancelable confirmation dialog. The action sits on the
     * negative button, which carries the yes or "End Game" label; the positive button, labelled
     * no, only closes the dialog.
     */
    public final View.OnClickListener matchButtonListener = v -> {
        String title, message;
        switch (v.getId()) {
            case R.id.start:
                title = "Start Match";
                message = "Confirm?";
                new AlertDialog.Builder(AddNewMatchActivity.this)
                        .setTitle(title)
                        .setPositiveButton(android.R.string.no, null)
                        .setNegativeButton(android.R.string.yes, (dialogInterface, i) -> {
                            // Scores start from zero for this match, before any goal result can
                            // arrive.
                            greenScore = 0;
                            orangeScore = 0;
                            running = true;
                            startUptime = SystemClock.uptimeMillis();
                            timerHandler.postDelayed(timerRunnable, 0);
                            // Gives the match its id and the wall-clock start that every event's
                            // minute is measured from.
                            recordStartTime();
                            startButton.setEnabled(false);
                            goalButton.setEnabled(true);
                            goalSaveButton.setEnabled(true);
                            perfectPassButton.setEnabled(true);
                            endButton.setEnabled(true);
                        })
                        .setMessage(message)
                        .setCancelable(false)
                        .show();
                break;

            case R.id.end:
                // Equal scores only change the warning text. The same End Game action follows, and
                // determineWinner then records "Draw".
                if (greenScore == orangeScore) {
                    title = "Draw!";
                    message = "Match will be draw, go for shootout or you confirm to end game?";
                } else {
                    title = "End Match";
                    message = "Confirm?";
                }
                new AlertDialog.Builder(AddNewMatchActivity.this)
                        .setTitle(title)
                        .setPositiveButton(android.R.string.no, null)
                        .setNegativeButton("End Game", (dialogInterface, i) -> {
                            startUptime = currentSegmentMillis = accumulatedMillis = elapsedMillis = 0;
                            hours = minutes = millis = 0;
                            // Stops the self-reposting timer, so the display stays at its last
                            // value.
                            timerHandler.removeCallbacks(timerRunnable);
                            running = false;
                            // Sets the end time, the season number and the winner, and shows the
                            // result alert.
                            endMatch();
                            endButton.setEnabled(false);
                            // The winner is set now, so no goal may change the score after it.
                            goalButton.setEnabled(false);
                            saveButton.setEnabled(true);
                        })
                        .setMessage(message)
                        .setCancelable(false)
                        .show();
                break;
        }
    };
    /**
     * Each of the three event buttons starts an activity with the players list, the minute of the
     * match and the season. Request codes 100, 101 and 102 are matched back in onActivityResult.
     */
    public final View.OnClickListener eventButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.goal:
                    Intent goalIntent = new Intent(AddNewMatchActivity.this, AddGoalActivity.class);
                    goalIntent.putExtra("playersList", players);
                    // toMinutes truncates, so 150000 ms since the start is sent as minute 2.
                    goalIntent.putExtra("minuteOfMatch", TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - match.getStartTimeMillis()));
                    goalIntent.putExtra("seasonNumber", seasonNumber);
                    startActivityForResult(goalIntent, 100);
                    break;

                case R.id.goal_save:
                    Intent goalSaveIntent = new Intent(AddNewMatchActivity.this, AddGoalSaveActivity.class);
                    goalSaveIntent.putExtra("playersList", players);
                    goalSaveIntent.putExtra("minuteOfMatch", TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - match.getStartTimeMillis()));
                    goalSaveIntent.putExtra("seasonNumber", seasonNumber);
                    startActivityForResult(goalSaveIntent, 101);
                    break;

                case R.id.perfect_pass:
                    Intent perfectPassIntent = new Intent(AddNewMatchActivity.this, AddPerfectPassActivity.class);
                    perfectPassIntent.putExtra("playersList", players);
                    perfectPassIntent.putExtra("minuteOfMatch", TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - match.getStartTimeMillis()));
                    perfectPassIntent.putExtra("seasonNumber", seasonNumber);
                    startActivityForResult(perfectPassIntent, 102);
                    break;

                case R.id.save:
                    // With fewer than seven selected ids the user is asked first, and Yes still
                    // leads to the same save dialog. Seven or more go straight to it.
                    if (adapter.getSelectedIds().size() < 7) {
                        new AlertDialog.Builder(AddNewMatchActivity.this)
                                .setTitle("Alert!")
                                .setPositiveButton("No", null)
                                .setNegativeButton("Yes", (dialog, id) -> showSaveDialog())
                                .setMessage("Have you selected all players on field?")
                                .setCancelable(false)
                                .show();
                    } else {
                        showSaveDialog();
                    }
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. The request code picks the extra key and the
        // name the event is passed under.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                Goal goal = (Goal) data.getSerializableExtra("Goal");
                goal.setMatchId(match.getId());
                // Only goals change the score, and the team colour string decides which side.
                updateScore(goal.getGoalPlayerTeamColor());
                database.a("goals").b(goal);
            }
            if (requestCode == 101) {
                GoalSave goalSave = (GoalSave) data.getSerializableExtra("GoalSave");
                goalSave.setMatchId(match.getId());
                database.a("goal_saves").b(goalSave);
            }
            if (requestCode == 102) {
                PerfectPass perfectPass = (PerfectPass) data.getSerializableExtra("PerfectPass");
                perfectPass.setMatchId(match.getId());
                database.a("perfect_passes").b(perfectPass);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While a match runs, leaving needs confirmation. Either way the timer is cancelled before
        // the activity goes back.
        if (running) {
            new AlertDialog.Builder(AddNewMatchActivity.this)
                    .setTitle("Match is in progress")
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.no, null)
                    .setNegativeButton(android.R.string.yes, (dialogInterface, i) -> {
                        cancelTimer();
                        super.onBackPressed();
                    }).setMessage("Do you really want to quit?")
                    .show();
        } else {
            cancelTimer();
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_match_timer);
        // Defaults to false when the extra is absent, which makes the match off-season with season
        // 0.
        boolean isSeasonMatch = getIntent().getBooleanExtra("season_match", false);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Add new match");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // Must run before the loads below, because their callbacks write to the season view and to
        // playersRecyclerView.
        initViews();
        if (isSeasonMatch) {
            loadCurrentSeason();
        } else {
            seasonNumber = 0;
            ((TextView) findViewById(R.id.season)).setText("Off Season Match");
        }
        loadPlayers();
    }

    /**
     * Equal scores give "Draw". Otherwise the higher side wins, so 3 to 2 gives "Green".
     */
    public final void determineWinner() {
        if (greenScore == orangeScore) {
            showAlert("Draw!", "Match has been drawn between both the teams.", false);
            match.setWinner("Draw");
        } else if (greenScore > orangeScore) {
            showAlert("Winner!", "Team Green has won the match!", false);
            match.setWinner("Green");
        } else {
            showAlert("Winner!", "Team Orange has won the match!", false);
            match.setWinner("Orange");
        }
    }

    public final void endMatch() {
        // Uses the wall clock, the same clock as the start time.
        match.setEndTimeMillis(System.currentTimeMillis());
        match.setSeasonNumber(seasonNumber);
        determineWinner();
    }

    // Loads the players ordered by name and rebuilds the list for each one found.
    public final void loadPlayers() {
        database.a("players").a("name").a().a((c_2<y>) (h<y> task) -> {
            // If the checks fail or the list is empty, players keeps its earlier contents and the
            // list is not rebuilt.
            if (task.e() && task.b() != null) {
                List<f> list = task.b().a();
                if (list.size() > 0) {
                    players.clear();
                    for (f d : list) {
                        Player player = d.a(Player.class);
                        // Entries that map to null are skipped.
                        if (player != null) {
                            players.add(player);
                            setupPlayerList();
                        }
                    }
                }
            }
        });
    }

    public final void loadCurrentSeason() {
        database.a("current_season").a().a((c_2<y>) (h<y> task) -> {
            if (task.e() && task.b() != null) {
                // If several documents come back, the last one read sets the season.
                for (x d : task.b()) {
                    Season season = d.a(Season.class);
                    seasonNumber = season.getSeason();
                    ((TextView) findViewById(R.id.season)).setText("Season " + seasonNumber);
                }
            }
        });
    }

    public final void initViews() {
        match = new Match();
        // Created during onCreate, so it posts the timer to the main thread that owns the views.
        timerHandler = new Handler();
        timerText = findViewById(R.id.timer);
        startButton = findViewById(R.id.start);
        endButton = findViewById(R.id.end);
        greenScoreText = findViewById(R.id.score_green);
        orangeScoreText = findViewById(R.id.score_orange);
        goalButton = findViewById(R.id.goal);
        goalSaveButton = findViewById(R.id.goal_save);
        perfectPassButton = findViewById(R.id.perfect_pass);
        playersRecyclerView = findViewById(R.id.players_rec);
        saveButton = findViewById(R.id.save);
        greenCountText = findViewById(R.id.current_green_count);
        orangeCountText = findViewById(R.id.current_orange_count);
        startButton.setOnClickListener(matchButtonListener);
        endButton.setOnClickListener(matchButtonListener);
        goalButton.setOnClickListener(eventButtonListener);
        goalSaveButton.setOnClickListener(eventButtonListener);
        perfectPassButton.setOnClickListener(eventButtonListener);
        saveButton.setOnClickListener(eventButtonListener);
    }

    public final void setupPlayerList() {
        // Each call replaces the recycler's adapter with a new one over the shared players list.
        // Save reads the selections from whichever adapter is current.
        adapter = new PlayerSelectAdapter(getResources().getColor(android.R.color.holo_green_light), getResources().getColor(android.R.color.holo_orange_light), players, countListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        playersRecyclerView.setLayoutManager(layoutManager);
        playersRecyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A match timer still running when the activity goes must stop posting.
        cancelTimer();
    }

    public final void cancelTimer() {
        // timerHandler is null only before initViews has run.
        if (timerHandler != null)
            timerHandler.removeCallbacks(timerRunnable);
    }

    public final void showSaveDialog() {
        new AlertDialog.Builder(AddNewMatchActivity.this)
                .setTitle("Save!")
                .setPositiveButton(android.R.string.no, null)
                .setNegativeButton(android.R.string.yes, (dialogInterface, i) -> {
                    // The selected ids come from the current adapter. finish runs straight after
                    // the call, without waiting on its outcome.
                    match.setPlayersOnFieldList(adapter.getSelectedIds());
                    database.a("matches").b(match);
                    finish();
                })
                .setMessage("Are you sure?")
                .setCancelable(false)
                .show();
    }

    public final void recordStartTime() {
        // Calendar.MONTH is zero-based, so 5 March is passed as day 5, month 2.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        match.setId(day, month, year);
        match.setStartTimeMillis(System.currentTimeMillis());
    }

    public final void updateScore(String team) {
        // Any value other than "Green", including "Orange", counts for orange. A null team throws
        // on equals.
        if (team.equals("Green")) {
            greenScore++;
            greenScoreText.setText(String.valueOf(greenScore));
        } else {
            orangeScore++;
            orangeScoreText.setText(String.valueOf(orangeScore));
        }
    }

    /**
     * Implemented by countListener, which is handed to the adapter.
     */
    public interface OnCountChangeListener {
        void onCountsChanged(int greenCount, int orangeCount);
    }
}
