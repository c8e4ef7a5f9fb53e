/*
 * Drives the home screen as it is launched after the splash. Its drawer shows one content layout
 * at a time and builds each screen's controller once. Its toolbar menu refreshes data or signs
 * out, and its actions button lists five forms gated by write-access lists. The helpers turn
 * outcomes into strings (the next started activity's short class name with its season flag, or the
 * title of the alert shown instead), so each test compares plain text. Looper idling lets posted
 * loads and the drawer animation finish before the assertions.
 */
package in.dribble.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;

import in.dribble.ClubData;
import in.dribble.R;
import in.dribble.model.WriteUIDs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private static void idle() {
        // Runs 500 ms of main-looper time with every task due in it, so posted loads finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Idles through the frames that let the drawer slide shut. */
    private static void settle(HomeActivity home) {
        // Twenty 50 ms steps, one second in all. computeScroll after each step moves the drawer's
        // slide along.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            home.drawerLayout.computeScroll();
        }
    }

    /** HomeActivity as SplashActivity starts it. */
    private static HomeActivity launch() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
        idle();
        return home;
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String next(HomeActivity home) {
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Returns null when nothing started. A match form appends its season_match flag, giving
        // ".activities.AddNewMatchActivity true" for a season match.
        return intent == null ? null : intent.getComponent().getShortClassName()
                + (intent.hasExtra("season_match") ? " " + intent.getBooleanExtra("season_match", false) : "");
    }

    private static int rows(HomeActivity home, int recycler) {
        return ((RecyclerView) home.findViewById(recycler)).getAdapter().getItemCount();
    }

    /** Picks an item of the toolbar's menu. */
    private static void menu(HomeActivity home, int item) {
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // Fails early if the item is missing, since performIdentifierAction would otherwise just
        // return false.
        assertNotNull(toolbar.getMenu().findItem(item));
        toolbar.getMenu().performIdentifierAction(item, 0);
    }

    /** Picks action i of the actions button's dialog: the form started, or the alert's title. */
    private static String act(HomeActivity home, int i) {
        home.fab.performClick();
        AlertDialog dialog = dialog();
        // Clicks row i of the list dialog the button opens, passing i as both position and id.
        dialog.getListView().performItemClick(null, i, i);
        idle();
        String form = next(home);
        // A started form takes precedence. Otherwise the action raised an alert, which is
        // dismissed with its positive button and reported by its title, read from the dialog still
        // held.
        if (form != null) {
            return form;
        }
        dialog = dialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void drawerShowsEachScreenOnceMadeAndTipsOpensRulesPage() throws Exception {
        ClubData.fill();
        HomeActivity home = launch();
        NavigationView nav = home.findViewById(R.id.nav_view);
        // Each pair is a drawer item and the layout it must show. Home comes last, so each round
        // ends back on it.
        int[][] entries = {{R.id.navigation_players, R.id.players_layout}, {R.id.navigation_matches, R.id.matches_layout},
                {R.id.navigation_goals_assists, R.id.goals_layout}, {R.id.navigation_bookings, R.id.bookings_layout},
                {R.id.navigation_transactions, R.id.transactions_layout}, {R.id.navigation_payto, R.id.paid_to_layout},
                {R.id.navigation_home, R.id.home_layout}};
        Object[] made = new Object[entries.length];
        // The first round records each controller and the second checks that the same object comes
        // back, so a screen is built once and reused.
        for (int round = 0; round < 2; round++) {
            for (int i = 0; i < entries.length; i++) {
                // The drawer opens without animation, so only the closing slide needs settle.
                home.drawerLayout.openDrawer(GravityCompat.START, false);
                nav.getMenu().performIdentifierAction(entries[i][0], 0);
                settle(home);
                for (int[] other : entries) {
                    // Exactly one layout is visible: the one for the item just picked.
                    assertEquals(other == entries[i], home.findViewById(other[1]).getVisibility() == View.VISIBLE);
                }
                assertFalse(home.drawerLayout.isDrawerOpen(GravityCompat.START));
                Object[] controllers = {home.playersController, home.matchesController, home.goalsController,
                        home.bookingsController, home.transactionsController, home.payToController, home.homeController};
                if (round == 1) {
                    assertSame(made[i], controllers[i]);
                }
                made[i] = controllers[i];
            }
        }
        // Tips keeps the home layout and starts WebActivity on the bundled rules page instead of
        // swapping screens.
        nav.getMenu().performIdentifierAction(R.id.navigation_tips, 0);
        assertEquals(View.VISIBLE, home.homeLayout.getVisibility());
        Intent tips = shadowOf(home).getNextStartedActivity();
        assertEquals(".activities.WebActivity", tips.getComponent().getShortClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, tips).setup().get();
        assertEquals("file:///android_asset/rulesAndRegulations.html",
                shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        // The asset must exist and carry the rules title.
        try (InputStream page = web.getAssets().open("rulesAndRegulations.html")) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<title>Rules and Regulations</title>"));
        }

        home.drawerLayout.openDrawer(GravityCompat.START, false);
        // The first back closes the open drawer without finishing; a second back, with the drawer
        // shut, finishes the activity.
        home.onBackPressed();
        settle(home);
        assertFalse(home.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void menuRefreshReloadsVisibleScreenAndLogoutSignsOutToSplash() {
        ClubData.fill();
        HomeActivity home = launch();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.navigation_payto, 0);
        idle();
        // The pay-to screen starts with one transaction row.
        assertEquals(1, rows(home, R.id.transactionsRecycler));
        // A player and a transaction are added before the refresh.
        ClubData.fill().a("players").b(ClubData.player(5, "Esha", "Green", "0"));
        ClubData.transaction(home.database, 300, "Bibs", ClubData.march2026(20, 10));
        menu(home, R.id.action_refresh);
        // The actions button hides while the refresh loads and returns once it is done. The
        // transactions list then shows the added row.
        assertEquals(View.GONE, home.fab.getVisibility());
        idle();
        assertEquals(2, rows(home, R.id.transactionsRecycler));
        assertEquals(4, rows(home, R.id.playerList));
        assertEquals(View.VISIBLE, home.fab.getVisibility());

        menu(home, R.id.action_logout);
        // Logout asks with the signed-in email. Its negative button signs out, starts the splash
        // and finishes home.
        AlertDialog dialog = dialog();
        assertEquals("You are signed in as " + ClubData.EMAIL + ".",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(FirebaseAuth.getInstance().a());
        assertEquals(".activities.SplashActivity", next(home));
        assertTrue(home.isFinishing());
    }

    @Test
    public void actionsButtonOpensEachFormForListedUid() {
        ClubData.fill();
        HomeActivity home = launch();
        assertEquals(View.VISIBLE, home.fab.getVisibility());
        // Action order in the dialog is season match, booking, player, transaction, off-season
        // match.
        String[] forms = {".activities.AddNewMatchActivity true", ".activities.AddNewBookingActivity",
                ".activities.AddNewPlayerActivity", ".activities.AddTransactionsActivity", ".activities.AddNewMatchActivity false"};
        for (int i = 0; i < forms.length; i++) {
            assertEquals(forms[i], act(home, i));
        }
    }

    @Test
    public void eachActionChecksItsOwnListInTheLastWriteDocument() {
        ClubData.fill();
        HomeActivity home = launch();
        // One character per action: '+' for an opened form, '-' for Access Denied. Both match
        // actions follow the record-match list, so list 0 gives '+' at positions 0 and 4.
        String[] expected = {"+---+", "-+---", "--+--", "---+-"};
        for (int list = 0; list < 4; list++) {
            // In each round only one list carries the signed-in UID; the others list only another
            // uid.
            ArrayList<String> listed = ClubData.list("uid-other", ClubData.UID);
            WriteUIDs writeUIDs = new WriteUIDs();
            writeUIDs.setRecordMatch(list == 0 ? listed : ClubData.list("uid-other"));
            writeUIDs.setAddBookings(list == 1 ? listed : ClubData.list("uid-other"));
            writeUIDs.setAddPlayers(list == 2 ? listed : ClubData.list("uid-other"));
            writeUIDs.setEditTransactions(list == 3 ? listed : ClubData.list("uid-other"));
            // Each round writes a fresh document and refreshes. Earlier rounds' documents listed
            // the user for other actions, so the expected '-' marks show that only the latest
            // document decides.
            home.database.a("writeAccessUIDs").b(writeUIDs);
            menu(home, R.id.action_refresh);
            idle();
            StringBuilder opened = new StringBuilder();
            for (int i = 0; i < 5; i++) {
                String result = act(home, i);
                opened.append(result.startsWith(".activities.Add") ? '+' : result.equals("Access Denied!") ? '-' : '?');
            }
            assertEquals(expected[list], opened.toString());
        }
    }

    @Test
    public void signedOutUserIsSentToSignInAndNoWriteDocumentHidesActions() {
        ClubData.fill();
        HomeActivity home = launch();
        // Once signed out, logout and the actions button each start sign-in for result with code
        // 9001, which is why two intents are queued.
        FirebaseAuth.getInstance().signOut();
        menu(home, R.id.action_logout);
        home.fab.performClick();
        for (int i = 0; i < 2; i++) {
            IntentForResult signIn = shadowOf(home).getNextStartedActivityForResult();
            assertEquals(9001, signIn.requestCode);
            assertEquals("com.firebase.ui.auth.SIGN_IN", signIn.intent.getAction());
        }

        // The store is emptied and only the home controller's booking is put back, leaving no
        // write document. The actions button then stays hidden after a refresh and on a fresh
        // launch.
        ClubData.emptyStore().a("bookings").b(home.homeController.booking);
        ClubData.signIn();
        menu(home, R.id.action_refresh);
        idle();
        assertEquals(View.GONE, home.fab.getVisibility());
        assertEquals(View.GONE, launch().fab.getVisibility());
    }
}
