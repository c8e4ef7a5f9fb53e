package android.support.wearable.complications;

import android.graphics.drawable.Icon;

/**
 * Stand-in for the Wear OS support library's complication data (not served): a type and an icon.
 */
public class ComplicationData {

    public final int type;
    public final Icon icon;

    ComplicationData(int type, Icon icon) {
        this.type = type;
        this.icon = icon;
    }

    public static class Builder {
        private final int type;
        private Icon icon;

        public Builder(int type) {
            this.type = type;
        }

        /** Sets the icon. */
        public Builder a(Icon icon) {
            this.icon = icon;
            return this;
        }

        /**
         * Nothing is checked here; the real builder throws when required fields are missing.
         */
        public ComplicationData a() {
            return new ComplicationData(type, icon);
        }
    }
}
