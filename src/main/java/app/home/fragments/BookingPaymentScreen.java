/*
 * Shows, for one booking picked by month, its match times, total and per-head amounts, and a
 * player list with each player's match count and paid mark, plus a text summary to share. refresh
 * starts a cycle at loadBookings, whose callback fills the month spinner and the chosen booking's
 * texts and then starts loadPlayers and loadMatchCounts, so both run only after booking is set.
 * Each of the three callbacks calls onDataLoaded, and the third call reorders players, builds the
 * share text and draws the list. showPlayerList then sets loadCount back to 0, and while it is
 * non-zero refresh and spinner selections are ignored.
 */
package app.home.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widgets.PaidStatusAdapter;

import b.b.a.a.l.c_2;
import b.b.d.o.f;
import b.b.d.o.k;
import b.b.d.o.w;
import b.b.d.o.y;

import in.dribble.R;
import in.dribble.activities.HomeActivity;
import in.dribble.model.Booking;
import in.dribble.model.Match;
import in.dribble.model.Player;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class BookingPaymentScreen extends BaseScreen {

    public k dataStore;
    public HomeActivity activity;
    public Spinner monthSpinner;
    public TextView dateText;
    public TextView totalText;
    public TextView perHeadText;
    public RecyclerView playerList;
    public ArrayList<Booking> bookings = new ArrayList<>();
    public ArrayList<String> monthLabels = new ArrayList<>();
    public ArrayList<Player> players = new ArrayList<>();
    /**
     * Player id to the number of matches, in the booking's month, whose on-field list holds that
     * id; a missing id means none.
     */
    public HashMap<Long, Integer> matchCounts = new HashMap<>();
    /**
     * Callbacks finished in the current cycle, from 0 to 3; showPlayerList resets it to 0 when the
     * cycle ends.
     */
    public int loadCount = 0;
    /**
     * Position of the shown booking in bookings after its reverse sort; set from the spinner
     * position by the selection listener and reset to 0 by refresh.
     */
    public int selectedIndex = 0;
    /**
     * Booking shown in the current cycle, set in loadBookings before the players and match-count
     * loads start, and read by their callbacks and by the list and share text builders.
     */
    public Booking booking;
    /**
     * Replaced with a new buffer on each buildShareText call; shareSummary treats length 0 as not
     * ready.
     */
    public StringBuffer shareText = new StringBuffer();

    public BookingPaymentScreen(final HomeActivity activity, k dataStore, RelativeLayout rootView) {
        this.activity = activity;
        this.dataStore = dataStore;
        dateText = rootView.findViewById(R.id.date);
        totalText = rootView.findViewById(R.id.total);
        perHeadText = rootView.findViewById(R.id.perHead);
        playerList = rootView.findViewById(R.id.playerList);
        monthSpinner = rootView.findViewById(R.id.month_spinner);
        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A selection made while a cycle is counting is dropped, so callbacks from two
                // cycles are not added into one count.
                if (loadCount != 0) return;
                selectedIndex = position;
                activity.showLoadingView();
                // Unlike refresh, selectedIndex is kept, so loadBookings shows the chosen booking
                // and populateMonthSpinner leaves the spinner's adapter alone unless position 0
                // was picked.
                loadBookings();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        rootView.findViewById(R.id.share).setOnClickListener(v -> shareSummary());
        // Starts the first load as soon as the views and listeners are in place.
        refresh();
    }

    /**
     * Called to load the list of bookings.
     */
    public final void loadBookings() {

        // In the callback, bookings is replaced only when task passes both checks and its result
        // holds at least one document; otherwise the earlier bookings, spinner and texts stay as
        // they were.
        dataStore.a("bookings")
                .a("id", w.a_2.DESCENDING)
                .a()
                .a((c_2<y>) task -> {
                    if (task.e() && task.b() != null) {
                        List<f> list = task.b().a();
                        if (list.size() > 0) {
                            bookings.clear();
                            for (f document : list) {
                                Booking booking = document.a(Booking.class);
                                bookings.add(booking);
                            }
                            // The reverse natural order of Booking fixes which booking sits at
                            // each index, and so which booking each spinner position selects.
                            Collections.sort(bookings, Collections.reverseOrder());
                            populateMonthSpinner(bookings);
                            // Precondition: selectedIndex is below the size of the freshly loaded
                            // list.
                            booking = bookings.get(selectedIndex);
                            if (booking != null) {
                                ArrayList<Long> timeMillis = booking.getTimeMillis();
                                dateText.setText(formatMatchTimes(timeMillis));
                                totalText.setText(String.valueOf(
                                        booking.getAmount() * timeMillis.size() + booking.getExtraAmount()));
                                perHeadText.setText(String.valueOf(booking.getAmountPerHead()));
                            }
                        }
                    }
                    // Counted even when the bookings result failed or was empty, so the cycle can
                    // still reach 3 with the other two callbacks.
                    onDataLoaded();
                    // Started only here, after booking is chosen, because the match-count callback
                    // reads booking's first time for the month and the reorder in onDataLoaded
                    // reads its id.
                    loadPlayers();
                    loadMatchCounts();
                });
    }

    /**
     * Called to load the list of players.
     */
    public final void loadPlayers() {
        dataStore.a("players")
                .a("name", w.a_2.ASCENDING)
                .a()
                .a((c_2<y>) task -> {
                    if (task.e() && task.b() != null) {
                        players.clear();
                        List<f> list = task.b().a();
                        if (list.size() > 0) {
                            for (f document : list) {
                                Player player = document.a(Player.class);
                                players.add(player);
                            }
                        }
                    }
                    onDataLoaded();
                });
    }

    /**
     * Called to populate the month spinner from the list of bookings.
     *
     * @param bookings The list of booking objects.
     */
    public final void populateMonthSpinner(ArrayList<Booking> bookings) {
        // Populate the spinner only while the first booking is selected.
        if (selectedIndex != 0) return;

        // Skipping other positions keeps the adapter the user chose from; each label is the full
        // English month name and the four-digit year.
        SimpleDateFormat format = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
        monthLabels.clear();
        for (Booking b : bookings) {
            if (b == null) {
                continue;
            }
            ArrayList<Long> timeMillis = b.getTimeMillis();
            // Each label comes from the booking's first time only, so timeMillis must hold at
            // least one value.
            Date date = new Date(timeMillis.get(0));
            monthLabels.add(format.format(date));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity,
                R.layout.spinner_row,
                monthLabels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        monthSpinner.setAdapter(adapter);
    }

    /**
     * Called to load the match counts for the month indicated by the selected booking.
     */
    public final void loadMatchCounts() {
        dataStore.a("matches")
                .a()
                .a((c_2<y>) task -> {
                    // Cleared first, so a failed or empty result, or no booking at all, shows no
                    // counts left from the month shown before.
                    matchCounts.clear();
                    if (task.e() && task.b() != null && booking != null) {
                        List<f> list = task.b().a();
                        if (list.size() > 0) {
                            // The booking's month comes from Calendar.MONTH, which counts January
                            // as 0, and is compared to getMonth() by value alone, with no year
                            // check.
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTimeInMillis(booking.getTimeMillis().get(0));
                            int month = calendar.get(Calendar.MONTH);
                            for (f document : list) {
                                Match match = document.a(Match.class);
                                if (match.getMonth() == month) {
                                    ArrayList<Long> playerIds = match.getPlayersOnFieldList();
                                    for (Long id : playerIds) {
                                        // Example: a player on the field in two matches of the
                                        // month ends with count 2; ids never on the field stay
                                        // absent rather than 0.
                                        if (matchCounts.containsKey(id)) {
                                            matchCounts.put(id, matchCounts.get(id) + 1);
                                        } else {
                                            matchCounts.put(id, 1);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    onDataLoaded();
                });
    }

    /**
     * Reloads all data unless a load is already in progress.
     */
    public void refresh() {
        // A new cycle also returns to the first booking and disables the spinner until
        // onDataLoaded enables it at the end of the cycle.
        if (loadCount == 0) {
            activity.showLoadingView();
            selectedIndex = 0;
            monthSpinner.setEnabled(false);
            loadBookings();
        }
    }

    /**
     * Called to build the text to be shared via the Share button.
     */
    public final void buildShareText() {
        // A new buffer on each call, so no text from an earlier cycle carries over.
        shareText = new StringBuffer();
        // With no booking there is no month to share, so the text stays empty.
        if (monthLabels.isEmpty()) return;
        // The month line uses the label at the spinner's current position, wrapped in asterisks.
        shareText.append("*").append(monthLabels.get(monthSpinner.getSelectedItemPosition())).append("*").append("\n");
        shareText.append("*").append("Player - Matches - Paid").append("*").append("\n");
        // Paid-status maps are keyed by the booking id in string form.
        String bookingId = booking != null ? String.valueOf(booking.getId()) : "";
        for (Player player : players) {
            shareText.append(player.getName()).append(" - ");
            // Each player line holds the name, the match count (0 when the player is absent from
            // matchCounts) and a check or a cross; for example, a paid player with two matches
            // gives "name - 2 - [ ✓ ]".
            shareText.append(matchCounts.containsKey(player.getId()) ? matchCounts.get(player.getId()) : "0").append(" - ");
            HashMap<String, String> paidStatus = player.getPaidStatus();
            // Counted as paid only when the stored value parses to an integer above 0.
            if (paidStatus != null && paidStatus.containsKey(bookingId) &&
                    Integer.valueOf(paidStatus.get(bookingId)) > 0) {
                shareText.append("[ \u2713 ]");
            } else {
                shareText.append("[ \u2718 ]");
            }
            shareText.append("\n");
        }
    }

    /**
     * Called to format date + time information that is available in millisecond form
     * to a human-readable form.
     *
     * @param timeMillis The list of milliseconds values.
     * @return The formatted times, one per line.
     */
    public final String formatMatchTimes(ArrayList<Long> timeMillis) {
        // The pattern gives the short weekday, the short month, the day of the month and a 12-hour
        // time with AM/PM.
        SimpleDateFormat timeFormat = new SimpleDateFormat("E MMM dd, h:mm a", Locale.ENGLISH);
        StringBuilder sb = new StringBuilder();
        // i runs from 1 to the list size and reads element i - 1, so a newline goes between
        // entries but not after the last; three times give three lines with two newlines, and an
        // empty list gives an empty string.
        for (int i = 1, size = timeMillis.size() + 1; i < size; i++) {
            sb.append(timeFormat.format(new Date(timeMillis.get(i - 1))));
            if (i < size - 1) {
                sb.append("\n");
            }
        }

        return sb.toString();
    }

    /**
     * Called when the booking and its player list are available in order to populate
     * the list.
     */
    public final void showPlayerList() {
        // -1 is passed when no booking was chosen.
        int bookingId = booking != null ? booking.getId() : -1;
        // A new adapter over the reordered players and the fresh counts is set in each cycle.
        PaidStatusAdapter adapter = new PaidStatusAdapter(players, matchCounts, bookingId);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        playerList.setLayoutManager(layoutManager);
        playerList.setAdapter(adapter);
        activity.hideLoadingView();
        // Ends the cycle: refresh and spinner selections are accepted again from here.
        loadCount = 0;
    }

    /**
     * Called to indicate completion of loading of bookings, players and the match counts.
     */
    public final void onDataLoaded() {
        // loadBookings, loadPlayers and loadMatchCounts each call this once per cycle; only the
        // third call, from whichever finishes last, draws the screen.
        loadCount++;
        if (loadCount == 3) {
            // Move the paid players, then those who did not play, to the end of the list.
            ArrayList<Player> paid = new ArrayList<>();
            ArrayList<Player> didNotPlay = new ArrayList<>();
            for (int i = 0; i < players.size(); i++) {
                Player player = players.get(i);
                HashMap<String, String> paidStatus = player.getPaidStatus();
                // Paid is checked first, so a paid player who never played still goes to the paid
                // group.
                if (booking != null && paidStatus != null && paidStatus.containsKey(String.valueOf(booking.getId())) &&
                        Integer.valueOf(paidStatus.get(String.valueOf(booking.getId()))) > 0) {
                    paid.add(player);
                } else if (matchCounts.containsKey(player.getId()) && matchCounts.get(player.getId()) == 0) {
                    didNotPlay.add(player);
                } else if (!matchCounts.containsKey(player.getId())) {
                    didNotPlay.add(player);
                }
            }
            // Removing both groups before appending keeps each player once, and every group keeps
            // its loaded order. Example: A with no matches, B paid and C played but unpaid, loaded
            // as A, B, C, end as C, B, A.
            players.removeAll(paid);
            players.removeAll(didNotPlay);
            players.addAll(paid);
            players.addAll(didNotPlay);
            // The share text is built from the same reordered list before showPlayerList resets
            // loadCount.
            buildShareText();
            showPlayerList();
            // Enables the spinner that refresh disabled.
            monthSpinner.setEnabled(true);
        }
    }

    /**
     * Called to share the payment summary through the system share chooser.
     */
    public final void shareSummary() {
        // shareText stays empty until the first full cycle with a booking completes.
        if (shareText.length() == 0) {
            Toast.makeText(activity, "Data not yet ready. Please refresh and try again.", Toast.LENGTH_SHORT).show();
            return;
        }
        // A plain-text ACTION_SEND wrapped in a chooser lets the user pick the app that receives
        // the summary.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareText.toString());
        activity.startActivity(Intent.createChooser(sendIntent, "Share via..."));
    }

    public void onPause() {
    }
}
