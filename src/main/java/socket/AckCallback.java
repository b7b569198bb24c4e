package socket;

/**
 * SocketClient.emitWithAck calls exactly one of these, and only once.
 */
public interface AckCallback {

    void onResult(Object... args);

    void onTimeout();
}
