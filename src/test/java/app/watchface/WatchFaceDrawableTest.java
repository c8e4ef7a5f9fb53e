/*
 * Renders WatchFaceDecomposition components through WatchFaceDrawable into 200 by 200 bitmaps and
 * reads pixels back. Image components are turned by the set time, number components are drawn as
 * cells of a font strip, and complications are laid out in their fractional rects. face() builds
 * the shared scene and idles the main looper so the posted icon loads finish before any draw.
 * Tests then set the time, the default zone and the ambient state, and restoreZone puts the zone
 * back after each one.
 */
package app.watchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Icon;
import android.os.Looper;
import android.support.wearable.complications.ComplicationData;
import android.support.wearable.complications.rendering.ComplicationDrawable;
import android.support.wearable.watchface.decomposition.ComplicationComponent;
import android.support.wearable.watchface.decomposition.FontComponent;
import android.support.wearable.watchface.decomposition.ImageComponent;
import android.support.wearable.watchface.decomposition.NumberComponent;
import android.support.wearable.watchface.decomposition.WatchFaceDecomposition;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowIcon;

import java.util.Arrays;
import java.util.Collections;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WatchFaceDrawableTest {
    private static final long HOUR = 3600_000L;
    /**
     * Captured when each test instance is built, before the test changes the default, so
     * restoreZone can restore it.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private static Icon solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return Icon.createWithBitmap(bitmap);
    }

    /** Ten 10x10 digit cells stacked vertically, cell i coloured digit(i). */
    private static Icon digitStrip() {
        Bitmap bitmap = Bitmap.createBitmap(10, 100, Bitmap.Config.ARGB_8888);
        // p walks all 1000 pixels row by row, and p / 100 is the row band: rows 0..9 form cell 0,
        // rows 10..19 cell 1, and so on.
        for (int p = 0; p < 1000; p++) {
            bitmap.setPixel(p % 10, p / 10, digit(p / 100));
        }
        return Icon.createWithBitmap(bitmap);
    }

    private static int digit(int i) {
        // Each digit gets its own colour, for example digit 4 is rgb(80, 175, 0) and digit 2 is
        // rgb(40, 215, 0), so a probed pixel tells which cell was drawn.
        return Color.rgb(20 * i, 255 - 20 * i, 0);
    }

    /** A blue face, a red hour hand from the centre up, minutes in two digit cells, complication 7. */
    private WatchFaceDrawable face(boolean ambient) {
        // The hand covers x 0.45..0.55 and y 0..0.5, that is 90..110 by 0..100 px, and pivots on
        // the centre. At 3:42 the 720 gives 3.7 / 24 × 720 = 111 degrees, and the 30 step cuts
        // that to 90.
        ImageComponent hand = new ImageComponent(2, true, true, solid(10, 50, Color.RED),
                new RectF(0.45f, 0f, 0.55f, 0.5f), 720f, 30f, 0f, new PointF(0.5f, 0.5f));
        ImageComponent dial = new ImageComponent(1, true, true, solid(20, 20, Color.BLUE),
                new RectF(0f, 0f, 1f, 1f), 0f, 0f, 0f, new PointF(0.5f, 0.5f));
        // Uses font 5, the FontComponent passed below, and starts at (0.1, 0.8), which is (20,
        // 160) px. 3:42 is 222 minutes into the day and shows as 42.
        NumberComponent minutes = new NumberComponent(3, true, true, 5, 59, 60_000L,
                new PointF(0.1f, 0.8f));
        // Complication 7 at 0.6..0.9 on each axis lands on 120..180 px of the 200 px face, the
        // bounds asserted later.
        ComplicationComponent complication = new ComplicationComponent(4, true, true, 7,
                new RectF(0.6f, 0.6f, 0.9f, 0.9f), new ComplicationDrawable());
        ShadowIcon.overrideExecutor(Runnable::run); // loads at once, then posts to the looper
        WatchFaceDrawable face = new WatchFaceDrawable(context);
        face.setBounds(0, 0, 200, 200);
        face.setDecomposition(new WatchFaceDecomposition(Arrays.asList(hand, dial),
                Collections.singletonList(minutes),
                Collections.singletonList(new FontComponent(5, 10, digitStrip())),
                Collections.singletonList(complication)), ambient);
        // Runs the posted icon loads so the images and the digit strip are ready before any draw.
        shadowOf(Looper.getMainLooper()).idle();
        return face;
    }

    private static Bitmap draw(WatchFaceDrawable face) {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        face.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void drawsTheDecompositionForTheSetTime() {
        // UTC makes 3:42 the local time for the first draw.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        WatchFaceDrawable face = face(false);
        face.setTimeMillis(3 * HOUR + 42 * 60_000L);
        Bitmap bitmap = draw(face);
        // The hour hand, over the dial by z-order, turned to 3 o'clock (111 degrees in 30 steps).
        assertEquals(Color.RED, bitmap.getPixel(150, 100));
        // With the hand turned, the spot above the centre where it started shows the dial, and so
        // does (130, 115) just below the turned hand.
        assertEquals(Color.BLUE, bitmap.getPixel(100, 50));
        assertEquals(Color.BLUE, bitmap.getPixel(130, 115));
        // 42 minutes: cell 4 then cell 2 of the strip, from (20, 160).
        assertEquals(digit(4), bitmap.getPixel(25, 165));
        assertEquals(digit(2), bitmap.getPixel(35, 165));
        // (45, 165) lies past the second 10 px cell, so exactly two digits are drawn.
        assertEquals(Color.BLUE, bitmap.getPixel(45, 165));
        // Five and a half hours ahead the digits read the local 9:12, as the hands follow local time.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
        Bitmap local = draw(face);
        assertEquals(digit(1), local.getPixel(25, 165));
        assertEquals(digit(2), local.getPixel(35, 165));
        // The map is keyed by complication id. The complication is given the raw millis from
        // setTimeMillis, which the zone change does not alter.
        ComplicationDrawable complication = face.complicationDrawables.get(7);
        assertEquals(new Rect(120, 120, 180, 180), complication.getBounds());
        assertEquals(3 * HOUR + 42 * 60_000L, complication.currentTimeMillis);
        // This is the first bitmap: its corner shows the dial because clipping is still off.
        assertEquals(Color.BLUE, bitmap.getPixel(1, 1));

        // Once data is set, the drawable holds that same object, and borderStyleActive reads 0
        // here, where the ambient test reads 1.
        ComplicationData data = new ComplicationData.Builder(3).a();
        face.setComplicationData(7, data);
        assertSame(data, complication.complicationData);
        assertEquals(0, complication.borderStyleActive);

        // The circle has radius 100 about the centre: (1, 1) lies about 139 px out and turns
        // transparent, while (100, 3) lies 97 px out and stays blue.
        face.setClipToCircle(true);
        bitmap = draw(face);
        assertEquals(0, bitmap.getPixel(1, 1));
        assertEquals(Color.BLUE, bitmap.getPixel(100, 3));
    }

    @Test
    public void ambientUsesBlankComplicationsOverTheScrim() {
        // Built ambient, the complication has white dashed border values 3 and 3, style 2 and an
        // icon before any data arrives.
        WatchFaceDrawable face = face(true);
        ComplicationDrawable complication = face.complicationDrawables.get(7);
        assertEquals(Color.WHITE, complication.borderColorActive);
        assertEquals(3, complication.borderDashWidthActive);
        assertEquals(3, complication.borderDashGapActive);
        assertEquals(2, complication.borderStyleActive); // empty: the fallback's dashed border
        assertNotNull(complication.complicationData.icon.loadDrawable(context));
        Bitmap bitmap = draw(face);
        // 255 × (255 - 0x99) / 255 = 102 leaves the blue channel at 102.
        assertEquals(Color.rgb(0, 0, 102), bitmap.getPixel(1, 1)); // blue under the 0x99 scrim
        assertEquals(new Rect(120, 120, 180, 180), complication.getBounds());

        ComplicationData data = new ComplicationData.Builder(3).a();
        face.setComplicationData(7, data);
        assertSame(data, complication.complicationData);
        assertEquals(1, complication.borderStyleActive);
    }

    @Test
    public void angleFollowsTheLocalDayInSteps() {
        // At GMT+2, 10:00 UTC is local noon, and the extra day shows that only the time of day
        // counts.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"));
        WatchFaceDrawable face = new WatchFaceDrawable(context);
        face.setTimeMillis(10 * HOUR + 24 * HOUR); // local noon, a day on
        // Half a day at 360 a day gives 180. The 270 adds to that and wraps: 270 + 180 - 360 = 90.
        assertEquals(180f, face.computeAngle(0f, 360f), 1e-3);
        assertEquals(90f, face.computeAngle(270f, 360f), 1e-3);
        // Rounds toward zero to a multiple of the step, so 47 becomes 42 and -47 becomes -42. A
        // step of 0 returns the value unchanged.
        assertEquals(42f, face.quantize(47f, 6f), 0f);
        assertEquals(-42f, face.quantize(-47f, 6f), 0f);
        assertEquals(47f, face.quantize(47f, 0f), 0f);
    }

    @Test
    public void ambientModeDrawsOnlyAmbientAndSlowComponents() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        WatchFaceDrawable face = face(false);
        face.inAmbientMode = true;
        Bitmap bitmap = draw(face); // the hand and dial are ambient, the minutes tick once a minute
        assertEquals(Color.RED, bitmap.getPixel(100, 50));
        // With no time set, the second minute cell reads 0.
        assertEquals(digit(0), bitmap.getPixel(35, 165));
        assertEquals(true, face.complicationDrawables.get(7).inAmbientMode);

        // Replacement scene in which every part covers (15, 5). It has an image turning 720 × 720
        // degrees a day, an image whose second flag is false, and a number ticking every 1000 ms
        // from (0, 0), whose second cell spans 10..20 px.
        ImageComponent seconds = new ImageComponent(1, true, true, solid(4, 4, Color.RED),
                new RectF(0f, 0f, 1f, 1f), 720f * 720f, 0f, 0f, new PointF(0.5f, 0.5f));
        ImageComponent interactive = new ImageComponent(1, false, true, solid(4, 4, Color.RED),
                new RectF(0f, 0f, 1f, 1f), 0f, 0f, 0f, new PointF(0.5f, 0.5f));
        NumberComponent fast = new NumberComponent(3, true, true, 5, 59, 1000L, new PointF(0f, 0f));
        face.setDecomposition(new WatchFaceDecomposition(Arrays.asList(seconds, interactive),
                Collections.singletonList(fast),
                Collections.singletonList(new FontComponent(5, 10, digitStrip())),
                Collections.emptyList()), false);
        shadowOf(Looper.getMainLooper()).idle();
        bitmap = draw(face);
        assertEquals(0, bitmap.getPixel(15, 5)); // under both images and the number's digit
    }
}
