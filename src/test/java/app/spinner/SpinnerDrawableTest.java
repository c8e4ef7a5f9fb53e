/*
 * Checks SpinnerDrawable under Robolectric with native graphics. start() makes the level climb
 * frame by frame on the main looper's clock, and stop() freezes it. draw() paints an arc derived
 * from that level, and assertArc finds the arc by sampling a rendered bitmap around a circle.
 * Every probe assumes the 100 by 100 ring with stroke 10 that spinner() builds, and one frame is
 * 100 ms of looper time.
 */
package app.spinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpinnerDrawableTest {

    /**
     * Set only by the first test; the second test draws without any callback.
     */
    private Drawable.Callback callback;

    /**
     * The pixel probes depend on these values: bounds 0..100 put the centre at 50, and stroke 10
     * puts its middle at radius 50 - 5 = 45.
     */
    private static SpinnerDrawable spinner() {
        SpinnerDrawable spinner = new SpinnerDrawable();
        spinner.setColor(Color.RED);
        spinner.setStrokeWidth(10);
        spinner.setBounds(0, 0, 100, 100);
        return spinner;
    }

    /** Asserts the arc drawn covers the angles from..to (clockwise from 3 o'clock) and no others. */
    private static void assertArc(SpinnerDrawable spinner, int from, int to) {
        // The bitmap matches the bounds from spinner(), so drawable and pixel coordinates
        // coincide.
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        spinner.draw(new Canvas(bitmap));
        // Walks one full turn from from, so an arc whose end passes 360 (603 in the cycle test) is
        // checked in one pass. Angles from..to must be painted, and angles more than 4 degrees
        // past either end must be fully transparent; the 4 degree bands at each end are left
        // unchecked. For 9..315 that means 9..315 painted and 320..364 empty.
        for (int a = from; a < from + 360; a++) {
            double r = Math.toRadians(a);
            // 45 is the middle of the stroke, which is inset to stay within the bounds.
            int pixel = bitmap.getPixel((int) (50 + 45 * Math.cos(r)), (int) (50 + 45 * Math.sin(r)));
            if (a >= from && a <= to) {
                assertTrue("angle " + a, Color.alpha(pixel) > 0);
            } else if (a > to + 4 && a < from + 356) {
                assertEquals("angle " + a, 0, pixel);
            }
        }
    }

    private static void frames(int count) {
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // one frame each
        }
    }

    /**
     * The level climbs by about 167 a frame, 833 after six frames and 1000 after the seventh. A
     * second start() that restarted the run would leave the level short of 1000 after one more
     * frame.
     */
    @Test
    public void startRunsTheLevelStopFreezesItAndDrawPaintsItsArc() {
        ShadowChoreographer.setPaused(true); // frames follow the looper's clock
        SpinnerDrawable spinner = spinner();
        int[] redraws = {0};
        // The drawable holds its callback weakly, so the test keeps it reachable.
        callback = new Drawable.Callback() {
            public void invalidateDrawable(Drawable who) {
                redraws[0]++;
            }

            public void scheduleDrawable(Drawable who, Runnable what, long when) {
            }

            public void unscheduleDrawable(Drawable who, Runnable what) {
            }
        };
        spinner.setCallback(callback);
        spinner.start();
        frames(6);
        assertEquals(833, spinner.getLevel());
        spinner.start(); // already running: goes on without restarting
        frames(1);
        assertEquals(1000, spinner.getLevel());
        // More than five invalidations show that frames asked the callback for redraws.
        assertTrue(redraws[0] > 5);

        // Five further frames leave the level at 1000, so after stop() no frame moves it.
        spinner.stop();
        frames(5);
        assertEquals(1000, spinner.getLevel());
        // Level 1000: half way through the first cycle, the full 306 degree arc turned by 9.
        assertArc(spinner, 9, 315);
    }

    /**
     * A cycle spans 2000 levels: 1000 is half way through the first, and 4500, 5000 and 5500 are a
     * quarter, a half and three quarters into cycle 2. Across these three levels the arc also
     * turns about 49 degrees a quarter: its start goes 248 then 297, and its leading end goes 603
     * then 652.
     */
    @Test
    public void arcGrowsAndShrinksWithinEachCycle() {
        SpinnerDrawable spinner = spinner();
        assertArc(spinner, -90, -89); // level 0: the one degree least arc at the top
        spinner.setLevel(5000); // cycle 2 half way: 720 / 2 - 90 + 27
        assertArc(spinner, 297, 603);
        spinner.setLevel(4500); // cycle 2 a quarter in: still growing from the cycle's start
        // A quarter into the cycle is half way through the growing half, so the sweep is the
        // interpolated 0.5 of the full 306 degrees.
        int sweep = Math.round(Interpolators.DEFAULT.getInterpolation(0.5f) * 306);
        assertArc(spinner, 248, 247 + sweep);
        spinner.setLevel(5500); // 3/4 in, shrinking: the trailing end catches up, the leading stays
        assertArc(spinner, 347 + sweep, 652);
    }

    @Test
    public void inverseLerp() {
        // (0.75 - 0.5) / (1 - 0.5) = 0.5 and 0.125 / 0.5 = 0.25. The last case has equal ends and
        // must give 0 rather than divide by zero.
        assertEquals(0.5f, SpinnerDrawable.inverseLerp(0.5f, 1f, 0.75f), 1e-6);
        assertEquals(0.25f, SpinnerDrawable.inverseLerp(0f, 0.5f, 0.125f), 1e-6);
        assertEquals(0f, SpinnerDrawable.inverseLerp(1f, 1f, 3f), 0f);
    }
}
