/*
 * Lets the user record one goal save for a player and returns it to the caller as an activity
 * result under "GoalSave". It uses the same flow as adding a goal: onCreate reads the players and
 * the match minute from the intent, and initViews builds a single player spinner. On save, the
 * team color, season number, minute and selected player's id are copied into a new GoalSave.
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
import in.dribble.model.GoalSave;
import in.dribble.model.Player;

import java.util.ArrayList;

public class AddGoalSaveActivity extends BaseActivity {

    public Intent intent;
    public GoalSave goalSave;
    public RadioGroup teamRadioGroup;
    public Button saveButton;
    public ArrayList<Player> players;
    /**
     * This is the match minute from the caller, or -1 if the extra is missing, shown as the
     * initial minute text.
     */
    public long minuteOfMatch;

    public final void initViews() {
        goalSave = new GoalSave();

        teamRadioGroup = findViewById(R.id.radioGroup);
        teamRadioGroup.setOnCheckedChangeListener((group, checkedId) -> updateSaveButton());
        TextInputEditText minuteOfMatchInput = findViewById(R.id.minuteOfMatchInput);
        minuteOfMatchInput.setText(String.valueOf(minuteOfMatch));
        // A long press on the divider makes the minute field editable. Returning false leaves the
        // click unconsumed.
        findViewById(R.id.divider).setOnLongClickListener(v -> {
            minuteOfMatchInput.setEnabled(true);
            return false;
        });

        // The view id is goalSpinner, but it lists the players who can be credited with the save.
        Spinner playerSpinner = findViewById(R.id.goalSpinner);

        ArrayList<String> allPlayers = new ArrayList<>();
        // Names are added in player order, so spinner position i maps to players.get(i) on save.
        for (Player player : players) {
            allPlayers.add(player.getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, allPlayers);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        playerSpinner.setAdapter(adapter);

        saveButton = findViewById(R.id.submitButton);
        saveButton.setOnClickListener(v -> {

            // Anything other than green being checked, including no choice, is recorded as Orange.
            if (((RadioButton) findViewById(R.id.green)).isChecked()) {
                goalSave.setPlayerTeamColor("Green");
            } else {
                goalSave.setPlayerTeamColor("Orange");
            }
            // The season number is -1 when the launching intent has no "seasonNumber".
            goalSave.setSeasonNumber(intent.getLongExtra("seasonNumber", -1));
            try {
                goalSave.setMatchMinuteOfGoal(Integer.valueOf(minuteOfMatchInput.getText().toString()));
            } catch (NumberFormatException e) {
                // An emptied or unreadable minute field keeps the form open.
                Toast.makeText(this, "Enter the minute as a whole number.", Toast.LENGTH_SHORT).show();
                return;
            }
            // The position indexes players directly, because this list has no leading "None"
            // entry.
            goalSave.setPlayerId(players.get(playerSpinner.getSelectedItemPosition()).getId());

            Intent result = new Intent();
            result.putExtra("GoalSave", goalSave);
            setResult(Activity.RESULT_OK, result);
            finish();
        });

    }

    public final void updateSaveButton() {
        // Save stays usable only while a team button is checked; -1 means none is checked.
        saveButton.setEnabled(teamRadioGroup.getCheckedRadioButtonId() != -1);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_goal_save);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Add goal save");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // players and minuteOfMatch must be read before initViews, which builds the spinner and
        // the minute text from them.
        intent = getIntent();
        players = (ArrayList<Player>) intent.getSerializableExtra("playersList");
        minuteOfMatch = intent.getLongExtra("minuteOfMatch", -1);

        initViews();
    }
}
