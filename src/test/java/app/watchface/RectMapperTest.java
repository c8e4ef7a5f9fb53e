/*
 * Checks that RectMapper turns fractions of a pixel rect into rounded pixels, without clamping
 * values outside 0..1, for single coordinates and for a whole RectF.
 */
package app.watchface;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RectMapperTest {

    @Test
    public void mapsFractionsOfTheRectToRoundedPixels() {
        RectMapper mapper = new RectMapper();
        mapper.setRect(10, 20, 410, 220);
        assertEquals(110, mapper.toPixelX(0.25f));
        assertEquals(120, mapper.toPixelY(0.5f));
        // 10 + 0.002 × 400 = 10.8 becomes 11, so values are rounded, not truncated. 1.5 gives 610
        // and -0.1 gives 20 - 20 = 0, both outside the rect.
        assertEquals(11, mapper.toPixelX(0.002f)); // 10.8
        assertEquals(610, mapper.toPixelX(1.5f));
        assertEquals(0, mapper.toPixelY(-0.1f));
        Rect out = new Rect();
        mapper.mapRect(new RectF(0.25f, 0f, 0.5f, 1f), out);
        assertEquals(new Rect(110, 20, 210, 220), out);
    }
}
