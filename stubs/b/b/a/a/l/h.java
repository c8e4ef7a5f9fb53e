package b.b.a.a.l;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the cloud client's task, under the short name the app calls. A task is complete
 * when it is made; each complete listener is posted to the main looper a server round trip later,
 * so it runs after the call that added it returns and after the next frame, as the real client's
 * listeners do.
 */
public class h<T> {

    /** How long a server round trip takes here. */
    public static final long ROUND_TRIP_MILLIS = 50;

    private final boolean successful;
    private final T result;

    public h(boolean successful, T result) {
        this.successful = successful;
        this.result = result;
    }

    /** Whether the task succeeded. */
    public boolean e() {
        return successful;
    }

    /** The task's result, null when it failed. */
    public T b() {
        // A failed task gives null here, whereas the real task's result getter throws on failure.
        return result;
    }

    /** Adds a complete listener and returns this task. */
    public h<T> a(c_2<T> listener) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> listener.a(this), ROUND_TRIP_MILLIS);
        return this;
    }
}
