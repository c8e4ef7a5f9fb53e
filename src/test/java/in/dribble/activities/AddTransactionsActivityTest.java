/*
 * Checks that the transaction form enables save only while both message and amount are filled. A
 * non-whole amount is refused with a toast and no new document. Otherwise the form stores the
 * amount, the message and the save time, then finishes.
 */
package in.dribble.activities;

import static in.dribble.activities.AddNewMatchActivityTest.docs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import b.b.d.o.f;

import in.dribble.ClubData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddTransactionsActivityTest {

    @Test
    public void savesTransactionWithAmountMessageAndTime() {
        ClubData.fill();
        AddTransactionsActivity a = Robolectric.buildActivity(AddTransactionsActivity.class).setup().get();
        a.messageInput.setText("Ground fee");
        assertFalse(a.saveButton.isEnabled());
        a.amountInput.setText("1500");
        assertTrue(a.saveButton.isEnabled());
        a.messageInput.setText("");
        assertFalse(a.saveButton.isEnabled());
        a.messageInput.setText("Ground fee");
        // 12.5 is not a whole number, so the form stays open and the count of transaction
        // documents stays at 1.
        a.amountInput.setText("12.5");
        a.saveButton.performClick();
        assertFalse(a.isFinishing());
        assertEquals("Enter the amount as a whole number.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, docs("transactions").size());
        a.amountInput.setText("1500");
        // The stored millis must fall between the clock readings taken just before and just after
        // the save.
        long before = System.currentTimeMillis();
        a.saveButton.performClick();
        assertTrue(a.isFinishing());
        f saved = docs("transactions").get(1);
        assertEquals(1500L, saved.a("amount"));
        assertEquals("Ground fee", saved.a("message"));
        long millis = (Long) saved.a("millis");
        assertTrue(before <= millis && millis <= System.currentTimeMillis());
    }
}
