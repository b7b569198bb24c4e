package events;

/**
 * Process-wide bus holding a single listener. Calling setListener replaces any earlier listener.
 */
public class EventBus {

    public interface Listener {
        void clearAllFragments();
    }

    public interface BusListener {
        void clearSelection();
    }

    public interface EventListener {
        void onEvent();
    }

    private static EventBus instance;

    private Object listener;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized EventBus getInstance() {
        if (instance == null)
            instance = new EventBus();
        return instance;
    }

    public static EventBus getDefault() {
        return getInstance();
    }

    public void setListener(Object listener) {
        this.listener = listener;
    }

    /**
     * The event code is never inspected. A listener that implements both Listener and
     * EventListener gets clearAllFragments first, then onEvent.
     */
    public void post(int event) {
        if (listener instanceof Listener)
            ((Listener) listener).clearAllFragments();
        if (listener instanceof EventListener)
            ((EventListener) listener).onEvent();
    }

    public void reset() {
        if (listener instanceof BusListener)
            ((BusListener) listener).clearSelection();
    }

    public void clear() {
        // The listener stays for the next reset(); its fragment drops it with setListener(null)
    }
}
