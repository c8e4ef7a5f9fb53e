package b.b.d.o;

import java.util.Map;

/**
 * Stand-in for a cloud database document snapshot, under the short name the app calls.
 */
public class f {

    private final String id;
    private final Map<String, Object> fields;

    f(String id, Map<String, Object> fields) {
        this.id = id;
        this.fields = fields;
    }

    /** The document's id. */
    public String a() {
        return id;
    }

    /** One field's value: whole numbers as Long, other numbers as Double. */
    public Object a(String field) {
        return fields.get(field);
    }

    /** The document turned into an object of the given class. */
    public <T> T a(Class<T> type) {
        return k.GSON.fromJson(k.GSON.toJsonTree(fields), type);
    }
}
