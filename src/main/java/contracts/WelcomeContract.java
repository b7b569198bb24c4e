package contracts;

public interface WelcomeContract<V> {
    /**
     * Returns nothing, so any result has to reach the caller by another route.
     */
    void getOptions();
}
