// Backend stand-in (stubs/server): one port serving the REST API (api/passenger/*), Socket.IO, control calls and static files.
package standin;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketConfig;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.scheduler.CancelableScheduler;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpUtil;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;

/**
 * The backend stand-in. REST and Socket.IO share one port, as the app has one server address:
 * plain HTTP requests are answered by a handler placed before netty-socketio's own handlers.
 * Socket requests (each one JSON object with customer_id and token, answered by ack): customer_opened_reconnect and
 * customer_app_open (travel_data, taxi_data, appoption), customer_check_travel, customer_confirm_travel ({result:{result}}),
 * customer_cancel_travel {travel_id, feedback} (bool), customer_finalize_travel, customer_apply_discount,
 * customer_check_discount (bool), customer_change_payment_type {payment_type} ({result}), customer_taxi_location
 * ({result, taxi_location}), customer_sos_request (bool). Driver events it emits: {result, travel_data, taxi_data}.
 */
public class StandInServer {

    public static final int DEFAULT_PORT = 38017;
    static final String[] SOCKET_EVENTS = {"customer-connected", "customer_socket_id", "customer_opened_reconnect",
            "customer_closed_reconnect", "customer_app_open", "customer_check_travel", "customer_confirm_travel",
            "customer_cancel_travel", "customer_finalize_travel", "customer_apply_discount", "customer_check_discount",
            "customer_change_payment_type", "customer_taxi_location", "customer_sos_request", "customer_disconnect"};

    private final int port;
    private final Backend backend;
    private final Map<String, Set<SocketIOClient>> clientsByCustomer = new ConcurrentHashMap<>();
    private SocketIOServer server;

    public StandInServer(int port) {
        this.port = port == 0 ? freePort() : port;
        this.backend = new Backend("http://127.0.0.1:" + this.port);
        backend.pusher = this::push;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StandInServer s = new StandInServer(port).start();
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("stand-in listening on http://127.0.0.1:" + s.getPort());
    }

