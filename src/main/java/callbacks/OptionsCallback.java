package callbacks;

/**
 * Cost result callbacks. onActivityResult here is this interface's own method and is unrelated to
 * Activity's.
 */
public interface OptionsCallback {
    void onCostUpdated(int cost, int fee);

    void onError(String text, int type, Object... data);

    void onActivityResult(int cost, int type, Object... data);
}
