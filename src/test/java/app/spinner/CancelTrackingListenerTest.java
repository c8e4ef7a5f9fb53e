/*
 * Robolectric tests of CancelTrackingListener on a 100 ms ValueAnimator, where a subclass counts
 * handleEnd calls in a one-slot array. A normal end calls handleEnd once. A cancel sets the public
 * cancelled flag and suppresses handleEnd, and a later start clears the flag so the next normal
 * end is counted again.
 */
package app.spinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CancelTrackingListenerTest {
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(100);
    /**
     * A one-element array so the anonymous subclass can increment a count held in a final field.
     */
    private final int[] ends = {0};
    private final CancelTrackingListener counting = new CancelTrackingListener() {
        @Override
        public void handleEnd(Animator animation) {
            ends[0]++;
        }
    };

    @Test
    public void handleEndRunsWhenAnAnimationEnds() {
        animator.addListener(new CancelTrackingListener()); // the plain hook does nothing
        animator.addListener(counting);
        animator.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ends[0]);
    }

    @Test
    public void cancelSkipsHandleEndUntilTheNextStart() {
        animator.addListener(counting);
        animator.start();
        animator.cancel();
        // Idling runs the remaining frames; although the cancel also ends the animator, the count
        // stays at zero.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(counting.cancelled);
        assertEquals(0, ends[0]);

        animator.start(); // reused: tracked afresh
        assertFalse(counting.cancelled);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ends[0]);
    }
}
