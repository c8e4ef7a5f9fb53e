/*
 * Wraps one store query against a measurement service in a Callable, so it runs only when the task
 * is invoked; the constructor captures its inputs and call() uses them.
 */
package app.service.tasks;

import com.google.android.gms.measurement.internal.zzn;

import java.util.concurrent.Callable;

public final class ServiceCallTask
  implements Callable
{
    public final String firstValue;
    public final String secondValue;
    public final zzn appData;
    public final MeasurementService service;
    
    /**
     * Only stores the arguments; no service work happens until call().
     */
    public ServiceCallTask(final MeasurementService service, final zzn appData, final String firstValue, final String secondValue) {
        this.service = service;
        this.appData = appData;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }
    
    // Prepares the service's runner, then queries its store with the app data's key and both values.
    @Override
    public final Object call() throws Exception {
        // Readiness is requested before the store is fetched and queried.
        MeasurementService.getRunner(service).ensureReady();
        // The result is returned untyped because the class implements the raw Callable.
        return MeasurementService.getRunner(service).getStore().query(appData.b_4, firstValue, secondValue);
    }
}
