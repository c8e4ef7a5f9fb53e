package b.b.d.o;

import b.b.a.a.l.h;

/**
 * Stand-in for a reference to one cloud database document, under a short name.
 */
public class g {

    private final k database;
    private final String path;
    private final String id;

    g(k database, String path, String id) {
        this.database = database;
        this.path = path;
        this.id = id;
    }

    /** Sets (overwrites) the document with the fields of the given object. */
    public h<Void> a(Object data) {
        database.documents(path).put(id, k.toFields(data));
        return new h<>(true, null);
    }
}
