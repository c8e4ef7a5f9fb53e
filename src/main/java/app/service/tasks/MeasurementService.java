/*
 * A service owns one Runner whose Store is created lazily by ensureReady. Callers must run
 * ensureReady before getStore, because getStore returns the field as it stands and gives null
 * until then. The Store keeps rows as four-slot arrays in the order they were added. query scans
 * every row and matches the key and both values with Objects.equals, so null arguments match null
 * slots.
 */
package app.service.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Holds the one runner whose store the service's tasks query.
 */
public class MeasurementService
{
    public final Runner runner = new Runner();

    public static Runner getRunner(final MeasurementService service) {
        return service.runner;
    }

    public static class Runner
    {
        /**
         * Null until ensureReady runs; the field is public, so it can also be set directly.
         */
        public Store store;

        // Creates the store on the first call and keeps it after.
        public void ensureReady() {
            if (store == null) {
                store = new Store();
            }
        }

        public Store getStore() {
            return store;
        }
    }

    // Rows of a key, two values and the value kept for them, in the order added.
    public static class Store
    {
        public final List<Object[]> rows = new ArrayList<>();

        public void put(final String key, final String first, final String second, final Object value) {
            rows.add(new Object[]{key, first, second, value});
        }

        // The values of the rows whose key and both values equal those given, in the order added.
        public List<Object> query(final String key, final String first, final String second) {
            final List<Object> values = new ArrayList<>();
            for (final Object[] row : rows) {
                // Slots 0 to 2 hold the key, first and second as passed to put, and slot 3 is the
                // value returned. Duplicates are all kept, so two matching rows give two values.
                if (Objects.equals(row[0], key) && Objects.equals(row[1], first) && Objects.equals(row[2], second)) {
                    values.add(row[3]);
                }
            }
            return values;
        }
    }
}
