/*
 * Checks the new-player form. Once loading finishes, it saves a player built from the inputs under
 * the next id and records that id in a single counter document. When loading fails, it shows a
 * dialog and closes only after the dialog is answered. It reuses the dialog, idle and document
 * helpers of AddNewMatchActivityTest.
 */
package in.dribble.activities;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static in.dribble.activities.AddNewMatchActivityTest.answer;
import static in.dribble.activities.AddNewMatchActivityTest.docs;
import static in.dribble.activities.AddNewMatchActivityTest.idle;
import static in.dribble.activities.AddNewMatchActivityTest.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import b.b.d.o.f;

import in.dribble.ClubData;
import in.dribble.R;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddNewPlayerActivityTest {

    private static AddNewPlayerActivity launch() {
        AddNewPlayerActivity a = Robolectric.buildActivity(AddNewPlayerActivity.class).setup().get();
        // Lets the form's load finish, after which its progress dialog is hidden.
        idle();
        return a;
    }

    @Test
    public void savesPlayerWithNextIdAndSeasonTeamAndMovesCounter() {
        ClubData.fill();
        AddNewPlayerActivity a = launch();
        assertFalse(a.progressDialog.isShowing());
        a.nameInput.setText("Meera");
        // Save needs both a name and a team; a name alone keeps it disabled.
        assertFalse(a.saveButton.isEnabled());
        a.findViewById(R.id.orange_team).performClick();
        assertTrue(a.saveButton.isEnabled());
        ((Spinner) a.findViewById(R.id.position)).setSelection(3);
        a.activeCheckBox.performClick();
        a.saveButton.performClick();
        idle();
        assertTrue(a.isFinishing());
        // The fifth player document gets id 5 and spinner position 3 is stored as Goal Keeper. The
        // Orange team is also recorded under key "1" of previousTeamColor, and the one counter
        // document now holds 5.
        f player = docs("players").get(4);
        assertEquals(5L, player.a("id"));
        assertEquals("Meera", player.a("name"));
        assertEquals("Orange", player.a("teamColor"));
        assertEquals(Map.of("1", "Orange"), player.a("previousTeamColor"));
        assertEquals(true, player.a("active"));
        assertEquals("Goal Keeper", player.a("playerPosition"));
        List<f> counters = docs("player_id_counter");
        assertEquals(1, counters.size());
        assertEquals(5L, counters.get(0).a("counter"));
    }

    @Test
    public void failedLoadSaysUnableToConnectAndCloses() {
        // With the store offline, the error dialog stays up and the form stays open until its
        // positive button is tapped.
        ClubData.fill().setOffline(true);
        AddNewPlayerActivity a = launch();
        assertEquals("Unable to connect, please try again later.", message());
        assertFalse(a.isFinishing());
        answer(BUTTON_POSITIVE);
        idle();
        assertTrue(a.isFinishing());
    }
}
