package android.support.wearable.watchface.decomposition;

import java.util.List;

/**
 * Stand-in for the Wear OS support library's watch face decomposition (not served), under the
 * short names the app calls: the lists of components a face is made of.
 */
public class WatchFaceDecomposition {

    /** A component that is drawn, in z-order, in ambient and/or interactive mode. */
    public interface DrawnComponent {
        /** The z-order: higher is drawn over lower. */
        int c();

        /** Drawn in ambient mode. */
        boolean d();

        /** Drawn in interactive mode. */
        boolean e();
    }

    private final List<ImageComponent> images;
    private final List<NumberComponent> numbers;
    private final List<FontComponent> fonts;
    private final List<ComplicationComponent> complications;

    public WatchFaceDecomposition(List<ImageComponent> images, List<NumberComponent> numbers,
                                  List<FontComponent> fonts, List<ComplicationComponent> complications) {
        this.images = images;
        this.numbers = numbers;
        this.fonts = fonts;
        this.complications = complications;
    }

    public List<ComplicationComponent> c() {
        return complications;
    }

    public List<FontComponent> d() {
        return fonts;
    }

    public List<ImageComponent> e() {
        return images;
    }

    public List<NumberComponent> f() {
        return numbers;
    }
}
