package socket;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import emitter.EventEmitter;
import events.EventCallback;
import io.socket.client.Ack;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import org.json.JSONObject;

public class SocketClient {

    /**
     * Milliseconds emitWithAck waits for the server's ack before it reports a timeout.
     */
    public static final long ACK_TIMEOUT = 15000;

    private final Socket socket;
    /**
     * Bound to the main looper, so ack results and timeouts are both delivered on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SocketClient(Socket socket) {
        this.socket = socket;
    }

    public SocketClient connect() {
        socket.connect();
        return this;
    }

    public SocketClient disconnect() {
        socket.disconnect();
        return this;
    }

    public boolean connected() {
        return socket.connected();
    }

    public String id() {
        return socket.id();
    }

    public SocketClient on(String event, EventEmitter.Listener listener) {
        // Registers a new wrapper around the listener that is never returned, so only off(event)
        // removes it.
        socket.on(event, listener::onEvent);
        return this;
    }

    public SocketClient off(String event) {
        socket.off(event);
        return this;
    }

    public SocketClient off(String event, Emitter.Listener listener) {
        socket.off(event, listener);
        return this;
    }

    public List<Emitter.Listener> listeners(String event) {
        return socket.listeners(event);
    }

    public SocketClient emit(String event, JSONObject data) {
        socket.emit(event, data);
        return this;
    }

    public SocketClient emit(String event, JSONObject data, EventCallback callback) {
        // Adapts EventCallback: the ack's arguments go to onSuccess, and a timeout goes to
        // onFailure.
        return emitWithAck(event, data, new AckCallback() {
            @Override
            public void onResult(Object... args) {
                callback.onSuccess(args);
            }

            @Override
            public void onTimeout() {
                callback.onFailure();
            }
        });
    }

    public SocketClient emitWithAck(String event, JSONObject data, AckCallback callback) {
        // Ack and timeout race; whichever flips this first wins and the other is dropped, so the
        // callback fires once.
        AtomicBoolean done = new AtomicBoolean(false);
        Runnable timeout = () -> {
            if (done.compareAndSet(false, true)) callback.onTimeout();
        };
        handler.postDelayed(timeout, ACK_TIMEOUT);
        socket.emit(event, new Object[]{data}, (Ack) args -> {
            if (done.compareAndSet(false, true)) {
                // Acks arrive on the socket's own thread; onResult is posted so it runs on the
                // main thread like onTimeout.
                handler.removeCallbacks(timeout);
                handler.post(() -> callback.onResult(args));
            }
        });
        return this;
    }
}
