package b.b.d.m;

/**
 * Stand-in for a realtime database reference, under a short name: records whether its path is
 * kept synced.
 */
public class e {

    public boolean keepSynced;

    /** Keeps the path synced, or stops. */
    public void a(boolean keepSynced) {
        this.keepSynced = keepSynced;
    }
}
