package b.b.d.o;

import b.b.a.a.l.h;

import java.util.UUID;

/**
 * Stand-in for a cloud database collection, under a short name: a query over all its documents
 * that can also add documents and name one by id.
 */
public class e extends w {

    e(k database, String path) {
        super(database, path);
    }

    /** Adds a document under a new random id. */
    public h<g> b(Object data) {
        // These ids are 20 hex digits; real auto ids mix letters and digits.
        g document = b(UUID.randomUUID().toString().replace("-", "").substring(0, 20));
        document.a(data);
        return new h<>(true, document);
    }

    /** The document with this id in the collection. */
    public g b(String id) {
        return new g(database, path, id);
    }
}
