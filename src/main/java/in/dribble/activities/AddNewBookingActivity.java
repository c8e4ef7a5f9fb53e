/*
 * Collects one or more booking times within one month, a per-booking amount, an optional extra
 * amount and a pay-to number, then splits the total cost across active players. onCreate builds
 * the views and then starts two requests on database: one callback fills the pay-to field and the
 * other sets playerCount. Each accepted date opens a time picker, which appends a timestamp to
 * bookingTimes and a line to the summary. Each new time, edit of the two amount fields or arrival
 * of the player count runs updateSaveState. That method recomputes the per-head value and decides
 * whether save is enabled. Save hands the booking to database, adds an unpaid entry to each active
 * player's paid-status map, and closes.
 */
package in.dribble.activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import b.b.a.a.l.c_2;
import b.b.d.o.x;
import b.b.d.o.y;

import com.google.android.material.textfield.TextInputEditText;

import in.dribble.R;
import in.dribble.model.Booking;
import in.dribble.model.Player;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class AddNewBookingActivity extends BaseActivity {

    public Booking booking;

    public TextInputEditText amountInput;
    public TextInputEditText extraAmountInput;
    public TextInputEditText payToInput;
    public TextInputEditText amountPerHeadInput;
    public TextView bookingsSummary;
    public Button saveButton;
    /**
     * Timestamps in milliseconds, in pick order. The list size is both the booking number shown in
     * the summary and the multiplier in the per-head sum.
     */
    public ArrayList<Long> bookingTimes;
    /**
     * -1 until the first date is accepted. The month is zero-based as DatePicker reports it, so
     * March is 2.
     */
    public int selectedMonth = -1;
    public int selectedYear = -1;
    /**
     * This stays 0 until the count callback succeeds. While it is 0, the per-head value stays "0"
     * and save stays disabled.
     */
    public int playerCount;
    public final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, final int year, final int month, final int dayOfMonth) {

            // All bookings added at once must fall in the month of the first one
            if (selectedMonth == -1) {
                selectedMonth = month;
                selectedYear = year;
            } else if (selectedMonth != month || selectedYear != year) {
                // A date outside the first month shows this dialog and returns early, so no time
                // picker opens and nothing is added.
                new AlertDialog
                        .Builder(AddNewBookingActivity.this)
                        .setTitle("Error")
                        .setPositiveButton(android.R.string.ok, null)
                        .setMessage("Kindly add bookings of same month and year.")
                        .show();
                return;
            }

            final Calendar calendar = Calendar.getInstance();
            // The time picker opens at 17:00 in 24-hour mode. calendar.set leaves the seconds and
            // milliseconds as getInstance gave them.
            new TimePickerDialog(AddNewBookingActivity.this, (timePicker, hourOfDay, minute) -> {
                calendar.set(year, month, dayOfMonth, hourOfDay, minute);
                bookingTimes.add(calendar.getTimeInMillis());

                SimpleDateFormat dateFormat = new SimpleDateFormat("E MMMM d, yyyy - HH:mm", Locale.ENGLISH);
                // The number uses the list size after the add, so the first line reads "Booking
                // 1".
                bookingsSummary.append("Booking " + bookingTimes.size() + ": " + dateFormat.format(new Date(calendar.getTimeInMillis())) + "\n");
                updateSaveState();
            }, 17, 0, true).show();

        }
    };
    /**
     * Attached to amountInput and extraAmountInput (see initViews). Every edit there recomputes
     * the per-head amount and the save state.
     */
    public final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSaveState();
        }
    };

    /**
     * playerCount changes only when the callback's check passes. While it is still 0,
     * updateAmountPerHead writes "0"; its arrival recomputes the per-head value.
     */
    public final void loadPlayerCount() {
        database.a("players")
                .a("active", true)
                .a()
                .a((c_2<y>) task -> {
                    if (task.e() && task.b() != null) {
                        playerCount = task.b().size();
                        // Amount and times may already be entered, so the per-head value is
                        // worked out again with the count.
                        updateSaveState();
                    }
                });
    }

    public final void loadPayToMobile() {
        database.a("payTo")
                .a()
                .a((c_2<y>) task -> {
                    if (task.e() && task.b() != null) {
                        // Each returned entry overwrites the field, so when there are several, the
                        // last "mobile" value stays.
                        for (x dataSnapshot : task.b()) {
                            payToInput.setText((String) dataSnapshot.a("mobile"));
                        }
                    }
                });
    }

    public final void initViews() {
        booking = new Booking();

        amountInput = findViewById(R.id.amountInput);
        extraAmountInput = findViewById(R.id.extraAmountInput);
        payToInput = findViewById(R.id.payToInput);
        amountPerHeadInput = findViewById(R.id.amountPerHeadInput);
        bookingsSummary = findViewById(R.id.bookingsSummary);
        saveButton = findViewById(R.id.saveButton);
        bookingTimes = new ArrayList<>();

        // A long press on divider1 makes the per-head field editable. Any later run of
        // updateSaveState overwrites a hand-entered value.
        findViewById(R.id.divider1).setOnLongClickListener(v -> {
            amountPerHeadInput.setEnabled(true);
            return false;
        });

        findViewById(R.id.dateSelector).setOnClickListener(v -> {
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            // The picker opens at today's date.
            DatePickerDialog dialog = new DatePickerDialog(AddNewBookingActivity.this, dateSetListener, year, month, day);
            dialog.show();
        });

        saveButton.setOnClickListener(v -> {
            // The id is built from the month and year fixed by the first accepted date.
            booking.setId(selectedMonth, selectedYear);
            booking.setAmount(Integer.valueOf(amountInput.getText().toString()));
            String extraAmount = extraAmountInput.getText().toString();
            // An empty extra field is stored as 0 rather than parsed.
            if (extraAmount != null && extraAmount.length() > 0) {
                booking.setExtraAmount(Integer.valueOf(extraAmount));
            } else {
                booking.setExtraAmount(0);
            }
            booking.setPayTo(payToInput.getText().toString());
            booking.setTimeMillis(bookingTimes);
            try {
                booking.setAmountPerHead(Long.valueOf(amountPerHeadInput.getText().toString()));
            } catch (NumberFormatException e) {
                // The per-head field, once unlocked, may be emptied; nothing is saved then.
                Toast.makeText(this, "Enter the amount per head as a whole number.", Toast.LENGTH_SHORT).show();
                return;
            }

            // finish runs without waiting for the callback inside saveBooking, and that callback
            // still reads the id from the booking field.
            saveBooking();
            finish();
        });

        amountInput.addTextChangedListener(textWatcher);
        extraAmountInput.addTextChangedListener(textWatcher);

    }

    public final void saveBooking() {
        database.a("bookings").b(booking);
        // Mark the new booking as unpaid for every active player
        database.a("players")
                .a()
                .a((c_2<y>) task -> {
                    if (task.e() && task.b() != null) {
                        for (x dataSnapshot : task.b()) {
                            Player player = dataSnapshot.a(Player.class);
                            if (player.isActive()) {
                                HashMap<String, String> paidStatuses = player.getPaidStatus();
                                if (paidStatuses == null) {
                                    paidStatuses = new HashMap<>();
                                }
                                // The key is the booking id as a string and the value is "0". put
                                // replaces any earlier entry with the same id.
                                paidStatuses.put(String.valueOf(booking.getId()), "0");
                                player.setPaidStatus(paidStatuses);
                                // The changed player is passed back under "players" using
                                // dataSnapshot.a(), so each player is updated in place.
                                database.a("players").b(dataSnapshot.a()).a(player);
                            }
                        }
                    }
                });
    }

    public final void updateSaveState() {
        updateAmountPerHead();
        // Save needs at least one time, a non-empty amount and a positive per-head value.
        // updateAmountPerHead runs first so this check sees the fresh per-head text.
        saveButton.setEnabled(bookingTimes.size() > 0 &&
                amountInput.getText().toString().length() > 0 &&
                Integer.valueOf(amountPerHeadInput.getText().toString()) > 0);
    }

    public final void updateAmountPerHead() {
        int totalBookings = bookingTimes.size();
        // This guard also keeps the division below from running with playerCount 0.
        if (totalBookings == 0 || playerCount == 0) {
            amountPerHeadInput.setText("0");
            return;
        }
        String amountPerBooking = amountInput.getText().toString();
        String extraAmountText = extraAmountInput.getText().toString();
        int amountPerBookingValue = amountPerBooking.length() > 0 ? Integer.valueOf(amountPerBooking) : 0;
        // An empty field counts as 0, so a blank extra amount adds nothing.
        int extraAmountValue = extraAmountText.length() > 0 ? Integer.valueOf(extraAmountText) : 0;
        // Total cost of all bookings split evenly across active players
        amountPerHeadInput.setText(String.valueOf(((amountPerBookingValue * totalBookings) + extraAmountValue) / playerCount));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_booking);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Add new booking");
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        // initViews must run before the two loads, because their callbacks write to payToInput and
        // call updateSaveState, which needs the views and bookingTimes.
        initViews();
        loadPayToMobile();
        loadPlayerCount();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // amountInput is null only if initViews never ran. Removes the watchers added there.
        if (amountInput != null) {
            amountInput.removeTextChangedListener(textWatcher);
            extraAmountInput.removeTextChangedListener(textWatcher);
        }
    }
}
