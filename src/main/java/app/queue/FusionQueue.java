/*
 * Adds to the Queue contract a requestFusion call taking and returning integer flags.
 */
package app.queue;

public interface FusionQueue<T> extends Queue<T> {
    int requestFusion(int flags);
}
