package config;

import ir.lorrilix.passenger.application.App;

public class ClientConfig {

    public static final long CONNECT_TIMEOUT = 20;
    public static final long READ_TIMEOUT = 30;
    public static final long WRITE_TIMEOUT = 30;
    /**
     * 10 * 1024 * 1024 = 10,485,760, which is 10 MiB when counted in bytes.
     */
    public static final long CACHE_SIZE = 10 * 1024 * 1024;

    private final String serverUrl;
    private final String apiKey;

    /**
     * Reads App's static fields when the object is constructed, so later changes to them are not
     * seen.
     */
    public ClientConfig() {
        this(App.socketUrl, App.apiKey);
    }

    public ClientConfig(String serverUrl, String apiKey) {
        this.serverUrl = serverUrl;
        this.apiKey = apiKey;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    /**
     * Adds one trailing slash only when missing, so "a/b" becomes "a/b/" and "a/b/" stays as it
     * is. Throws NullPointerException if serverUrl is null.
     */
    public String getBaseUrl() {
        return serverUrl.endsWith("/") ? serverUrl : serverUrl + "/";
    }

    public String getApiKey() {
        return apiKey;
    }
}
