/*
 * Collects a new player's name, team, position and active flag, and saves the player under the
 * next id from a stored counter. On create it shows a progress dialog and starts two loads: the id
 * counter and the current season. onLoadComplete counts their callbacks, closes the dialog once
 * both are in, and alerts if either failed. Save is enabled only when a team is chosen and the
 * name is not empty. Clicking it fills the player, records its team for the current season, passes
 * the player and the updated counter to database, and finishes.
 */
package in.dribble.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import b.b.a.a.l.c_2;
import b.b.a.a.l.h;
import b.b.d.o.x;
import b.b.d.o.y;

import com.google.android.material.textfield.TextInputEditText;

import in.dribble.R;
import in.dribble.model.Player;
import in.dribble.model.PlayerIdCounter;
import in.dribble.model.Season;

import java.util.Arrays;
import java.util.HashMap;

public class AddNewPlayerActivity extends BaseActivity {

    public Player player;
    /**
     * The last id handed out, or -1 after a failed load. A successful but empty query leaves it at
     * 0, so the first id becomes 1.
     */
    public long counter;
    public TextInputEditText nameInput;
    public CheckBox activeCheckBox;
    public Button saveButton;
    public RadioGroup teamGroup;
    /**
     * Identifies the counter document that was read, so the new value is written back to that same
     * one.
     */
    public String counterDocId;
    /**
     * Counts finished loads despite its name. It reaches 2 when both callbacks have run.
     */
    public int pendingLoads = 0;
    public String currentSeason;

    public final TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Checked again after every edit, so clearing the name disables save.
            updateSaveButton();
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_player_del);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Add new player");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener((View v) -> onBackPressed());
        showProgressDialog();
        loadPlayerCounter();
        loadCurrentSeason();
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (nameInput != null) nameInput.removeTextChangedListener(nameWatcher);
    }

    // Called once per finished load; acts when both the counter and the season are in.
    public final void onLoadComplete() {
        pendingLoads++;
        if (pendingLoads == 2) {
            dismissProgressDialog();
            // currentSeason stays null if its query failed or returned no documents.
            if (counter == -1 || currentSeason == null) {
                showAlert(null, "Unable to connect, please try again later.", true);
            }
        }
    }

    public final void loadPlayerCounter() {
        database.a("player_id_counter").a().a((c_2<y>) (h<y> task) -> {
            if (task.e() && task.b() != null) {
                for (x d : task.b()) {
                    // The stored value is cast straight to long.
                    counter = (long) d.a("counter");
                    counterDocId = d.a();
                }
            } else {
                counter = -1;
            }
            onLoadComplete();
        });
    }

    public final void loadCurrentSeason() {
        database.a("current_season").a().a((c_2<y>) (h<y> task) -> {
            if (task.e() && task.b() != null) {
                for (x d : task.b()) {
                    Season season = d.a(Season.class);
                    currentSeason = String.valueOf(season.getSeason());
                }
            }
            onLoadComplete();
        });
    }

    public final void initViews() {
        player = new Player();
        Spinner positionSpinner = findViewById(R.id.position);
        // The spinner rows are built from this same array, so the selected row index maps back
        // into it when saving.
        String[] position = {"Forward", "Midfielder", "Defender", "Goal Keeper"};
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, Arrays.asList(position));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        positionSpinner.setAdapter(adapter);
        nameInput = findViewById(R.id.name);
        nameInput.addTextChangedListener(nameWatcher);
        activeCheckBox = findViewById(R.id.is_active);
        saveButton = findViewById(R.id.save);
        saveButton.setOnClickListener((View v) -> {
            RadioButton radioButton = findViewById(R.id.green_team);
            // Any state other than green checked gives Orange, though save stays disabled until
            // one team is picked.
            if (radioButton.isChecked()) {
                player.setTeamColor("Green");
            } else {
                player.setTeamColor("Orange");
            }
            player.setPlayerPosition(position[positionSpinner.getSelectedItemPosition()]);
            player.setActive(activeCheckBox.isChecked());
            player.setName(nameInput.getText().toString());
            HashMap<String, String> teamBySeason = new HashMap<>();
            // Keyed by the current season's text; a null season becomes a null key, which HashMap
            // allows.
            teamBySeason.put(currentSeason, player.getTeamColor());
            player.setPreviousTeamColor(teamBySeason);
            savePlayer();
        });
        teamGroup = findViewById(R.id.radio_group);
        teamGroup.setOnCheckedChangeListener((RadioGroup group, int id) -> updateSaveButton());
    }

    public final void savePlayer() {
        // Increments before assigning: counter 41 gives the player id 42, and 42 is written back
        // to the counter document.
        counter++;
        player.setId(counter);
        database.a("players").b(player);
        PlayerIdCounter playerIdCounter = new PlayerIdCounter();
        playerIdCounter.setCounter(player.getId());
        database.a("player_id_counter").b(counterDocId).a(playerIdCounter);
        finish();
    }

    public final void updateSaveButton() {
        // getCheckedRadioButtonId returns -1 while no team in the group is checked.
        saveButton.setEnabled(teamGroup.getCheckedRadioButtonId() != -1 && nameInput.getText().toString().length() > 0);
    }
}
