package rx.operators;

/*
 * Base class for operators built on an upstream source, which must not be null.
 * @param <T> the upstream value type
 * @param <R> the downstream value type
 */
abstract class SourceOperator<T, R> extends u8.d_2<R> {

    SourceOperator(u8.d_2<T> source) {
        a9.b_2.c(source, "source is null");
 
    }
}
