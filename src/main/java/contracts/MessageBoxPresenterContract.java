package contracts;

public interface MessageBoxPresenterContract<V> {
    /**
     * The page number is chosen by the caller; this contract sets no lower bound or size.
     */
    void loadMessages(int page);
}
