/*
 * Minimal queue contract: offer adds a unit, poll may throw, and clear empties it.
 */
package app.queue;

public interface Queue<T> {
    boolean offer(T unit);

    T poll() throws Exception;

    boolean isEmpty();

    void clear();
}
