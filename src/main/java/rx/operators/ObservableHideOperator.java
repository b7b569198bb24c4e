/*
 * Each subscription applies hide() to the upstream source, so the observer cannot see or cast to
 * the upstream's concrete type.
 */
package rx.operators;

public final class ObservableHideOperator<T> extends SourceOperator<T, T>  {

    public ObservableHideOperator(io.reactivex.Observable<T> source) {
        super(source);

    }

    @Override
    protected void subscribeActual(io.reactivex.Observer<? super T> observer) {
        io.reactivex.Observable.wrap(source).hide().subscribe(observer);
    }

}
