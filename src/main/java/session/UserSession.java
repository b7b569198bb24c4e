package session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Session and settings kept in one private SharedPreferences file. Writes use apply(): they are
 * visible to later reads in this process at once and reach disk in the background.
 */
public class UserSession {

    private static final String PREFS = "passenger_session";
    /**
     * isLoggedIn is true only when status equals this value and a token is stored.
     */
    private static final int STATUS_LOGGED_IN = 2;

    private final SharedPreferences prefs;

    public UserSession(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private String str(String key, String def) {
        return prefs.getString(key, def);
    }

    private void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    private void put(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    private void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Keeps only the language. In one editor, clear() runs before the puts no matter the call
     * order, so the language written back survives.
     */
    public void clear() {
        String language = getLanguage();
        prefs.edit().clear().putString("language", language).apply();
    }

    // account

    public boolean isLoggedIn() {
        // A missing status reads as 0, which counts as logged out.
        return prefs.getInt("status", 0) == STATUS_LOGGED_IN && getToken() != null;
    }

    public void setStatus(int status) {
        put("status", status);
    }

    public void setRole(int role) {
        put("role", role);
    }

    public void setSessionId(String sessionId) {
        put("session_id", sessionId);
    }

    public void setUserId(String userId) {
        put("customer_id", userId);
    }

    public String getCustomerId() {
        return str("customer_id", null);
    }

    public String getUser() {
        return getCustomerId();
    }

    public int getCurrentId() {
        try {
            // A missing or non-numeric customer id reads as 0. For example, "42" gives 42 and
            // "abc" gives 0.
            return getCustomerId() == null ? 0 : Integer.parseInt(getCustomerId());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getToken() {
        return str("token", null);
    }

    /**
     * putString with null removes the key, so a later getToken returns null and isLoggedIn turns
     * false.
     */
    public void setToken(String token) {
        put("token", token);
    }

    /**
     * Access token and token are the same stored value.
     */
    public void setAccessToken(String accessToken) {
        setToken(accessToken);
    }

    public String getPhone() {
        return str("phone", "");
    }

    public void setPhone(String phone) {
        put("phone", phone);
    }

    public String getPhoneNumber() {
        return getPhone();
    }

    public void setPhoneNumber(String phone) {
        setPhone(phone);
    }

    public String getUserPhone() {
        return getPhone();
    }

    public String getFirstName() {
        return str("first_name", "");
    }

    public void setFirstName(String firstName) {
        put("first_name", firstName);
    }

    public String getLastName() {
        return str("last_name", "");
    }

    public void setLastName(String lastName) {
        put("last_name", lastName);
    }

    public String getEmail() {
        return str("email", "");
    }

    public void setEmail(String email) {
        put("email", email);
    }

    public String getGender() {
        return str("gender", "");
    }

    public void setGender(String gender) {
        put("gender", gender);
    }

    public void setAvatarUrl(String avatarUrl) {
        put("avatar_url", avatarUrl);
    }

    // language

    public String getLanguage() {
        // Defaults to fa_IR when no language has been stored. clear() keeps this value.
        return str("language", "fa_IR");
    }

    public void setLanguage(String language) {
        put("language", language);
    }

    public String getLocale() {
        return getLanguage();
    }

    // city and location

    public String getCityId() {
        return str("city_id", "");
    }

    public void setCityId(String cityId) {
        put("city_id", cityId);
    }

    public void setCityId(int cityId) {
        // 0 is stored as an empty string, so hasCity() is false for it. For example, 12 is stored
        // as "12".
        setCityId(cityId == 0 ? "" : String.valueOf(cityId));
    }

    public boolean hasCity() {
        return !getCityId().isEmpty();
    }

    public String getCityName() {
        return str("city_name", "");
    }

    public void setCityName(String name) {
        put("city_name", name);
    }

    public void setCityLat(String lat) {
        put("city_lat", lat);
    }

    public void setCityLng(String lng) {
        put("city_lng", lng);
    }

    public void setCitySelected(boolean selected) {
        // Choosing a city is recorded only as a pending camera move, in the same flag as
        // setMoveCameraPending.
        setMoveCameraPending(selected);
    }

    /**
     * All latitude and longitude getters read the stored city coordinates and return null when
     * they were never set.
     */
    public String getLatitude() {
        return str("city_lat", null);
    }

    public String getLongitude() {
        return str("city_lng", null);
    }

    public String getLastLatitude() {
        return getLatitude();
    }

    public String getLastLongitude() {
        return getLongitude();
    }

    public String getLastLat() {
        return getLatitude();
    }

    public String getLastLng() {
        return getLongitude();
    }

    public boolean hasLastLocation() {
        // Both coordinates must be non-null and non-empty.
        return getLatitude() != null && !getLatitude().isEmpty() && getLongitude() != null && !getLongitude().isEmpty();
    }

    public boolean isMoveCameraPending() {
        return prefs.getBoolean("move_camera_pending", false);
    }

    public void setMoveCameraPending(boolean pending) {
        put("move_camera_pending", pending);
    }

    public boolean isDepServiceEnabled() {
        // Enabled unless something stored false under this key.
        return prefs.getBoolean("dep_service_enabled", true);
    }

    // travel

    public String getTravelId() {
        return str("travel_id", null);
    }

    /**
     * Passing null removes the key, so payload() then sends an empty travel_id.
     */
    public void setTravelId(String travelId) {
        put("travel_id", travelId);
    }

    public String getCurrentTravelId() {
        return getTravelId();
    }

    public String getCurrentTravel() {
        return getTravelId();
    }

    public String getActiveTravel() {
        return getTravelId();
    }

    public String getPendingTravel() {
        return getTravelId();
    }

    public String getTravelState() {
        return str("travel_state", null);
    }

    public void setTravelState(String state) {
        put("travel_state", state);
    }

    public String getTravelStatus() {
        return getTravelState();
    }

    public void setTravelStatus(String state) {
        setTravelState(state);
    }

    public void setCanceledTravelId(String travelId) {
        put("canceled_travel_id", travelId);
    }

    public void setRideData(String rideData) {
        put("ride_data", rideData);
    }

    public String getCancelReasons() {
        return str("cancel_reasons", "");
    }

    public void setDelivery(boolean delivery) {
        put("delivery", delivery);
    }

    public boolean isDeliveryEnabled() {
        return prefs.getBoolean("delivery", false);
    }

    public String getDeliveryInfo() {
        return str("delivery_info", null);
    }

    public void setPaymentType(int type) {
        put("payment_type", type);
    }

    public boolean isReconnectPending() {
        return prefs.getBoolean("reconnect_pending", false);
    }

    public void setReconnectPending(boolean pending) {
        put("reconnect_pending", pending);
    }

    public void setStateLocked(boolean locked) {
        put("state_locked", locked);
    }

    public String getSavedStateKey() {
        return str("saved_state_key", "");
    }

    public void setSavedStateKey(String key) {
        put("saved_state_key", key);
    }

    /**
     * The state key parts are the customer id and travel id; either may be null.
     */
    public String getStateKeyPrefix() {
        return getCustomerId();
    }

    public String getStateKeySuffix() {
        return getTravelId();
    }

    // wallet

    public int getCredit() {
        return prefs.getInt("credit", 0);
    }

    public void setCredit(int credit) {
        put("credit", credit);
    }

    /**
     * The wallet, balance and credit accessors all share the single credit int, which defaults to
     * 0.
     */
    public void setWallet(int wallet) {
        setCredit(wallet);
    }

    public void updateCredit(int credit) {
        setCredit(credit);
    }

    public int getWalletBalance() {
        return getCredit();
    }

    public int getWalletCredit() {
        return getCredit();
    }

    public int getBalance() {
        return getCredit();
    }

    public void setWalletEnabled(boolean enabled) {
        put("wallet_enabled", enabled);
    }

    // app state and config

    public boolean isAppOpen() {
        return prefs.getBoolean("app_open", false);
    }

    public void setAppOpen(boolean open) {
        put("app_open", open);
    }

    public void setLaunchHandled(boolean handled) {
        put("launch_handled", handled);
    }

    public void setLaunchNotified(boolean notified) {
        put("launch_notified", notified);
    }

    public void setNotificationsEnabled(boolean enabled) {
        put("notifications_enabled", enabled);
    }

    public void setIntroShown(boolean shown) {
        put("intro_shown", shown);
    }

    public void setFavoritesChanged(boolean changed) {
        // Favourite changes share the reconnect_pending flag, so setting one changes the other.
        setReconnectPending(changed);
    }

    public void setTravelOptionsEnabled(boolean enabled) {
        put("travel_options_enabled", enabled);
    }

    /**
     * The defaults here apply until setLinkName or setLinkUrl store a value.
     */
    public String getMapProvider() {
        return str("map_provider", "mapbox");
    }

    public String getStyleUrl() {
        return str("style_url", "asset://map_style.json");
    }

    public boolean shouldStartMapOnCreate() {
        return prefs.getBoolean("start_map_on_create", true);
    }

    public String getTermsUrl() {
        return str("terms_link", "");
    }

    public void setTermsLink(String link) {
        put("terms_link", link);
    }

    public String getSupportPhone() {
        return str("support_phone", "");
    }

    public void setSupportPhone(String phone) {
        put("support_phone", phone);
    }

    public void setPassengerSupport(String phone) {
        setSupportPhone(phone);
    }

    /**
     * setLinkName writes map_provider and setLinkUrl writes style_url, so they change what
     * getMapProvider and getStyleUrl return.
     */
    public void setLinkName(String name) {
        put("map_provider", name);
    }

    public void setLinkUrl(String url) {
        put("style_url", url);
    }

    public void setExtraConfig(String extraConfig) {
        put("extra_config", extraConfig);
    }

    public void setUpdatePackageName(String packageName) {
        put("update_package_name", packageName);
    }

    public String getApkSize() {
        return str("apk_size", "");
    }

    /**
     * Writes apk_size, the key getApkSize reads.
     */
    public void setDownloadSize(String size) {
        put("apk_size", size);
    }
}
