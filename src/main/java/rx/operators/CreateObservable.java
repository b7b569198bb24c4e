/*
 * Each subscription hands the observer to Observable.create built from the stored
 * ObservableOnSubscribe, so every subscriber runs that callback with its own emitter.
 */
package rx.operators;

import io.reactivex.ObservableOnSubscribe;

public final  class CreateObservable<T> extends io.reactivex.Observable<T>  {

    private final ObservableOnSubscribe<T> onSubscribe;

    public CreateObservable( ObservableOnSubscribe<T> onSubscribe) {
        this.onSubscribe = onSubscribe;
    }

    @Override
    protected void subscribeActual(io.reactivex.Observer<? super T> observer) {
        io.reactivex.Observable.create(onSubscribe).subscribe(observer);
    }
}