    static int freePort() {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getPort() {
        return port;
    }

    public String getUrl() {
        return "http://127.0.0.1:" + port;
    }

    public Backend backend() {
        return backend;
    }

    public StandInServer start() {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.setHttpCompression(false);
        config.setWebsocketCompression(false);
        config.setRandomSession(true);
        SocketConfig socketConfig = new SocketConfig();
        socketConfig.setReuseAddress(true);
        config.setSocketConfig(socketConfig);
        server = new SocketIOServer(config);
        releaseDefaultInitializer(server);
        server.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void addSocketioHandlers(ChannelPipeline pipeline) {
                super.addSocketioHandlers(pipeline);
                pipeline.addBefore(PACKET_HANDLER, "standinHttp", new HttpHandler());
            }
        });
        server.addConnectListener(client -> backend.record("socket", "connect", new JsonObject()));
        server.addDisconnectListener(client -> {
            backend.record("socket", "disconnect", new JsonObject());
            for (Set<SocketIOClient> set : clientsByCustomer.values()) set.remove(client);
        });
        for (String event : SOCKET_EVENTS)
            server.addEventListener(event, Object.class, (client, data, ack) -> onEvent(event, client, data, ack));
        server.start();
        return this;
    }

    /** Stops the timer of the channel initializer that setPipelineFactory replaces (it would never be stopped). */
    private static void releaseDefaultInitializer(SocketIOServer server) {
        try {
            Field factory = SocketIOServer.class.getDeclaredField("pipelineFactory");
            factory.setAccessible(true);
            Field scheduler = SocketIOChannelInitializer.class.getDeclaredField("scheduler");
            scheduler.setAccessible(true);
            ((CancelableScheduler) scheduler.get(factory.get(server))).shutdown();
        } catch (ReflectiveOperationException ignored) {
        }
    }

    public void stop() {
        if (server != null) server.stop();
        server = null;
    }

    private void onEvent(String event, SocketIOClient client, Object data, AckRequest ack) {
        JsonElement tree = Backend.GSON.toJsonTree(data);
        JsonObject body = tree != null && tree.isJsonObject() ? tree.getAsJsonObject() : new JsonObject();
        if (tree != null && !tree.isJsonObject() && !tree.isJsonNull()) body.add("value", tree);
        String customer = Backend.str(body, "customer_id");
        if (customer != null) {
            for (Set<SocketIOClient> set : clientsByCustomer.values()) set.remove(client);
            clientsByCustomer.computeIfAbsent(customer, c -> ConcurrentHashMap.newKeySet()).add(client);
        }
        Object[] answer = backend.socket(event, body);
        if (ack.isAckRequested()) {
            Object[] plain = new Object[answer.length];
            for (int i = 0; i < answer.length; i++)
                plain[i] = answer[i] instanceof JsonElement ? plain((JsonElement) answer[i]) : answer[i];
            ack.sendAckData(plain);
        }
    }

    private void push(String customerId, JsonObject event) {
        Set<SocketIOClient> clients = clientsByCustomer.get(customerId);
        String name = event.get("event").getAsString();
        Object payload = plain(event.get("payload"));
        if (clients != null)
            for (SocketIOClient c : clients) c.sendEvent(name, payload);
    }

    /** Gson tree to plain maps, lists and values, for the socket encoder. */
    static Object plain(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) m.put(x.getKey(), plain(x.getValue()));
            return m;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) l.add(plain(x));
            return l;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isNumber()) {
            double d = p.getAsDouble();
            if (d == Math.rint(d) && Math.abs(d) < 1e15) return (long) d;
            return d;
        }
        return p.getAsString();
    }

    // ---------------------------------------------------------------- HTTP

    final class HttpHandler extends ChannelInboundHandlerAdapter {
        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
            if (!(msg instanceof FullHttpRequest)) {
                ctx.fireChannelRead(msg);
                return;
            }
            FullHttpRequest request = (FullHttpRequest) msg;
            QueryStringDecoder query = new QueryStringDecoder(request.uri());
            String path = query.path();
            if (path.startsWith(config().getContext())) {
                ctx.fireChannelRead(msg);
                return;
            }
            try {
                String body = request.content().toString(StandardCharsets.UTF_8);
                Map<String, String> headers = new LinkedHashMap<>();
                for (Map.Entry<String, String> h : request.headers()) headers.put(h.getKey().toLowerCase(), h.getValue());
                Map<String, String> params = new LinkedHashMap<>();
                for (Map.Entry<String, List<String>> p : query.parameters().entrySet()) params.put(p.getKey(), p.getValue().get(0));
                Reply reply = handle(request.method().name(), path, body, headers, params);
                FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1,
                        HttpResponseStatus.valueOf(reply.status), Unpooled.wrappedBuffer(reply.body));
                response.headers().set(HttpHeaderNames.CONTENT_TYPE, reply.type);
                response.headers().set(HttpHeaderNames.CONTENT_LENGTH, reply.body.length);
                boolean keepAlive = HttpUtil.isKeepAlive(request);
                if (keepAlive) response.headers().set(HttpHeaderNames.CONNECTION, "keep-alive");
                if (keepAlive) ctx.writeAndFlush(response);
                else ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
            } finally {
                request.release();
            }
        }
    }

    private Configuration config() {
        return server.getConfiguration();
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(int status, JsonElement e) {
            return new Reply(status, "application/json; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Reply text(int status, String type, String s) {
            return new Reply(status, type + "; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
        }
    }

    Reply handle(String method, String path, String body, Map<String, String> headers, Map<String, String> params) throws IOException {
        if (path.startsWith("/api/passenger/")) {
            JsonObject answer = backend.rest(path.substring("/api/passenger/".length()), Backend.parse(body), headers);
            return answer == null ? Reply.json(404, Backend.refuse("unknown method")) : Reply.json(200, answer);
        }
        if (path.startsWith("/control/")) return control(path.substring("/control/".length()), Backend.parse(body), params);
        if (path.equals("/gateway/pay")) {
            JsonObject p = backend.gatewayStatus(params.get("transaction_id"));
            String state = !p.has("paid") ? "unknown transaction" : Backend.bool(p, "paid") ? "paid" : "not paid yet";
            return Reply.text(200, "text/html", "<html><body><h1>Payment gateway (stand-in)</h1><p>Transaction "
                    + params.get("transaction_id") + ": " + state + (p.has("amount") ? ", amount " + p.get("amount") : "")
                    + "</p></body></html>");
        }
        if (path.startsWith("/download/")) {
            String name = path.substring("/download/".length());
            byte[] apk = ("stand-in package " + name + " of " + backend.config.getAsJsonObject("checkupdate").get("package_name")
                    .getAsString()).getBytes(StandardCharsets.UTF_8);
            apk = java.util.Arrays.copyOf(apk, Math.max(apk.length, backend.config.get("apk_size").getAsInt()));
            return new Reply(200, "application/vnd.android.package-archive", apk);
        }
        if (path.startsWith("/styles/")) {
            JsonObject style = new JsonObject();
            style.addProperty("version", 8);
            style.addProperty("name", path.substring("/styles/".length()));
            style.add("sources", new JsonObject());
            style.add("layers", new JsonArray());
            return Reply.json(200, style);
        }
        String lower = path.toLowerCase();
        if (lower.endsWith(".png") || lower.endsWith(".gif") || lower.endsWith(".jpg")) {
            String format = lower.endsWith(".gif") ? "gif" : lower.endsWith(".jpg") ? "jpg" : "png";
            return new Reply(200, "image/" + ("jpg".equals(format) ? "jpeg" : format), image(path, format));
        }
        if (path.equals("/terms") || path.equals("/about") || path.equals("/company") || path.startsWith("/share/")
                || path.startsWith("/invite/")) {
            String text = path.startsWith("/share/")
                    ? "Travel " + path.substring(7) + ": " + backend.state().getAsJsonObject("travels")
                    .getAsJsonObject(path.substring(7))
                    : backend.config.getAsJsonObject("about_us").get("text").getAsString();
            return Reply.text(200, "text/html", "<html><body><p>" + text + "</p></body></html>");
        }
        return Reply.json(404, Backend.refuse("not found: " + path));
    }

    /** An image for any path: a square whose colour comes from the path. */
    static byte[] image(String path, String format) throws IOException {
        BufferedImage img = new BufferedImage(32, 32, "jpg".equals(format) ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(path.hashCode() | 0xff000000, true));
        g.fillOval(2, 2, 28, 28);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    /**
     * Control calls for tests and tries:
     * POST reset; GET received[?name=]; GET state; GET code?phone=; POST driver/{accept|confirm|move|arrive|start|finish|pay|cancel|
     * support_cancel|put_off|not_found|offline} {travel_id?, lat?, lan?}; POST pay {transaction_id}; POST config {...};
     * POST message {customer, title, text}.
     */
    Reply control(String action, JsonObject body, Map<String, String> params) {
        switch (action) {
            case "reset":
                backend.reset();
                return Reply.json(200, Backend.ok(true));
            case "received": {
                JsonArray list = new JsonArray();
                String name = params.containsKey("name") ? params.get("name") : Backend.str(body, "name");
                for (JsonObject r : backend.received())
                    if (name == null || name.equals(r.get("name").getAsString())) list.add(r);
                return Reply.json(200, list);
            }
            case "state":
                return Reply.json(200, backend.state());
            case "code": {
                String phone = params.containsKey("phone") ? params.get("phone") : Backend.str(body, "phone");
                JsonObject r = Backend.ok(backend.codeFor(phone) != null);
                r.addProperty("code", backend.codeFor(phone));
                return Reply.json(200, r);
            }
            case "pay":
                return Reply.json(200, backend.payTransaction(Backend.str(body, "transaction_id")));
            case "config":
                return Reply.json(200, backend.configure(body));
            case "message":
                return Reply.json(200, backend.addMessage(Backend.str(body, "customer"), Backend.str(body, "title"),
                        Backend.str(body, "text")));
            default:
                if (action.startsWith("driver/"))
                    return Reply.json(200, backend.driver(action.substring(7), Backend.str(body, "travel_id"), body));
                return Reply.json(404, Backend.refuse("unknown control " + action));
        }
    }
}
