package b.b.a.a.l;

/**
 * Stand-in for the cloud client's task-complete listener, under the short name the app calls.
 */
public interface c_2<T> {
    void a(h<T> task);
}
