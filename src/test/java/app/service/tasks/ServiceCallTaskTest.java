/*
 * Tests ServiceCallTask against a MeasurementService store. call returns, in the order added, the
 * values of rows whose key matches the zzn's argument and whose two values match the ones given.
 * On a runner nobody has readied, call still returns an empty list.
 */
package app.service.tasks;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.measurement.internal.zzn;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class ServiceCallTaskTest {

    @Test
    public void callReturnsTheStoresRowsForTheAppKeyAndBothValues() throws Exception {
        MeasurementService service = new MeasurementService();
        MeasurementService.getRunner(service).ensureReady();
        MeasurementService.Store store = MeasurementService.getRunner(service).getStore();
        store.put("app", "user", "name", "Ann");
        store.put("app", "user", "age", 30);
        store.put("other", "user", "name", "Bob");
        store.put("app", "team", "name", "Reds");
        store.put("app", "user", "name", "Anna");
        // Only the first and fifth rows match all three: the age row, the other key and the team
        // row drop out.
        assertEquals(Arrays.asList("Ann", "Anna"),
                new ServiceCallTask(service, new zzn("app"), "user", "name").call());
    }

    @Test
    public void callReadiesAFreshRunner() throws Exception {
        assertEquals(Collections.emptyList(),
                new ServiceCallTask(new MeasurementService(), new zzn("app"), "user", "name").call());
    }
}
