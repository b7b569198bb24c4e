package rx.operators;

public final class ObservableWrapper<T> extends SourceOperator<T, T>  {

     public ObservableWrapper(u8.d_2<T> source) {
        super(source);

    }

}
