/*
 * Each subscription re-delivers the upstream events on the given scheduler. It uses the stored
 * delayError flag and prefetch buffer size.
 */
package rx.operators;

public  final  class ObserveOnOperator<T> extends SourceOperator<T, T>  {

    private final int prefetch;
    private final boolean delayError;
    private final io.reactivex.Scheduler scheduler;

    public ObserveOnOperator(io.reactivex.Observable<T> source, int prefetch, boolean delayError, boolean nonScalar, io.reactivex.Scheduler scheduler) {
        super(source);
        this.prefetch = prefetch;
        this.delayError = delayError;
        this.scheduler = scheduler;
    }

    @Override
    protected void subscribeActual(io.reactivex.Observer<? super T> observer) {
        // When delayError is true, an upstream error arrives only after the items already queued
        // have been emitted.
        io.reactivex.Observable.wrap(source).observeOn(scheduler, delayError, prefetch).subscribe(observer);
    }
   
}
