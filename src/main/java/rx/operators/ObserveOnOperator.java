package rx.operators;

public  final  class ObserveOnOperator<T> extends SourceOperator<T, T>  {


    public ObserveOnOperator(u8.d_2<T> source, int prefetch, boolean delayError, boolean nonScalar, y8.a_2 scheduler) {
        super(source);

    }

   
}
