package ir.lorrilix.passenger.utils;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.Disposable;

public class RequestManager {

    private final Map<String, Disposable> requests = new HashMap<>();

    /**
     * At most one request per tag. Adding disposes the request already stored under that tag.
     */
    public synchronized void add(String tag, Disposable request) {
        cancelRequest(tag);
        requests.put(tag, request);
    }

    public void addRequest(String tag, Disposable request) {
        add(tag, request);
    }

    public synchronized void cancelRequest(String tag) {
        Disposable old = requests.remove(tag);
        if (old != null && !old.isDisposed()) old.dispose();
    }

    /**
     * Disposes every request, then empties the map. The manager stays usable. clearAll and dispose
     * are aliases.
     */
    public synchronized void clear() {
        for (Disposable d : requests.values()) {
            if (!d.isDisposed()) d.dispose();
        }
        requests.clear();
    }

    public void clearAll() {
        clear();
    }

    public void dispose() {
        clear();
    }
}
