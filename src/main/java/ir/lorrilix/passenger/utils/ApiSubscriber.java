package ir.lorrilix.passenger.utils;

import io.reactivex.observers.DisposableObserver;

/**
 * Maps Rx callbacks to hooks. Override onResponse for results. Overriding onSuccess or onFailure
 * replaces forwarding or logging.
 */
public abstract class ApiSubscriber<T> extends DisposableObserver<T> {

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onComplete() {
        onRequestComplete();
    }

    public void onSuccess(T t) {
        onResponse(t);
    }

    public void onResponse(T t) {
    }

    public void onFailure(Throwable e) {
        AppLogger.logError(getClass().getSimpleName(), "onFailure", e);
    }

    public void onRequestComplete() {
    }
}
