/*
 * Passes each observer straight to the stored upstream source, adding no behavior of its own.
 */
package rx.operators;

public final class ObservableWrapper<T> extends SourceOperator<T, T>  {

     public ObservableWrapper(io.reactivex.Observable<T> source) {
        super(source);

    }

    @Override
    protected void subscribeActual(io.reactivex.Observer<? super T> observer) {
        source.subscribe(observer);
    }

}
