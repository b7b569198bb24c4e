package callbacks;

/**
 * Single-method interface, so a lambda can implement it.
 */
public interface RetryCallback {
    void onRetry();
}
