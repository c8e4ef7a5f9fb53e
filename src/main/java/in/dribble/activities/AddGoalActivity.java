/*
 * Lets the user record one goal in a match and returns it to the calling screen as an activity
 * result. onCreate reads the players list and the current match minute from the launching intent.
 * initViews then fills the scorer, assist and goal-type spinners from that list and prefills the
 * minute field. On save, the chosen team, minute, selected players and goal type go into a new
 * Goal. That Goal is put in the result intent under "Goal" with RESULT_OK, and the screen closes.
 * onCreate must set players before initViews runs, because the spinners are built from that list.
 */
package in.dribble.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;

import in.dribble.R;
import in.dribble.model.Goal;
import in.dribble.model.Player;

import java.util.ArrayList;
import java.util.Arrays;

public class AddGoalActivity extends BaseActivity {

    /**
     * The intent is kept so the save click can read "seasonNumber" later; that value is -1 when
     * the extra is missing.
     */
    public Intent intent;
    public Goal goal;
    public RadioGroup teamRadioGroup;
    public Button saveButton;
    /**
     * The launching intent must supply this list, because initViews iterates it. Its order fixes
     * the spinner positions that the save handler maps back by index.
     */
    public ArrayList<Player> players;
    /**
     * This is the current match minute passed in by the caller, or -1 if the extra is missing, and
     * it prefills the minute field.
     */
    public long minuteOfMatch;

    public final void initViews() {
        goal = new Goal();

        teamRadioGroup = findViewById(R.id.radioGroup);
        // Each change of team choice re-runs updateSaveButton.
        teamRadioGroup.setOnCheckedChangeListener((group, checkedId) -> updateSaveButton());
        TextInputEditText minuteOfMatchInput = findViewById(R.id.minuteOfMatchInput);
        minuteOfMatchInput.setText(String.valueOf(minuteOfMatch));
        // A long press on the divider makes the minute field editable. Returning false leaves the
        // long click unconsumed.
        findViewById(R.id.divider).setOnLongClickListener(v -> {
            minuteOfMatchInput.setEnabled(true);
            return false;
        });

        Spinner goalSpinner = findViewById(R.id.goalSpinner);
        Spinner assistSpinner = findViewById(R.id.assistSpinner);
        Spinner goalTypeSpinner = findViewById(R.id.goalTypeSpinner);

        ArrayList<String> goalPlayers = new ArrayList<>();
        ArrayList<String> assistPlayers = new ArrayList<>();
        // Both lists copy names in player order, so position i in goalSpinner is players.get(i).
        for (Player player : players) {
            goalPlayers.add(player.getName());
            assistPlayers.add(player.getName());
        }

        ArrayAdapter<String> goalPlayersAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, goalPlayers);
        goalPlayersAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        goalSpinner.setAdapter(goalPlayersAdapter);

        // Inserting "None" at index 0 moves every assist name down by one. For example, the third
        // player (players index 2) sits at assist position 3.
        assistPlayers.add(0, "None");
        ArrayAdapter<String> assistPlayersAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, assistPlayers);
        assistPlayersAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        assistSpinner.setAdapter(assistPlayersAdapter);

        // The save handler stores goalTypes[position], so this array must keep the same order as
        // the adapter built from it.
        String[] goalTypes = new String[]{
                "Normal",
                "Penalty",
                "Corner",
                "Shootout",
                "Free Kick",
                "Own Goal",
        };
        ArrayAdapter<String> goalTypesAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, Arrays.asList(goalTypes));
        goalTypesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        goalTypeSpinner.setAdapter(goalTypesAdapter);
        saveButton = findViewById(R.id.submitButton);
        saveButton.setOnClickListener(v -> {

            // Any state other than green being checked gives Orange. The scorer and the assister
            // always get the same team color.
            if (((RadioButton) findViewById(R.id.green)).isChecked()) {
                goal.setGoalPlayerTeamColor("Green");
                goal.setAssistPlayerTeamColor("Green");
            } else {
                goal.setGoalPlayerTeamColor("Orange");
                goal.setAssistPlayerTeamColor("Orange");
            }
            goal.setSeasonNumber(intent.getLongExtra("seasonNumber", -1));
            try {
                goal.setMatchMinuteOfGoal(Integer.valueOf(minuteOfMatchInput.getText().toString()));
            } catch (NumberFormatException e) {
                // An emptied or unreadable minute field keeps the form open.
                Toast.makeText(this, "Enter the minute as a whole number.", Toast.LENGTH_SHORT).show();
                return;
            }
            // Here the position indexes players directly, because goalPlayers has no leading
            // entry.
            goal.setGoalPlayerId(players.get(goalSpinner.getSelectedItemPosition()).getId());
            int selectedPosition = assistSpinner.getSelectedItemPosition();
            if (selectedPosition == 0) {
                // -1L records that there was no assister.
                goal.setAssistPlayerId(-1L);
            } else {
                // The assist list starts with "None", so shift back by one
                goal.setAssistPlayerId(players.get(selectedPosition - 1).getId());
            }
            goal.setType(goalTypes[goalTypeSpinner.getSelectedItemPosition()]);

            Intent result = new Intent();
            result.putExtra("Goal", goal);
            setResult(Activity.RESULT_OK, result);
            finish();
        });

    }

    public final void updateSaveButton() {
        // The button is enabled only while some team button is checked; getCheckedRadioButtonId
        // returns -1 when none is checked.
        saveButton.setEnabled(teamRadioGroup.getCheckedRadioButtonId() != -1);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_goal);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Add goal");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // These reads must come before initViews, which uses players and minuteOfMatch.
        intent = getIntent();
        players = (ArrayList<Player>) intent.getSerializableExtra("playersList");
        minuteOfMatch = intent.getLongExtra("minuteOfMatch", -1);

        initViews();
    }
}
