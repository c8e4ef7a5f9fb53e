package android.support.wearable.watchface.decomposition;

import android.graphics.RectF;
import android.support.wearable.complications.rendering.ComplicationDrawable;

/**
 * Stand-in for the Wear OS support library's complication component (not served): where a
 * complication sits and the drawable it starts from.
 */
public class ComplicationComponent extends BaseDrawnComponent {

    private final int complicationId;
    private final RectF bounds;
    private final ComplicationDrawable drawable;

    public ComplicationComponent(int zOrder, boolean ambient, boolean interactive, int complicationId,
                                 RectF bounds, ComplicationDrawable drawable) {
        super(zOrder, ambient, interactive);
        this.complicationId = complicationId;
        this.bounds = bounds;
        this.drawable = drawable;
    }

    /** Bounds in fractions of the face, or null. */
    public RectF h() {
        return bounds;
    }

    public ComplicationDrawable i() {
        return drawable;
    }

    public int k() {
        return complicationId;
    }
}
