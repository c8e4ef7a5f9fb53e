package android.support.wearable.watchface.decomposition;

import android.graphics.drawable.Icon;

/**
 * Stand-in for the Wear OS support library's font component (not served): an image strip of digit
 * cells, one above the other.
 */
public class FontComponent {

    private final int id;
    private final int digitCount;
    private final Icon image;

    public FontComponent(int id, int digitCount, Icon image) {
        this.id = id;
        this.digitCount = digitCount;
        this.image = image;
    }

    public int f() {
        return id;
    }

    /** Number of digit cells in the strip. */
    public int h() {
        return digitCount;
    }

    public Icon i() {
        return image;
    }
}
