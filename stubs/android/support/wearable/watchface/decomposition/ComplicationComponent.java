package android.support.wearable.watchface.decomposition;

import android.graphics.RectF;
import android.support.wearable.complications.rendering.ComplicationDrawable;

/**
 * Stand-in for the Wear OS support library's complication component (not served): where a
 * complication sits and the drawable it starts from.
 */
public class ComplicationComponent implements WatchFaceDecomposition.DrawnComponent {

    private final int zOrder;
    private final boolean ambient;
    private final boolean interactive;
    private final int complicationId;
    private final RectF bounds;
    private final ComplicationDrawable drawable;

    public ComplicationComponent(int zOrder, boolean ambient, boolean interactive, int complicationId,
                                 RectF bounds, ComplicationDrawable drawable) {
        this.zOrder = zOrder;
        this.ambient = ambient;
        this.interactive = interactive;
        this.complicationId = complicationId;
        this.bounds = bounds;
        this.drawable = drawable;
    }

    @Override
    public int c() {
        return zOrder;
    }

    @Override
    public boolean d() {
        return ambient;
    }

    @Override
    public boolean e() {
        return interactive;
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
