package android.support.wearable.watchface.decomposition;

/**
 * Part of the Wear OS decomposition stand-in: the z-order and modes every drawn component has.
 */
abstract class BaseDrawnComponent implements WatchFaceDecomposition.DrawnComponent {

    private final int zOrder;
    private final boolean ambient;
    private final boolean interactive;

    BaseDrawnComponent(int zOrder, boolean ambient, boolean interactive) {
        this.zOrder = zOrder;
        this.ambient = ambient;
        this.interactive = interactive;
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
}
