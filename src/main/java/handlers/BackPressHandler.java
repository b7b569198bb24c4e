package handlers;

public interface BackPressHandler {
    /**
     * Called on back press; the implementer decides what happens.
     */
    void handleBackPress();
}
