/*
 * Checks that ScaledDrawable reports size 0 until it has both a wrapped drawable and a count.
 * After that it reports the size of one of count equal rows of the wrapped drawable, and draws it
 * stretched so that the row at index fills the bounds.
 */
package app.watchface;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScaledDrawableTest {

    @Test
    public void wrappedIsStretchedSoTheIndexedCellCoversTheBounds() {
        ScaledDrawable scaled = new ScaledDrawable();
        scaled.setBounds(0, 100, 10, 120);
        scaled.draw(new Canvas()); // nothing wrapped yet: draws nothing
        assertEquals(0, scaled.getIntrinsicWidth());
        assertEquals(0, scaled.getIntrinsicHeight());

        BitmapDrawable strip = new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
                Bitmap.createBitmap(10, 200, Bitmap.Config.ARGB_8888));
        scaled.setWrapped(strip);
        assertEquals(0, scaled.getIntrinsicHeight()); // no count yet
        scaled.setCount(10);
        scaled.setIndex(3);
        assertEquals(10, scaled.getIntrinsicWidth());
        // 200 px of strip split into 10 rows gives cells 10 by 20.
        assertEquals(20, scaled.getIntrinsicHeight());
        scaled.draw(new Canvas(Bitmap.createBitmap(10, 300, Bitmap.Config.ARGB_8888)));
        // The bounds are 20 px tall, like one cell, so the scale stays 1. The strip starts 3 × 20
        // = 60 px above the bounds' top of 100, which places cell 3 on 100..120.
        assertEquals(new Rect(0, 40, 10, 240), strip.getBounds());
    }
}
