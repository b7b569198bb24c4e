package rx.operators;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/*
 * Base class for operators built on an upstream source, which must not be null.
 * @param <T> the upstream value type
 * @param <R> the downstream value type
 */
abstract class SourceOperator<T, R> extends Observable<R> {

    protected final ObservableSource<T> source;

    /**
     * A null source fails here with NullPointerException "source is null", not later at subscribe
     * time.
     */
    SourceOperator(Observable<T> source) {
        io.reactivex.internal.functions.ObjectHelper.requireNonNull(source, "source is null");
        this.source = source;
    }
}
