package android.support.wearable.watchface.decomposition;

import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Icon;

/**
 * Stand-in for the Wear OS support library's image component (not served): an image placed in
 * fractions of the face and turned with the time of day.
 */
public class ImageComponent extends BaseDrawnComponent {

    private final Icon image;
    private final RectF bounds;
    private final float degreesPerDay;
    private final float degreesPerStep;
    private final float offsetDegrees;
    private final PointF pivot;

    public ImageComponent(int zOrder, boolean ambient, boolean interactive, Icon image, RectF bounds,
                          float degreesPerDay, float degreesPerStep, float offsetDegrees, PointF pivot) {
        super(zOrder, ambient, interactive);
        this.image = image;
        this.bounds = bounds;
        this.degreesPerDay = degreesPerDay;
        this.degreesPerStep = degreesPerStep;
        this.offsetDegrees = offsetDegrees;
        this.pivot = pivot;
    }

    /** Bounds in fractions of the face. */
    public RectF h() {
        return bounds;
    }

    /** Degrees turned per day. */
    public float i() {
        return degreesPerDay;
    }

    /** Step the angle moves in, in degrees. */
    public float j() {
        return degreesPerStep;
    }

    public Icon k() {
        return image;
    }

    /** Initial angle in degrees. */
    public float l() {
        return offsetDegrees;
    }

    /** Pivot in fractions of the face. */
    public PointF m() {
        return pivot;
    }
}
