package android.support.wearable.watchface.decomposition;

import android.graphics.PointF;

/**
 * Stand-in for the Wear OS support library's number component (not served): a count that goes up
 * once per increment and wraps after its highest value, drawn with a font component.
 */
public class NumberComponent extends BaseDrawnComponent {

    private final int fontComponentId;
    private final long highestValue;
    private final long msPerIncrement;
    private final PointF position;

    public NumberComponent(int zOrder, boolean ambient, boolean interactive, int fontComponentId,
                           long highestValue, long msPerIncrement, PointF position) {
        super(zOrder, ambient, interactive);
        this.fontComponentId = fontComponentId;
        this.highestValue = highestValue;
        this.msPerIncrement = msPerIncrement;
        this.position = position;
    }

    /** The digits shown at that time. */
    public String a(long timeMillis) {
        return String.valueOf((timeMillis / msPerIncrement) % (highestValue + 1));
    }

    public int h() {
        return fontComponentId;
    }

    public long i() {
        return highestValue;
    }

    public long l() {
        return msPerIncrement;
    }

    /** Top left of the leftmost cell, in fractions of the face. */
    public PointF m() {
        return position;
    }
}
