/*
 * Subscribing forwards the observer directly to the wrapped Observable, so the observer receives
 * whatever that source emits.
 */
package rx.operators;

public final  class SubjectObserver<T> extends SourceOperator<T, T> implements io.reactivex.functions.Consumer<T> {

     public SubjectObserver(io.reactivex.Observable<T> subject) {
        super(subject);

    }

    @Override
    public void accept(T t) {

    }

    @Override
    protected void subscribeActual(io.reactivex.Observer<? super T> observer) {
        source.subscribe(observer);
    }

}
