package testsupport;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Starts the backend stand-in (stubs/server, standin.StandInServer) once per test JVM and talks to it over HTTP.
 * It runs in this JVM in its own class loader (outside Robolectric's sandbox), or as a child JVM when the system
 * property standin.mode=jvm is set. start() also resets its state and points passenger.server.url at it.
 */
public final class StandIn {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * Each class loader has its own static field. The running server is shared through system
     * properties instead.
     */
    private static StandIn shared;

    public final int port;
    public final String url;
    private Object server;
    private Process process;
    private final OkHttpClient http = new OkHttpClient.Builder().readTimeout(10, TimeUnit.SECONDS).build();

    private StandIn(int port) {
        this.port = port;
        this.url = "http://127.0.0.1:" + port;
    }

    public static synchronized StandIn start() {
        // Every start() resets the state, so each test begins from a clean server.
        running().reset();
        return shared;
    }

    /** The stand-in, started if it is not yet, with its state as it is; passenger.server.url points at it. */
    public static synchronized StandIn running() {
        // System properties are one per JVM, unlike static fields. So a StandIn loaded in
        // Robolectric's sandbox and one loaded outside it find the same server.
        if (shared == null) shared = fromOtherLoader();
        if (shared == null) {
            shared = "jvm".equals(System.getProperty("standin.mode")) ? childJvm() : inProcess();
            // The server object or its Process is published for other loaders; the port goes
            // separately as a string.
            System.getProperties().put(StandIn.class.getName(), shared.server != null ? shared.server : shared.process);
            System.setProperty(StandIn.class.getName() + ".port", String.valueOf(shared.port));
        }
        // Set on every call, including when the server was found, so this loader's App sees the
        // address.
        System.setProperty("passenger.server.url", shared.url);
        return shared;
    }

    /** The server another class loader of this JVM (e.g. Robolectric's sandbox) already started, if any. */
    private static StandIn fromOtherLoader() {
        Object running = System.getProperties().get(StandIn.class.getName());
        String port = System.getProperty(StandIn.class.getName() + ".port");
        // If either property is missing, no other loader has started a server.
        if (running == null || port == null) return null;
        StandIn standIn = new StandIn(Integer.parseInt(port));
        // Whether this holds a Process or a server object decides how down() and up() act.
        if (running instanceof Process) standIn.process = (Process) running;
        else standIn.server = running;
        return standIn;
    }

    private static List<URL> classpath() {
        // Under Maven Surefire the test classpath is in surefire.test.class.path; otherwise
        // java.class.path is used.
        String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        List<URL> urls = new ArrayList<>();
        for (String entry : cp.split(File.pathSeparator)) {
            try {
                urls.add(new File(entry).toURI().toURL());
            } catch (MalformedURLException e) {
                throw new IllegalStateException(e);
            }
        }
        return urls;
    }

    private static StandIn inProcess() {
        try {
            // With the platform loader as parent, the server and its libraries load anew from the
            // classpath. None of them is shared with Robolectric's sandbox.
            ClassLoader loader = new URLClassLoader(classpath().toArray(new URL[0]), ClassLoader.getPlatformClassLoader());
            Class<?> type = Class.forName("standin.StandInServer", true, loader);
            // Port 0 lets the system pick a free port; getPort() reads the one chosen.
            Object server = type.getConstructor(int.class).newInstance(0);
            type.getMethod("start").invoke(server);
            // The server is stopped at JVM exit. A failure is ignored because the JVM is ending
            // anyway.
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                try {
                    type.getMethod("stop").invoke(server);
                } catch (ReflectiveOperationException ignored) {
                }
            }));
            StandIn standIn = new StandIn((Integer) type.getMethod("getPort").invoke(server));
            standIn.server = server;
            return standIn.awaitUp();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot start the stand-in", e);
        }
    }

    private static StandIn childJvm() {
        // A free port is found and the socket closed, so the child JVM can bind that port.
        try (ServerSocket s = new ServerSocket(0)) {
            int port = s.getLocalPort();
            s.close();
            StandIn standIn = new StandIn(port);
            standIn.process = launch(port);
            return standIn.awaitUp();
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stand-in", e);
        }
    }

    private static Process launch(int port) {
        try {
            StringBuilder cp = new StringBuilder();
            // Classpath URLs are turned back into file paths, joined by the platform separator.
            for (URL u : classpath()) cp.append(cp.length() == 0 ? "" : File.pathSeparator).append(new File(u.toURI()).getPath());
            // inheritIO sends the child's output, including the codes it prints, to the test
            // output.
            Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", cp.toString(),
                    "standin.StandInServer", String.valueOf(port)).inheritIO().start();
            // The child JVM is destroyed at exit so it does not outlive the tests.
            Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
            return p;
        } catch (Exception e) {
            throw new IllegalStateException("cannot start the stand-in", e);
        }
    }

    /** Takes the server off the network (REST and socket), to play a lost connection. */
    public synchronized void down() {
        try {
            // The server's class comes from another loader, so it is stopped by reflection; a
            // child JVM is destroyed instead.
            if (server != null) server.getClass().getMethod("stop").invoke(server);
            else if (process != null) process.destroy();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Brings the server back on the same port (in-process it keeps its state; a child JVM starts afresh). */
    public synchronized void up() {
        try {
            if (server != null) server.getClass().getMethod("start").invoke(server);
            else if (process != null) {
                // Waiting for the old process to end frees its port before the new one binds it.
                process.waitFor();
                process = launch(port);
                // The property is updated so StandIn in other loaders finds the new process.
                System.getProperties().put(StandIn.class.getName(), process);
            }
            awaitUp();
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private StandIn awaitUp() {
        // Polls every 100 ms for up to 20 s. After that, the last failure is thrown.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            try {
                get("control/state");
                return this;
            } catch (RuntimeException e) {
                if (System.currentTimeMillis() > end) throw e;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ie) {
                    throw new IllegalStateException(ie);
                }
            }
        }
    }

    private JsonElement call(Request request) {
        try (Response r = http.newCall(request).execute()) {
            // The whole body is parsed as JSON. Both a connection failure and a non-JSON body
            // raise RuntimeExceptions, which awaitUp retries.
            return JsonParser.parseString(r.body().string());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public JsonElement get(String path) {
        return call(new Request.Builder().url(url + "/" + path).build());
    }

    public JsonElement post(String path, JsonObject body) {
        return call(new Request.Builder().url(url + "/" + path).post(RequestBody.create(JSON, body.toString())).build());
    }

    /** A REST call of the app's API (api/passenger/&lt;method&gt;). */
    public JsonObject rest(String method, JsonObject body) {
        return post("api/passenger/" + method, body).getAsJsonObject();
    }

    public void reset() {
        post("control/reset", new JsonObject());
    }

    /** What the stand-in received (REST methods and socket events), optionally only those of one name. */
    public JsonArray received(String name) {
        // A null name lists everything received.
        return get("control/received" + (name == null ? "" : "?name=" + name)).getAsJsonArray();
    }

    /** The payload of the last call or event of that name, or null. */
    public JsonObject lastReceived(String name) {
        JsonArray all = received(name);
        // Gives the payload of the last entry; entries are in the order received.
        return all.size() == 0 ? null : all.get(all.size() - 1).getAsJsonObject().getAsJsonObject("payload");
    }

    public JsonObject state() {
        return get("control/state").getAsJsonObject();
    }

    /** The verification code the stand-in generated (and printed) for a phone number such as 989121234567. */
    public String code(String phone) {
        JsonElement code = get("control/code?phone=" + phone).getAsJsonObject().get("code");
        return code == null || code.isJsonNull() ? null : code.getAsString();
    }

    /** Plays the driver's side: accept (a reservation), confirm, move, arrive, start, finish, pay, cancel, support_cancel, put_off, not_found, offline. */
    public JsonObject driver(String action, String travelId) {
        JsonObject body = new JsonObject();
        // With a null travelId the body is empty, for actions on no particular travel.
        if (travelId != null) body.addProperty("travel_id", travelId);
        return post("control/driver/" + action, body).getAsJsonObject();
    }

    /** Marks a top-up transaction paid at the payment gateway stand-in. */
    public JsonObject pay(String transactionId) {
        JsonObject body = new JsonObject();
        body.addProperty("transaction_id", transactionId);
        return post("control/pay", body).getAsJsonObject();
    }

    /** Merges values into the server's config (e.g. {"checkupdate":{"result":"force_update"}}). */
    public JsonObject config(JsonObject values) {
        return post("control/config", values).getAsJsonObject();
    }

    /** Registers (if new) and verifies a customer; returns the verify answer's result with customer_id and token. */
    public JsonObject signIn(String phone, String name, String family) {
        JsonObject req = new JsonObject();
        req.addProperty("phone_number", phone);
        req.addProperty("caller_number", "");
        req.addProperty("name", name);
        req.addProperty("family", family);
        req.addProperty("sex", "male");
        req.addProperty("email", "");
        rest("user_request", req);
        JsonObject verify = new JsonObject();
        verify.addProperty("phone_number", phone);
        verify.addProperty("code", code(phone));
        return rest("verify_code", verify).getAsJsonObject("result");
    }
}
