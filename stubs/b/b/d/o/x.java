package b.b.d.o;

import java.util.Map;

/**
 * Stand-in for a cloud database document snapshot that belongs to a query result, under the short
 * name the app calls.
 */
public class x extends f {

    x(String id, Map<String, Object> fields) {
        super(id, fields);
    }
}
