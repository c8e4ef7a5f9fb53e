package b.b.d.o;

/**
 * Stand-in for the cloud database's client settings, under the short names the app calls.
 */
public class m {

    public final boolean persistenceEnabled;
    public final long cacheSizeBytes;

    m(boolean persistenceEnabled, long cacheSizeBytes) {
        this.persistenceEnabled = persistenceEnabled;
        this.cacheSizeBytes = cacheSizeBytes;
    }

    /** Builder of the settings. */
    public static class b_2 {
        private boolean persistenceEnabled = true;
        /**
         * 0 by default here; the real default is 100 MB.
         */
        private long cacheSizeBytes;

        public b_2 a(boolean persistenceEnabled) {
            this.persistenceEnabled = persistenceEnabled;
            return this;
        }

        public b_2 a(long cacheSizeBytes) {
            this.cacheSizeBytes = cacheSizeBytes;
            return this;
        }

        public m a() {
            return new m(persistenceEnabled, cacheSizeBytes);
        }
    }
}
