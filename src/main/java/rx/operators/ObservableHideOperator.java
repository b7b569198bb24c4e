package rx.operators;

public final class ObservableHideOperator<T> extends SourceOperator<T, T>  {

    public ObservableHideOperator(u8.d_2<T> source) {
        super(source);

    }

}
