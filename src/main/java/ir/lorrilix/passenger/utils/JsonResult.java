package ir.lorrilix.passenger.utils;

import org.json.JSONObject;

/**
 * Holder for a keyed result. The one-argument constructor leaves message, payload and extras null
 * and enabled false.
 */
public class JsonResult {
    public String key, message = null;
    public JSONObject payload = null, extras = null;
    public boolean enabled;

    /**
     * Instantiates a new Json result.
     *
     * @param key     the key
     * @param message the message
     * @param payload the payload
     * @param extras  the extras
     * @param enabled the enabled
     */
    public JsonResult(String key, String message, JSONObject payload, JSONObject extras, boolean enabled) {
        this.key = key;
        this.message = message;
        this.payload = payload;
        this.extras = extras;
        this.enabled = enabled;
    }

    /**
     * Instantiates a new Json result.
     *
     * @param key the key
     */
    public JsonResult(String key) {
        this.key = key;
    }
}
