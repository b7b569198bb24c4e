package rx.operators;

public final  class SubjectObserver<T> extends SourceOperator<T, T> implements y8.c_2<T> {

     public SubjectObserver(u8.d_2<T> subject) {
        super(subject);

    }

    @Override
    public void a(T t) {

    }

}
