/*
 * Collects an ordered sequence of passing players and returns it to the launching activity as a
 * PerfectPass extra. onCreate reads the player list and match minute from the intent, and
 * setupViews wires the controls to them. The add and clear handlers both edit passPlayerIds and
 * the sequence text together, then call updateSubmitState. That method enables submit only when a
 * team colour is checked and at least three ids are held. Submit copies colour, season, minute and
 * ids into perfectPass, sets it as an OK result and finishes.
 */
package in.dribble.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;

import in.dribble.R;
import in.dribble.model.PerfectPass;
import in.dribble.model.Player;

import java.util.ArrayList;

public class AddPerfectPassActivity extends BaseActivity {

    public PerfectPass perfectPass;
    public RadioGroup teamColorGroup;
    public TextView passSequenceText;
    public Spinner playerSpinner;
    public Button submitButton, addPassButton, clearButton;
    public ArrayList<Player> players;
    public long minuteOfMatch;
    /**
     * Holds the chosen player ids in pass order, matching the names in passSequenceText; the clear
     * button empties both together.
     */
    public ArrayList<Long> passPlayerIds = new ArrayList<>();
    public Intent intent;

    public final void setupViews() {
        perfectPass = new PerfectPass();

        teamColorGroup = findViewById(R.id.players_team_color_group);
        teamColorGroup.setOnCheckedChangeListener((group, checkedId) -> updateSubmitState());
        passSequenceText = findViewById(R.id.pass_sequence_text);

        playerSpinner = findViewById(R.id.player_spinner);
        addPassButton = findViewById(R.id.add_pass);
        addPassButton.setOnClickListener(view -> {
            // Spinner positions equal indexes in players because the adapter below is built from
            // players in the same order.
            Player player = players.get(playerSpinner.getSelectedItemPosition());
            if (passPlayerIds.size() == 0) {
                passSequenceText.setText(player.getName());
                passSequenceText.append(" --> ");
                passPlayerIds.add(player.getId());
            } else if (passPlayerIds.size() == 1 && passPlayerIds.get(0) != (player.getId())) {
                passSequenceText.append(player.getName());
                passSequenceText.append(" --> ");
                passPlayerIds.add(player.getId());
            } else if (passPlayerIds.size() >= 2 && passPlayerIds.get(passPlayerIds.size() - 1) != (player.getId()) && passPlayerIds.get(passPlayerIds.size() - 2) != (player.getId())) {
                passSequenceText.append(player.getName());
                passSequenceText.append(" --> ");
                passPlayerIds.add(player.getId());
            } else {
                Toast toast = Toast.makeText(this, "No 2 consecutive players allowed.", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            updateSubmitState();
        });

        clearButton = findViewById(R.id.clear_btn);
        clearButton.setOnClickListener(view -> {
            passPlayerIds.clear();
            passSequenceText.setText("");
            updateSubmitState();
        });

        TextInputEditText matchMinInput = findViewById(R.id.pass_minute);
        // Shows -1 when the intent carried no minuteOfMatch.
        matchMinInput.setText(String.valueOf(minuteOfMatch));
        // A long press on override_2 enables the minute field; returning false leaves the long
        // click unconsumed.
        findViewById(R.id.override_2).setOnLongClickListener(v -> {
            matchMinInput.setEnabled(true);
            return false;
        });

        ArrayList<String> playerNames = new ArrayList<>();
        for (Player player : players) {
            playerNames.add(player.getName());
        }
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, playerNames);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        playerSpinner.setAdapter(spinnerAdapter);

        submitButton = findViewById(R.id.submit);
        submitButton.setOnClickListener(view -> {
            RadioButton greenTeamRadio = findViewById(R.id.players_team_color_green);
            // Any state other than green checked records Orange; submit is only enabled once some
            // radio in the group is checked.
            if (greenTeamRadio.isChecked())
                perfectPass.setPlayersTeamColor("Green");
            else
                perfectPass.setPlayersTeamColor("Orange");
            // -1 when the launching intent has no seasonNumber.
            perfectPass.setSeasonNumber(intent.getLongExtra("seasonNumber", -1));
            // Integer.valueOf throws NumberFormatException on empty or non-numeric text, which
            // keeps the form open with the passes entered.
            try {
                perfectPass.setMatchMinuteOfPerfectPass(Integer.valueOf(matchMinInput.getText().toString()));
            } catch (NumberFormatException e) {
                Toast.makeText(this, "Enter the minute as a whole number.", Toast.LENGTH_SHORT).show();
                return;
            }
            perfectPass.setPassPlayerIDsInOrder(passPlayerIds);

            Intent result = new Intent();
            result.putExtra("PerfectPass", perfectPass);
            // The caller receives the pass under the key "PerfectPass" with RESULT_OK.
            setResult(RESULT_OK, result);
            finish();
        });
    }

    public final void updateSubmitState() {
        // -1 is the id getCheckedRadioButtonId returns when no radio is checked.
        if (teamColorGroup.getCheckedRadioButtonId() != -1 && passPlayerIds.size() >= 3) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_match_add_perfect_pass);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Add Perfect Pass");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(view -> onBackPressed());

        intent = getIntent();
        players = (ArrayList<Player>) intent.getSerializableExtra("playersList");
        minuteOfMatch = intent.getLongExtra("minuteOfMatch", -1);

        // Must follow the reads above, since setupViews fills the spinner from players and the
        // minute field from minuteOfMatch.
        setupViews();
    }
}
