/*
 * Drives AddNewBookingActivity through its real dialogs. book() clicks the date selector, sets and
 * confirms the DatePickerDialog, then does the same with the TimePickerDialog that follows, idling
 * after each step. The tests check the summary and the per-head share the form computes, the rule
 * that all dates share one month and year, and what a save writes. They read results back through
 * docs, idle and message, which come from AddNewMatchActivityTest.
 */
package in.dribble.activities;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static in.dribble.activities.AddNewMatchActivityTest.docs;
import static in.dribble.activities.AddNewMatchActivityTest.idle;
import static in.dribble.activities.AddNewMatchActivityTest.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;

import b.b.d.o.f;
import b.b.d.o.k;

import in.dribble.ClubData;
import in.dribble.R;
import in.dribble.model.Player;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddNewBookingActivityTest {

    /**
     * Callers fill the store first; after setup and idle, payToInput already shows the stored
     * payTo.
     */
    private static AddNewBookingActivity launch() {
        AddNewBookingActivity a = Robolectric.buildActivity(AddNewBookingActivity.class).setup().get();
        idle();
        return a;
    }

    /** Picks a 2026 date in the date dialog, then the time in the time dialog that follows it. */
    private static void book(AddNewBookingActivity a, int year, int month, int day, int hour) {
        a.findViewById(R.id.dateSelector).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, month, day);
        date.getButton(BUTTON_POSITIVE).performClick();
        idle();
        // A negative hour means no time dialog is expected, as when the date is refused. The
        // minutes are always 30.
        if (hour >= 0) {
            TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
            time.updateTime(hour, 30);
            time.getButton(BUTTON_POSITIVE).performClick();
            idle();
        }
    }

    @Test
    public void savesBookingWithShareAndMarksActivePlayersUnpaid() {
        k database = ClubData.fill();
        // A paid but inactive player is added after fill, to show that saving gives inactive
        // players no entry for the new booking.
        Player away = ClubData.player(5, "Omar", "Green", "1");
        away.setActive(false);
        database.a("players").b(away);
        AddNewBookingActivity a = launch();
        assertEquals("9000012345", a.payToInput.getText().toString());
        a.extraAmountInput.setText("100");
        a.amountInput.setText("1200");
        assertFalse(a.saveButton.isEnabled());
        // The month is zero-based, so 3 here is the fourth month that the summary names.
        book(a, 2026, 3, 4, 18);
        book(a, 2026, 3, 11, 17);
        assertEquals("Booking 1: Sat April 4, 2026 - 18:30\nBooking 2: Sat April 11, 2026 - 17:30\n",
                a.bookingsSummary.getText().toString());
        // (1200 × 2 dates + 100) / 4 active players = 625; the inactive player does not count.
        assertEquals("625", a.amountPerHeadInput.getText().toString());
        a.saveButton.performClick();
        idle();
        assertTrue(a.isFinishing());
        // Index 0 is the booking fill() wrote, and the new booking follows it.
        f booking = docs("bookings").get(1);
        // 3 × 10000 + 2026, the same form as BOOKING_ID. Whole numbers come back as Long.
        assertEquals(32026L, booking.a("id"));
        assertEquals(1200L, booking.a("amount"));
        assertEquals(100L, booking.a("extraAmount"));
        assertEquals(625L, booking.a("amountPerHead"));
        assertEquals("9000012345", booking.a("payTo"));
        assertEquals(2, ((List<?>) booking.a("timeMillis")).size());
        for (f player : docs("players")) {
            // Active players get "0" for the new booking, and the inactive one gets no entry at
            // all.
            assertEquals((boolean) player.a("active") ? "0" : null, ((Map<?, ?>) player.a("paidStatus")).get("32026"));
        }
    }

    @Test
    public void bookingTakesDatesOfOneMonthAndNeedsAnAmount() {
        ClubData.fill();
        AddNewBookingActivity a = launch();
        book(a, 2026, 3, 4, 18);
        assertFalse(a.saveButton.isEnabled());
        // A different month and then a different year are each refused with a message and no time
        // dialog, which leaves the one booking.
        book(a, 2026, 4, 4, -1);
        assertEquals("Kindly add bookings of same month and year.", message());
        book(a, 2027, 3, 4, -1);
        assertEquals("Kindly add bookings of same month and year.", message());
        assertEquals(1, a.bookingTimes.size());
        a.amountInput.setText("1200");
        // 1200 × 1 date / 4 players = 300, and Save turns on once there is a date and an amount.
        // Adding an extra of 400 gives (1200 + 400) / 4 = 400.
        assertEquals("300", a.amountPerHeadInput.getText().toString());
        assertTrue(a.saveButton.isEnabled());
        a.extraAmountInput.setText("400");
        assertEquals("400", a.amountPerHeadInput.getText().toString());
        // The long press on divider1 comes before amountPerHeadInput is cleared. Saving with that
        // field empty keeps the activity open and shows the whole-number toast.
        a.findViewById(R.id.divider1).performLongClick();
        a.amountPerHeadInput.setText("");
        a.saveButton.performClick();
        assertFalse(a.isFinishing());
        assertEquals("Enter the amount per head as a whole number.", ShadowToast.getTextOfLatestToast());
    }
}
