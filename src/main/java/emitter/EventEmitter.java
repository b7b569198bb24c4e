package emitter;

public final class EventEmitter {

    private EventEmitter() {
    }

    /**
     * Untyped varargs callback; sender and receiver must agree on the order and types of the
     * arguments.
     */
    public interface Listener {
        void onEvent(Object... args);
    }
}
