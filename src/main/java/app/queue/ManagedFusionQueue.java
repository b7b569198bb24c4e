package app.queue;

import io.reactivex.disposables.Disposable;

/**
 * A fusable queue that is also {@link Disposable}.
 */
public interface ManagedFusionQueue<T> extends FusionQueue<T>, Disposable {
}
