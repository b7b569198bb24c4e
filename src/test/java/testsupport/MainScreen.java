package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import geo.LatLng2;
import ir.hi.passenger.R;
import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.application.App;
import session.UserSession;

/** Drives the signed-in main screen (MainActivity) against the backend stand-in. */
public final class MainScreen {

    public static final String PHONE = "989121112233";

    /** The stand-in started by the last signIn call. */
    public static StandIn standIn;

    private MainScreen() {
    }

    /** Starts the stand-in, signs a user in there, puts the session in place; grants location if asked. */
    public static JsonObject signIn(int playServices, boolean grantLocation) {
        standIn = StandIn.start();
        JsonObject r = standIn.signIn(PHONE, "Reza", "Karimi");
        App app = (App) RuntimeEnvironment.getApplication();
        UserSession s = app.sessionManager;
        // The session is written directly, so MainActivity starts signed in without the sign-in
        // screens.
        s.setStatus(2);
        // text() gives "" for a missing key, so an absent field is stored as empty, not null.
        s.setPhone(text(r, "phone"));
        s.setAccessToken(text(r, "token"));
        s.setUserId(text(r, "customer_id"));
        s.setFirstName(text(r, "name"));
        s.setLastName(text(r, "family"));
        s.setSessionId(text(r, "session_id"));
        // answer is static and stays set after this call, for later tests too, until something
        // sets it again.
        PlayServicesShadow.answer = playServices;
        // Play services code checks this meta-data key in the manifest. Robolectric's package info
        // may have no meta-data Bundle, so one is created.
        android.content.pm.ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) info.metaData = new Bundle();
        info.metaData.putInt("com.google.android.gms.version", GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        // A test that passes false sees the app without location permission.
        if (grantLocation)
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return r;
    }

    /** Creates, starts and resumes MainActivity (map not yet awaited). */
    public static MainActivity launch() {
        // setup() runs create, start, resume and makes the activity visible.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** signIn with location granted, then launch. */
    public static MainActivity start(int playServices) {
        signIn(playServices, true);
        return launch();
    }

    /** A signed-in MainActivity whose map is ready (fails if it does not get there). */
    public static MainActivity signedIn() throws InterruptedException {
        MainActivity main = start(ConnectionResult.SUCCESS);
        check(await(main::isMapReady), "map ready");
        return main;
    }

    /** Runs the main looper, its clock keeping pace with real time (network answers), until cond holds, up to ~10 s. */
    public static boolean await(BooleanSupplier cond) throws InterruptedException {
        // 200 rounds of a 50 ms looper step plus a 50 ms real sleep. That is about 10 s each of
        // looper clock and wall time, so network threads get real time to answer. It returns the
        // last result instead of failing.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (cond.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return cond.getAsBoolean();
    }

    /** Runs the main looper for about a second (camera animations and pending answers finish). */
    public static void settle() throws InterruptedException {
        // 20 rounds × 50 ms gives about 1 s of looper clock and 1 s of real time.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** The text of a visible TextView with that id, or "" when it is absent or hidden. */
    public static String shown(MainActivity main, int id) {
        View v = main.findViewById(id);
        // Returning "" instead of null lets callers compare with equals directly.
        return v instanceof TextView && v.isShown() ? ((TextView) v).getText().toString() : "";
    }

    /** Moves the map centre to a point, waits until the stand-in's address for it shows (origin/destination panel); returns it. */
    public static String pinAt(MainActivity main, double lat, double lng) throws InterruptedException {
        // Settling first lets earlier camera moves and their address requests finish before the
        // count is taken.
        settle();
        // searchState 0 shows the origin field; any other state shows the destination field.
        int id = main.searchState == 0 ? R.id.mf_source_address : R.id.mf_destination_address;
        // Only a request arriving after this count proves the move asked for an address.
        int before = standIn.received("center_marker_address").size();
        main.moveCameraTo(new LatLng2(lat, lng));
        check(await(() -> standIn.received("center_marker_address").size() > before), "address asked");
        String expected = text(standIn.rest("center_marker_address", point(lat, lng)).getAsJsonObject("result"), "place_name");
        check(await(() -> expected.equals(shown(main, id))), "address shown: " + expected);
        return expected;
    }

    /** Pin at the origin and confirm it, then the same for the destination (ends in the service-type step). */
    public static void chooseRoute(MainActivity main, double oLat, double oLng, double dLat, double dLng) throws InterruptedException {
        pinAt(main, oLat, oLng);
        main.findViewById(R.id.chooseLocationButton).performClick();
        check(await(() -> main.searchState == 1), "destination step");
        pinAt(main, dLat, dLng);
        main.findViewById(R.id.chooseLocationButton).performClick();
        check(await(() -> main.searchState == 2), "service step");
    }

    /** Waits until the app asked the stand-in for a cost and a cost shows; returns the cost text. */
    public static String awaitCost(MainActivity main) throws InterruptedException {
        // While waiting, the popup shows this text, which must not pass as a cost.
        String calculating = main.getString(R.string.calculatCost);
        check(await(() -> standIn.received("travel_cost").size() > 0
                && !shown(main, R.id.request_travel_popup_cost_txt).isEmpty()
                && !calculating.equals(shown(main, R.id.request_travel_popup_cost_txt))), "cost shown");
        return shown(main, R.id.request_travel_popup_cost_txt);
    }

    private static JsonObject point(double lat, double lng) {
        JsonObject o = new JsonObject();
        // Coordinates go as strings, longitude under the key "lan", like the request the app
        // makes.
        o.addProperty("lat", String.valueOf(lat));
        o.addProperty("lan", String.valueOf(lng));
        o.addProperty("customer_id", ((App) RuntimeEnvironment.getApplication()).sessionManager.getCustomerId());
        o.addProperty("token", ((App) RuntimeEnvironment.getApplication()).sessionManager.getToken());
        return o;
    }

    /** Saves a travel as the signed-in user orders it (Mir Mohanna Mall to Kish Airport, cash), then plays the driver's actions; its id. */
    public static String saveTravel(JsonObject user, String discountCode, String... actions) {
        JsonObject req = new JsonObject();
        req.addProperty("customer_id", text(user, "customer_id"));
        req.addProperty("token", text(user, "token"));
        req.addProperty("service_type_id", "eco");
        req.addProperty("source_lat", 26.5355);
        req.addProperty("source_lan", 54.0196);
        req.addProperty("destination_lat", 26.5261);
        req.addProperty("destination_lan", 53.9803);
        req.addProperty("payment_type", "cash");
        req.addProperty("discount_code", discountCode);
        // Gives "" when the answer has no travel_id.
        String id = text(standIn.rest("save_travel", req).getAsJsonObject("result"), "travel_id");
        // Actions are played in the given order, all on this one travel.
        for (String a : actions) standIn.driver(a, id);
        return id;
    }

    private static void check(boolean ok, String what) {
        // AssertionError makes JUnit report a failure rather than an error.
        if (!ok) throw new AssertionError("main screen: no " + what);
    }

    static String text(JsonObject o, String key) {
        // A null object, a missing key or a JSON null all give "".
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
