package socket;

import java.net.URISyntaxException;

import io.socket.client.IO;
import okhttp3.OkHttpClient;

/**
 * Static entry points to io.socket IO; the private constructor means it is never instantiated.
 */
public final class SocketConnector {

    private SocketConnector() {
    }

    public static class Options extends IO.Options {
    }

    /**
     * These defaults apply to sockets created after the call, so set them before socket().
     */
    public static void setDefaultWebSocketFactory(OkHttpClient client) {
        IO.setDefaultOkHttpWebSocketFactory(client);
    }

    public static void setDefaultCallFactory(OkHttpClient client) {
        IO.setDefaultOkHttpCallFactory(client);
    }

    public static SocketClient socket(String url, Options options) throws URISyntaxException {
        return new SocketClient(IO.socket(url, options));
    }
}
