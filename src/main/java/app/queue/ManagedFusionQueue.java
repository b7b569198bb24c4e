package app.queue;

import common.Resettable;

/**
 * A fusable queue that is also {@link Resettable}.
 */
public interface ManagedFusionQueue<T> extends FusionQueue<T>, Resettable {
}
