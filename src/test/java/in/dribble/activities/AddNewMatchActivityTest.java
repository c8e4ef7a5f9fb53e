/*
 * Drives the match recorder screen through Robolectric. Each test launches it with a season flag,
 * ticks players in its list and starts the timer through its confirm dialog. It then opens the
 * goal, goal-save and pass forms from the running match, hands their results back, ends and saves,
 * and reads the stored documents. The static helpers are shared with the other activity tests.
 * Because the running timer re-posts itself at once, the looper is idled only before start or
 * after the end dialog is answered; in between, runTasks steps a fixed number of tasks, and forms
 * are built without being made visible.
 */
package in.dribble.activities;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import b.b.d.o.f;
import b.b.d.o.k;

import in.dribble.ClubData;
import in.dribble.R;
import in.dribble.model.Player;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddNewMatchActivityTest {

    /**
     * Intent of the last form opened by form(). handBack returns it together with that form's
     * result, so form must be called before handBack for the same form.
     */
    private Intent started;

    static void idle() {
        // Advances the main looper's clock by 300 ms, running every task due in that time. Callers
        // use it only while no match timer runs, since a task that re-posts itself at once never
        // lets it finish.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Runs a few queued tasks without idling: the running timer re-posts itself at once. */
    static void runTasks() {
        // A fixed count of single steps, so the loop ends even though the running timer always
        // leaves another task queued.
        for (int i = 0; i < 20; i++) {
            shadowOf(getMainLooper()).runOneTask();
        }
    }

    static AlertDialog answer(int button) {
        // Always picks the newest dialog, so callers must answer dialogs in the order they appear.
        // The dialog is returned so a caller can still read it after the click.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        return dialog;
    }

    static String message() {
        // Reads the message body of the newest dialog through its android.R.id.message view.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static List<f> docs(String collection) {
        // The tests read stored fields from the list this returns, by index and by field name.
        return k.f().a(collection).a().b().a();
    }

    static AddNewMatchActivity launch(boolean season) {
        // The season_match extra picks a season match (true) or an off-season one (false). setup()
        // runs create through resume and makes the screen visible, and idle() then runs the work
        // posted during setup before the test looks at the screen.
        AddNewMatchActivity a = Robolectric.buildActivity(AddNewMatchActivity.class,
                new Intent().putExtra("season_match", season)).setup().get();
        idle();
        return a;
    }

    static void tick(AddNewMatchActivity a, int... positions) {
        RecyclerView list = a.playersRecyclerView;
        // The list must be measured and laid out first, because findViewHolderForAdapterPosition
        // only finds holders for laid-out rows. A tall 4000-pixel area lets the positions used
        // here get bound; without it the lookup returns null and the next line throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        for (int position : positions) {
            // Positions may repeat, and each click toggles the box. So tick(a, 0, 2, 1, 1) leaves
            // positions 0 and 2 ticked and 1 unticked.
            CheckBox box = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.checkbox);
            // The box is held pressed only around the click, as a finger press would leave it.
            box.setPressed(true);
            box.performClick();
            box.setPressed(false);
        }
    }

    static void start(AddNewMatchActivity a) {
        // Starting raises a dialog that is answered with the negative button. runTasks follows
        // rather than idle because the timer is running from then on.
        a.startButton.performClick();
        answer(BUTTON_NEGATIVE);
        runTasks();
    }

    static void endAndSave(AddNewMatchActivity a) {
        // Ends the match and answers its first dialog with the negative button. It steps queued
        // tasks while the timer may still be posted, then idles and answers the next dialog with
        // the positive button before tapping save. Any dialogs save raises are left to the caller.
        a.endButton.performClick();
        answer(BUTTON_NEGATIVE);
        runTasks();
        idle();
        answer(BUTTON_POSITIVE);
        idle();
        a.saveButton.performClick();
    }

    /** Taps an event button of the running match and opens the form it starts. */
    private <T extends Activity> T form(AddNewMatchActivity a, View button, Class<T> type) {
        button.performClick();
        // Takes the form's request off the shadow's queue of activities started for result. It
        // must be the class asked for and carry four players, season 1 and minute 0, since each
        // test opens the form right after start.
        started = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), started.getComponent().getClassName());
        assertEquals(4, ((List<?>) started.getSerializableExtra("playersList")).size());
        assertEquals(1L, started.getLongExtra("seasonNumber", -1));
        assertEquals(0L, started.getLongExtra("minuteOfMatch", -1));
        // Not setup(): making it visible idles the looper, which the running timer never lets end.
        return Robolectric.buildActivity(type, started).create().start().postCreate(null).resume().get();
    }

    private void handBack(AddNewMatchActivity a, Activity form) {
        // The form must have called finish. Its result code and intent are then delivered to the
        // recorder as the answer to the started intent, as if the form had returned.
        assertTrue(form.isFinishing());
        shadowOf(a).receiveResult(started, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    /**
     * Ticking 0, 2, 1, 1 leaves positions 0 and 2, one per team by the counters. The saved match
     * lists them as players 1 and 3, with season 1, and records a draw since no goal was scored.
     */
    @Test
    public void recordsSeasonMatchWithWinnerPlayersAndSeason() {
        ClubData.fill();
        AddNewMatchActivity a = launch(true);
        assertEquals("Season 1", text(a, R.id.season));
        tick(a, 0, 2, 1, 1);
        assertEquals("1", text(a, R.id.current_green_count));
        assertEquals("1", text(a, R.id.current_orange_count));
        start(a);
        endAndSave(a);
        // After save the goal button is disabled, and save asks whether all players on the field
        // were selected. That question and the dialog after it are both answered with the negative
        // button before the match is read.
        assertFalse(a.goalButton.isEnabled());
        assertEquals("Have you selected all players on field?", message());
        answer(BUTTON_NEGATIVE);
        idle();
        answer(BUTTON_NEGATIVE);
        idle();
        f match = docs("matches").get(1);
        Calendar now = Calendar.getInstance();
        // The match id packs today's date: the day times 1000000, plus the zero-based
        // Calendar.MONTH times 10000, plus the four-digit year. The year therefore fills the last
        // four digits and the month the two digits above them.
        assertEquals((long) now.get(Calendar.DAY_OF_MONTH) * 1000000 + now.get(Calendar.MONTH) * 10000
                + now.get(Calendar.YEAR), match.a("id"));
        assertEquals("Draw", match.a("winner"));
        assertEquals(Arrays.asList(1L, 3L), match.a("playersOnFieldList"));
        assertEquals(1L, match.a("seasonNumber"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void goalComesBackSavedWithMatchIdAndMovesScore() {
        ClubData.fill();
        AddNewMatchActivity a = launch(true);
        start(a);
        // In the goal form, spinner position 2 gives scorer id 3 and type position 1 gives
        // Penalty. With no assist chosen, the stored assist id is -1.
        AddGoalActivity goal = form(a, a.goalButton, AddGoalActivity.class);
        ((Spinner) goal.findViewById(R.id.goalSpinner)).setSelection(2);
        ((Spinner) goal.findViewById(R.id.goalTypeSpinner)).setSelection(1);
        // Save stays disabled until a team is picked; tapping Orange is what lets the save go
        // through.
        assertFalse(goal.saveButton.isEnabled());
        goal.findViewById(R.id.orange).performClick();
        goal.saveButton.performClick();
        handBack(a, goal);
        // The handed-back goal moves the orange score to 1, and the stored goal carries the
        // recorder's match id.
        assertEquals("1", text(a, R.id.score_orange));
        f saved = docs("goals").get(1);
        assertEquals((long) a.match.getId(), saved.a("matchId"));
        assertEquals(3L, saved.a("goalPlayerId"));
        assertEquals(-1L, saved.a("assistPlayerId"));
        assertEquals("Penalty", saved.a("type"));
        assertEquals("Orange", saved.a("goalPlayerTeamColor"));
        // With the one orange goal, ending and saving the match stores Orange as the winner.
        endAndSave(a);
        answer(BUTTON_NEGATIVE);
        idle();
        answer(BUTTON_NEGATIVE);
        idle();
        assertEquals("Orange", docs("matches").get(1).a("winner"));
    }

    @Test
    public void goalSaveComesBackSavedWithMatchId() {
        ClubData.fill();
        AddNewMatchActivity a = launch(true);
        start(a);
        // In the goal-save form, spinner position 3 stores player id 4, and a save leaves the
        // orange score at 0.
        AddGoalSaveActivity save = form(a, a.goalSaveButton, AddGoalSaveActivity.class);
        ((Spinner) save.findViewById(R.id.goalSpinner)).setSelection(3);
        save.findViewById(R.id.orange).performClick();
        save.saveButton.performClick();
        handBack(a, save);
        f saved = docs("goal_saves").get(1);
        assertEquals((long) a.match.getId(), saved.a("matchId"));
        assertEquals(4L, saved.a("playerId"));
        assertEquals("Orange", saved.a("playerTeamColor"));
        assertEquals("0", text(a, R.id.score_orange));
    }

    @Test
    public void perfectPassComesBackSavedWithMatchId() {
        ClubData.fill();
        AddNewMatchActivity a = launch(true);
        start(a);
        AddPerfectPassActivity pass = form(a, a.perfectPassButton, AddPerfectPassActivity.class);
        pass.findViewById(R.id.players_team_color_green).performClick();
        // The team is picked first, then positions 0, 1 and 2 are each added as a pass. They are
        // stored in order as player ids 1, 2 and 3.
        for (int position : new int[]{0, 1, 2}) {
            pass.playerSpinner.setSelection(position);
            pass.addPassButton.performClick();
        }
        pass.submitButton.performClick();
        handBack(a, pass);
        f saved = docs("perfect_passes").get(0);
        assertEquals((long) a.match.getId(), saved.a("matchId"));
        assertEquals(Arrays.asList(1L, 2L, 3L), saved.a("passPlayerIDsInOrder"));
        assertEquals("Green", saved.a("playersTeamColor"));
    }

    @Test
    public void offSeasonMatchOfSevenPlayersSavesWithoutAsking() {
        // Three more players, ids 5 to 7, are created with the Orange argument before launch, so
        // seven rows can be ticked.
        k database = ClubData.fill();
        for (int id = 5; id <= 7; id++) {
            database.a("players").b(ClubData.player(id, "P" + id, "Orange", "0"));
        }
        AddNewMatchActivity a = launch(false);
        assertEquals("Off Season Match", text(a, R.id.season));
        // All seven rows ticked split into 2 green and 5 orange.
        tick(a, 0, 1, 2, 3, 4, 5, 6);
        assertEquals("2", text(a, R.id.current_green_count));
        assertEquals("5", text(a, R.id.current_orange_count));
        start(a);
        endAndSave(a);
        // An off-season save goes straight to this confirmation, without the players-on-field
        // question from the season test.
        assertEquals("Are you sure?", message());
        answer(BUTTON_NEGATIVE);
        idle();
        f match = docs("matches").get(1);
        // Off-season matches store season number 0.
        assertEquals(0L, match.a("seasonNumber"));
        assertEquals(7, ((List<?>) match.a("playersOnFieldList")).size());
    }

    @Test
    public void backAsksFirstOnlyWhileMatchRuns() {
        ClubData.fill();
        AddNewMatchActivity idleMatch = launch(true);
        // Before start, back finishes the recorder at once.
        idleMatch.onBackPressed();
        assertTrue(idleMatch.isFinishing());
        AddNewMatchActivity a = launch(true);
        start(a);
        a.onBackPressed();
        // While the timer runs, back asks first: the positive button keeps the recorder open and
        // the negative one closes it. runTasks replaces idle here because the timer is still
        // posted.
        assertEquals("Do you really want to quit?", message());
        answer(BUTTON_POSITIVE);
        runTasks();
        assertFalse(a.isFinishing());
        a.onBackPressed();
        answer(BUTTON_NEGATIVE);
        runTasks();
        assertTrue(a.isFinishing());
    }

    @Test
    public void timerStopsWhenTheRecorderIsDestroyed() {
        ClubData.fill();
        ActivityController<AddNewMatchActivity> controller = Robolectric.buildActivity(AddNewMatchActivity.class,
                new Intent().putExtra("season_match", true)).setup();
        idle();
        AddNewMatchActivity a = controller.get();
        start(a);
        controller.pause().stop().destroy();
        // Destroying the activity through the controller must remove the pending timer callback,
        // so no tick is left queued.
        assertFalse(a.timerHandler.hasCallbacks(a.timerRunnable));
    }

    @Test
    public void formsStayOpenAndSayWhyWhenTheMinuteIsCleared() {
        // The forms are built straight from extras (minute 5, season 1, three green players) with
        // no recorder behind them, and each is filled enough to submit.
        Intent extras = new Intent().putExtra("minuteOfMatch", 5L).putExtra("seasonNumber", 1L).putExtra("playersList",
                new ArrayList<>(Arrays.asList(ClubData.player(1, "Arjun", "Green", "0"),
                        ClubData.player(2, "Dev", "Green", "0"), ClubData.player(3, "Kiran", "Green", "0"))));
        AddGoalActivity goal = Robolectric.buildActivity(AddGoalActivity.class, extras).setup().get();
        AddGoalSaveActivity save = Robolectric.buildActivity(AddGoalSaveActivity.class, extras).setup().get();
        AddPerfectPassActivity pass = Robolectric.buildActivity(AddPerfectPassActivity.class, extras).setup().get();
        goal.findViewById(R.id.orange).performClick();
        save.findViewById(R.id.orange).performClick();
        pass.findViewById(R.id.players_team_color_green).performClick();
        for (int position : new int[]{0, 1, 2}) {
            pass.playerSpinner.setSelection(position);
            pass.addPassButton.performClick();
        }
        Activity[] forms = {goal, save, pass};
        View[] submits = {goal.saveButton, save.saveButton, pass.submitButton};
        int[] minutes = {R.id.minuteOfMatchInput, R.id.minuteOfMatchInput, R.id.pass_minute};
        // In each form the minute field is emptied. Submitting must then keep the form open and
        // show the whole-number toast.
        for (int i = 0; i < forms.length; i++) {
            ((TextView) forms[i].findViewById(minutes[i])).setText("");
            submits[i].performClick();
            assertFalse(forms[i].isFinishing());
            assertEquals("Enter the minute as a whole number.", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void passNeedsNoRepeatedPasserThreePassesAndTeam() {
        ArrayList<Player> players = new ArrayList<>(Arrays.asList(ClubData.player(1, "Arjun", "Green", "0"),
                ClubData.player(2, "Dev", "Green", "0"), ClubData.player(3, "Kiran", "Green", "0")));
        AddPerfectPassActivity p = Robolectric.buildActivity(AddPerfectPassActivity.class, new Intent()
                .putExtra("playersList", players).putExtra("minuteOfMatch", 5L).putExtra("seasonNumber", 1L))
                .setup().get();
        // The pass form prefills its minute from the minuteOfMatch extra.
        assertEquals("5", text(p, R.id.pass_minute));
        // Of the adds 0, 0, 1, 0, the second Arjun would follow himself and the last one would
        // bring Arjun back. Both are refused with a toast, so only Arjun and Dev remain.
        for (int position : new int[]{0, 0, 1, 0}) {
            p.playerSpinner.setSelection(position);
            p.addPassButton.performClick();
        }
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("No 2 consecutive players allowed.", ShadowToast.getTextOfLatestToast());
        assertEquals("Arjun --> Dev --> ", text(p, R.id.pass_sequence_text));
        p.findViewById(R.id.players_team_color_orange).performClick();
        // Two passes and a team are not enough. A third distinct passer enables submit, and
        // clearing empties the sequence and disables submit again.
        assertFalse(p.submitButton.isEnabled());
        p.playerSpinner.setSelection(2);
        p.addPassButton.performClick();
        assertTrue(p.submitButton.isEnabled());
        p.clearButton.performClick();
        assertEquals("", text(p, R.id.pass_sequence_text));
        assertFalse(p.submitButton.isEnabled());
    }
}
