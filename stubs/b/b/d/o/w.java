package b.b.d.o;

import b.b.a.a.l.h;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

/**
 * Stand-in for a cloud database query, under the short name the app calls. Each call returns a
 * new query; filters and orderings combine. Numbers compare by value whatever their boxed type,
 * other values by equals (filters) or by text (ordering); ordering on a field leaves out the
 * documents that lack it.
 */
public class w {

    /** Direction of an ordering. */
    public enum a_2 {
        ASCENDING, DESCENDING
    }

    final k database;
    final String path;
    private final List<Predicate<Map<String, Object>>> filters;
    private final List<String> orderFields;
    private final List<a_2> orderDirections;

    w(k database, String path) {
        this(database, path, new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
    }

    private w(k database, String path, List<Predicate<Map<String, Object>>> filters,
              List<String> orderFields, List<a_2> orderDirections) {
        this.database = database;
        this.path = path;
        this.filters = filters;
        this.orderFields = orderFields;
        this.orderDirections = orderDirections;
    }

    /** Documents whose field equals the value. */
    public w a(String field, Object value) {
        return filter(fields -> fields.containsKey(field) && equal(fields.get(field), value));
    }

    /** Documents whose field is greater than the value. */
    public w b(String field, Object value) {
        return filter(fields -> {
            Object stored = fields.get(field);
            return stored != null && sameKind(stored, value) && compare(stored, value) > 0;
        });
    }

    /** Orders by the field, ascending. */
    public w a(String field) {
        return a(field, a_2.ASCENDING);
    }

    /** Orders by the field in the given direction. */
    public w a(String field, a_2 direction) {
        w query = new w(database, path, filters, new ArrayList<>(orderFields), new ArrayList<>(orderDirections));
        query.orderFields.add(field);
        query.orderDirections.add(direction);
        return query;
    }

    /** Runs the query. */
    public h<y> a() {
        if (database.offline) {
            return new h<>(false, null);
        }
        List<x> documents = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry : database.documents(path).entrySet()) {
            Map<String, Object> fields = entry.getValue();
            boolean matches = filters.stream().allMatch(filter -> filter.test(fields))
                    && orderFields.stream().allMatch(fields::containsKey);
            if (matches) {
                documents.add(new x(entry.getKey(), new LinkedHashMap<>(fields)));
            }
        }
        // Ties keep insertion order here, and so does the whole list when there is no ordering.
        // The real query instead falls back to ordering by document id.
        Comparator<x> order = (left, right) -> 0;
        for (int i = 0; i < orderFields.size(); i++) {
            String field = orderFields.get(i);
            Comparator<x> byField = (left, right) -> compare(left.a(field), right.a(field));
            order = order.thenComparing(orderDirections.get(i) == a_2.DESCENDING ? byField.reversed() : byField);
        }
        Collections.sort(documents, order);
        return new h<>(true, new y(documents));
    }

    private w filter(Predicate<Map<String, Object>> filter) {
        List<Predicate<Map<String, Object>>> combined = new ArrayList<>(filters);
        combined.add(filter);
        return new w(database, path, combined, orderFields, orderDirections);
    }

    private static boolean sameKind(Object left, Object right) {
        return left instanceof Number ? right instanceof Number : left.getClass() == right.getClass();
    }

    private static boolean equal(Object stored, Object value) {
        if (stored instanceof Number && value instanceof Number) {
            return compare(stored, value) == 0;
        }
        return Objects.equals(stored, value);
    }

    /** Nulls first, then booleans, numbers and text; others by their text. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object left, Object right) {
        int rank = Integer.compare(rank(left), rank(right));
        if (rank != 0) {
            return rank;
        }
        if (left instanceof Number) {
            return new BigDecimal(left.toString()).compareTo(new BigDecimal(right.toString()));
        }
        if (left instanceof Comparable) {
            return ((Comparable) left).compareTo(right);
        }
        return left == null ? 0 : String.valueOf(left).compareTo(String.valueOf(right));
    }

    private static int rank(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return 1;
        if (value instanceof Number) return 2;
        if (value instanceof String) return 3;
        return 4;
    }
}
