/*
 * Main screen: a navigation drawer switches among seven section layouts, each driven by its own
 * controller object. homeController is built in initViews; the others are built the first time
 * their drawer item is picked. currentLayout tracks the section on show so the next pick can hide
 * it. The floating action button is revealed by the writeAccessUIDs lookup and opens either
 * sign-in or a list of actions, each gated by a uid list from writeUIDs. The options menu
 * refreshes the visible section or offers sign-out back to SplashActivity.
 */
package in.dribble.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import b.b.a.a.l.c_2;
import b.b.d.o.f;
import b.b.d.o.y;

import app.home.fragments.BookingPaymentScreen;
import app.home.fragments.MatchStatsScreen;
import app.home.fragments.MatchDetailPage;
import app.home.fragments.SeasonSummaryPage;
import app.home.fragments.PlayerStatsFragment;
import app.home.fragments.TeamsFragment;
import app.home.fragments.TransactionsFragment;

import com.firebase.ui.auth.AuthUI;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import in.dribble.R;
import in.dribble.model.WriteUIDs;

import java.util.Collections;
import java.util.List;

public class HomeActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set by the callback in loadWriteAccess; showActionsDialog reads its lists, and the same
     * callback is what makes the fab visible.
     */
    public WriteUIDs writeUIDs;
    public FirebaseAuth firebaseAuth;

    public DrawerLayout drawerLayout;
    public FloatingActionButton fab;
    /**
     * currentLayout is the section on show. It must be non-null before the first drawer pick,
     * which onCreate ensures by setting it to homeLayout.
     */
    public RelativeLayout homeLayout, playersLayout, matchesLayout, goalsLayout, bookingsLayout,
            transactionsLayout, payToLayout, currentLayout;
    /**
     * Each controller gets the activity, database and one layout; the field names follow the
     * layouts they drive, not the controller types.
     */
    public BookingPaymentScreen homeController;
    public MatchStatsScreen playersController;
    public MatchDetailPage matchesController;
    public SeasonSummaryPage goalsController;
    public PlayerStatsFragment bookingsController;
    public TeamsFragment transactionsController;
    public TransactionsFragment payToController;

    // Permission
    public final void loadWriteAccess() {
        // The callback acts only when task.e() is true and task.b() is non-null; otherwise
        // writeUIDs and the fab are left as they were.
        database.a("writeAccessUIDs").a().a((c_2<y>) task -> {
            if (task.e() && task.b() != null) {

                List<f> docSnapshots = task.b().a();
                if (docSnapshots.size() > 0) {
                    // Each document overwrites writeUIDs, so with several documents the last one
                    // in the list wins.
                    for (f snapshot : docSnapshots) {
                        writeUIDs = snapshot.a(WriteUIDs.class);
                    }
                    // An empty list leaves the fab hidden.
                    fab.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public final void initViews() {
        TextView appVersion = findViewById(R.id.version_text_view);
        appVersion.setText("v3.0");

        drawerLayout = findViewById(R.id.drawer_layout);
        fab = findViewById(R.id.fab);
        fab.setUseCompatPadding(true);
        fab.setOnClickListener(v -> {
            // A non-null user opens the actions dialog; null starts sign-in instead.
            FirebaseUser currentUser = firebaseAuth.a();
            if (currentUser != null) {
                showActionsDialog(currentUser);
            } else {
                startSignIn();
            }
        });

        homeLayout = findViewById(R.id.home_layout);
        playersLayout = findViewById(R.id.players_layout);
        matchesLayout = findViewById(R.id.matches_layout);
        goalsLayout = findViewById(R.id.goals_layout);
        bookingsLayout = findViewById(R.id.bookings_layout);
        transactionsLayout = findViewById(R.id.transactions_layout);
        payToLayout = findViewById(R.id.paid_to_layout);

        // Built here rather than on first pick since home is the section shown at start; it needs
        // database, which super.onCreate sets.
        homeController = new BookingPaymentScreen(this, database, homeLayout);
    }

    public final void startSignIn() {
        // Request code 9001; the built intent uses the app's sign-in theme and the given terms and
        // privacy pages.
        startActivityForResult(
                AuthUI.d().a()
                        .a(true)
                        .a(
                                Collections.singletonList(
                                        new AuthUI.IdpConfig.c_2().a())).a(R.style.AppTheme_SignIn)
                        .a("https://app-policies.example/terms_and_conditions.html", "https://app-policies.example/privacy_policy.html").a(), 9001);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with the drawer shut does it leave the activity.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        firebaseAuth = FirebaseAuth.getInstance();

        // initViews must precede loadWriteAccess, whose callback sets the fab that initViews looks
        // up.
        initViews();
        loadWriteAccess();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        NavigationView navigationView = findViewById(R.id.nav_view);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setCheckedItem(R.id.navigation_home);

        // Home is the starting section, matching the drawer item checked above.
        homeLayout.setVisibility(View.VISIBLE);
        currentLayout = homeLayout;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_nav_drawer, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // Releases each controller that was ever created; the null checks skip sections never
        // visited. bookingsController and transactionsController get onStop, the rest get onPause.
        super.onDestroy();
        if (homeController != null) {
            homeController.onPause();
        }
        if (playersController != null) {
            playersController.onPause();
        }
        if (matchesController != null) {
            matchesController.onPause();
        }
        if (goalsController != null) {
            goalsController.onPause();
        }
        if (bookingsController != null) {
            bookingsController.onStop();
        }
        if (transactionsController != null) {
            transactionsController.onStop();
        }
        if (payToController != null) {
            payToController.onPause();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_logout) {
            FirebaseUser currentUser = firebaseAuth.a();
            // When signed in, a dialog names the user: OK just closes it, while "Sign Out" calls
            // AuthUI and reopens SplashActivity. When not signed in, sign-in starts instead.
            if (currentUser != null) {
                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.logout_dialog, currentUser.D()))
                        .setPositiveButton(android.R.string.ok, null)
                        .setNegativeButton("Sign Out", (dialogInterface, i) -> {
                            AuthUI.d().a(HomeActivity.this);
                            startActivity(new Intent(this, SplashActivity.class));
                            // Finishing after starting SplashActivity keeps this screen out of the
                            // back stack, so entry goes through the access check again.
                            finish();
                        }).create().show();
            } else {
                startSignIn();
            }
            return true;
        } else if (id == R.id.action_refresh) {
            // Hidden during refresh; loadWriteAccess at the end shows it again once the lookup
            // returns documents.
            fab.setVisibility(View.GONE);
            // Only the visible section reloads. A non-home controller is never null here, since a
            // layout becomes visible only after its controller is built.
            if (homeLayout.getVisibility() == View.VISIBLE) {
                homeController.refresh();
            } else if (playersLayout.getVisibility() == View.VISIBLE) {
                playersController.refresh();
            } else if (matchesLayout.getVisibility() == View.VISIBLE) {
                matchesController.refresh();
            } else if (goalsLayout.getVisibility() == View.VISIBLE) {
                goalsController.resetAndLoad();
            } else if (bookingsLayout.getVisibility() == View.VISIBLE) {
                bookingsController.loadInitialData();
            } else if (transactionsLayout.getVisibility() == View.VISIBLE) {
                transactionsController.loadInitialData();
            } else if (payToLayout.getVisibility() == View.VISIBLE) {
                payToController.loadInitialData();
            }
            loadWriteAccess();
        }
        // Logout returns true; refresh and other items fall through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    public final void showActionsDialog(FirebaseUser currentUser) {
        // Item order fixes the which index checked below: indexes 0 to 4 follow this order.
        CharSequence[] items = {"Record Season Match", "Add New Booking", "Add New Player",
                "Add Transaction", "Record Off Season Match"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(items, (dialogInterface, which) -> {
            if (which == 0) {
                // Each choice is allowed only when the matching writeUIDs list contains
                // currentUser.H(); otherwise an access-denied alert shows and nothing opens.
                if (writeUIDs.getRecordMatch().contains(currentUser.H())) {
                    Intent intent = new Intent(this, AddNewMatchActivity.class);
                    // Both match choices open AddNewMatchActivity and share the getRecordMatch
                    // list. The season_match extra, true here and false for choice 4, tells them
                    // apart.
                    intent.putExtra("season_match", true);
                    startActivity(intent);
                } else {
                    showAlert("Access Denied!", "You are not allowed to record a match.", false);
                }
            } else if (which == 1) {
                if (writeUIDs.getAddBookings().contains(currentUser.H())) {
                    startActivity(new Intent(this, AddNewBookingActivity.class));
                } else {
                    showAlert("Access Denied!", "You are not allowed to add a booking.", false);
                }
            } else if (which == 2) {
                if (writeUIDs.getAddPlayers().contains(currentUser.H())) {
                    startActivity(new Intent(this, AddNewPlayerActivity.class));
                } else {
                    showAlert("Access Denied!", "You are not allowed to add new players.", false);
                }
            } else if (which == 3) {
                if (writeUIDs.getEditTransactions().contains(currentUser.H())) {
                    startActivity(new Intent(this, AddTransactionsActivity.class));
                } else {
                    showAlert("Access Denied!", "You are not allowed to add transactions.", false);
                }
            } else if (which == 4) {
                if (writeUIDs.getRecordMatch().contains(currentUser.H())) {
                    Intent intent = new Intent(this, AddNewMatchActivity.class);
                    intent.putExtra("season_match", false);
                    startActivity(intent);
                } else {
                    showAlert("Access Denied!", "You are not allowed to record off-season match.", false);
                }
            }
        });
        builder.show();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        // Hidden first so that at most one section shows at a time.
        currentLayout.setVisibility(View.GONE);
        if (id == R.id.navigation_home) {
            homeLayout.setVisibility(View.VISIBLE);
            currentLayout = homeLayout;
        } else if (id == R.id.navigation_players) {
            if (playersController == null) {
                playersController = new MatchStatsScreen(this, database, playersLayout);
            }
            playersLayout.setVisibility(View.VISIBLE);
            currentLayout = playersLayout;
        } else if (id == R.id.navigation_matches) {
            if (matchesController == null) {
                matchesController = new MatchDetailPage(this, database, matchesLayout);
            }
            matchesLayout.setVisibility(View.VISIBLE);
            currentLayout = matchesLayout;
        } else if (id == R.id.navigation_goals_assists) {
            if (goalsController == null) {
                goalsController = new SeasonSummaryPage(this, database, goalsLayout);
            }
            goalsLayout.setVisibility(View.VISIBLE);
            currentLayout = goalsLayout;
        } else if (id == R.id.navigation_bookings) {
            if (bookingsController == null) {
                bookingsController = new PlayerStatsFragment(this, database, bookingsLayout);
            }
            bookingsLayout.setVisibility(View.VISIBLE);
            currentLayout = bookingsLayout;
        } else if (id == R.id.navigation_transactions) {
            if (transactionsController == null) {
                transactionsController = new TeamsFragment(this, database, transactionsLayout);
            }
            transactionsLayout.setVisibility(View.VISIBLE);
            currentLayout = transactionsLayout;
        } else if (id == R.id.navigation_tips) {
            // The tips item opens WebActivity instead of a section, so the previous layout is
            // shown again and currentLayout stays unchanged.
            currentLayout.setVisibility(View.VISIBLE);
            startActivity(new Intent(this, WebActivity.class));
        } else if (id == R.id.navigation_payto) {
            if (payToController == null) {
                payToController = new TransactionsFragment(this, database, payToLayout);
            }
            payToLayout.setVisibility(View.VISIBLE);
            currentLayout = payToLayout;
        }
        // Every pick closes the drawer and returns true so the item is shown as selected.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }
}
