package b.b.d.m;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the realtime database, under the short name the app calls; the app uses it only to
 * keep paths synced, so it hands out one reference per path that records that flag.
 */
public class f {

    private static final f INSTANCE = new f();
    private final Map<String, e> references = new HashMap<>();

    /** The one realtime database instance. */
    public static f b() {
        return INSTANCE;
    }

    /** The reference at this path. */
    public e a(String path) {
        return references.computeIfAbsent(path, p -> new e());
    }
}
