package rx.operators;

import u8.g_2;

public final  class CreateObservable<T> extends u8.d_2<T>  {

    public CreateObservable( g_2<T> onSubscribe) {

    }
}
