package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.map.BaseMapFragment;
import geo.LatLng2;
import ir.hi.passenger.R;
import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.activities.FavoriteLocationViewerActivity;
import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.application.App;
import session.UserSession;
import testsupport.MainScreen;

@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

    private static final double[] DAMOON_MALL = {26.5376, 54.0168};
    private static final double[] KISH_AIRPORT = {26.5261, 53.9803};
    private static final double[] MARJAN_BEACH = {26.5425, 54.0317};

    @Test
    public void deniedLocationShowsTheRationaleAndGrantedGoesOnToTheMap() throws Exception {
        // Signed in with false here. The test then expects the activity to ask for location itself
        // on launch.
        MainScreen.signIn(ConnectionResult.SUCCESS, false);
        MainActivity main = MainScreen.launch();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertNotNull("location asked for", asked);
        assertTrue(List.of(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));

        // Every asked permission is marked as one that needs a rationale, so the denial below
        // leads to the rationale dialog and not to a silent stop.
        for (String p : asked.requestedPermissions)
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results(asked, PackageManager.PERMISSION_DENIED));
        String rationale = main.getString(R.string.permissionRequest3);
        assertTrue("rationale shown", MainScreen.await(() -> dialogWith(rationale) != null));

        // The package manager grants before the second result arrives, so any check the activity
        // makes on that result sees the permissions granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        dialogWith(rationale).dismiss();
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results(asked, PackageManager.PERMISSION_GRANTED));
        assertTrue("map ready", MainScreen.await(main::isMapReady));
        assertEquals("Damoon Mall", MainScreen.pinAt(main, DAMOON_MALL[0], DAMOON_MALL[1]));
        // Once location is granted, the rationale must not come back.
        assertNull(dialogWith(rationale));
    }

    @Test
    public void withoutACityThePickerOpensFiltersAndSetsTheChosenCity() throws Exception {
        MainScreen.signIn(ConnectionResult.SUCCESS, true);
        // With multicity true in the config, a user who has no city is sent to the city picker on
        // launch.
        JsonObject multicity = new JsonObject();
        multicity.addProperty("multicity", true);
        MainScreen.standIn.config(multicity);
        MainActivity main = MainScreen.launch();
        // This waits for all three cities and not just the open picker, because the list fills
        // after the controller appears.
        assertTrue("picker open", MainScreen.await(() -> main.hasRequest("select_city_controller")
                && texts(main.findViewById(R.id.csc_city_list), R.id.search_row_address).size() == 3));

        List<String> names = texts(main.findViewById(R.id.csc_city_list), R.id.search_row_address);
        // The list shows English or Persian names, as the app's language is. Typing the first
        // three characters must narrow the three cities to this one.
        String tehran = names.contains("Tehran") ? "Tehran" : "تهران";
        ((EditText) main.findViewById(R.id.controllers_host).findViewById(R.id.search_autocomplete)).setText(tehran.substring(0, 3));
        assertTrue("filtered", MainScreen.await(() -> List.of(tehran).equals(texts(main.findViewById(R.id.csc_city_list), R.id.search_row_address))));
        withText(main.findViewById(R.id.csc_city_list), tehran).performClick();
        // Lets the row selection take effect before Select is pressed.
        MainScreen.settle();
        main.findViewById(R.id.csc_select_btn).performClick();

        UserSession session = App.getInstance().getSessionManager();
        assertTrue("city stored", MainScreen.await(() -> "2".equals(session.getCityId()) && !main.hasRequest("select_city_controller")));
        assertEquals("2", MainScreen.standIn.lastReceived("select_city").get("city_id").getAsString());
        // The camera moves to the chosen city's centre, 35.6892, 51.3890, within 1e-6 degrees.
        assertEquals(35.6892, main.getCurrentLocation().latitude, 1e-6);
        assertEquals(51.3890, main.getCurrentLocation().longitude, 1e-6);
    }

    @Test
    public void centrePinShowsAddressesTaxisAndFavouriteChips() throws Exception {
        JsonObject user = MainScreen.signIn(ConnectionResult.SUCCESS, true);
        JsonObject fav = auth(user);
        fav.addProperty("fav_lat", MARJAN_BEACH[0]);
        fav.addProperty("fav_lan", MARJAN_BEACH[1]);
        fav.addProperty("fav_place_name", "Beach house");
        MainScreen.standIn.rest("add_favorite", fav);
        MainActivity main = MainScreen.launch();
        assertTrue(MainScreen.await(main::isMapReady));

        assertEquals("Damoon Mall", MainScreen.pinAt(main, DAMOON_MALL[0], DAMOON_MALL[1]));
        JsonObject at = auth(user);
        at.addProperty("lat", String.valueOf(DAMOON_MALL[0]));
        at.addProperty("lan", String.valueOf(DAMOON_MALL[1]));
        int taxis = MainScreen.standIn.rest("around_taxies", at).getAsJsonObject("result").getAsJsonArray("taxis_list").size();
        // At least that many symbols, because the symbol manager can hold symbols other than
        // taxis.
        assertTrue("taxis shown", MainScreen.await(() -> String.valueOf(taxis).equals(MainScreen.shown(main, R.id.taxiCountTextView))
                && symbols(main) >= taxis));

        main.findViewById(R.id.chooseLocationButton).performClick();
        // searchState 1 follows confirming the origin. Only once it is reached are the favourite
        // chips checked.
        assertTrue("favourite chip", MainScreen.await(() -> main.searchState == 1 && withText(main.findViewById(R.id.favRecyclerView), "Beach house") != null));
        withText(main.findViewById(R.id.favRecyclerView), "Beach house").performClick();
        assertTrue("destination address", MainScreen.await(() -> "Marjan Beach".equals(MainScreen.shown(main, R.id.mf_destination_address))));
    }

    /** A favourite added in the drawer's favourites screen is a destination chip when the main map comes back. */
    @Test
    public void aFavouriteAddedInTheDrawerIsAChipBackOnTheMap() throws Exception {
        MainScreen.signIn(ConnectionResult.SUCCESS, true);
        // Built by hand rather than through MainScreen.launch, so the test drives pause, stop,
        // restart and resume itself.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertTrue(MainScreen.await(main::isMapReady));
        MainScreen.pinAt(main, DAMOON_MALL[0], DAMOON_MALL[1]);
        main.findViewById(R.id.chooseLocationButton).performClick();
        assertTrue(MainScreen.await(() -> main.searchState == 1));
        // Stopped as when another screen covers it. The drawer is then built on its own, with the
        // main activity still alive.
        controller.pause().stop();

        DrawerActivity drawer = drawer("favorite_list");
        drawer.findViewById(R.id.favorite_list_add_btn).performClick();
        // The viewer is built from the intent the drawer's add button started, so it sees the same
        // extras the real flow passes.
        FavoriteLocationViewerActivity viewer = Robolectric.buildActivity(FavoriteLocationViewerActivity.class,
                shadowOf(drawer).getNextStartedActivityForResult().intent).setup().get();
        assertTrue(MainScreen.await(viewer::isMapReady));
        viewer.moveMapTo(new LatLng2(MARJAN_BEACH[0], MARJAN_BEACH[1]));
        TextView address = viewer.findViewById(R.id.favorite_address_popup_txt);
        assertTrue(MainScreen.await(() -> "Marjan Beach".equals(address.getText().toString())));
        // Tapping the centre marker opens the dialog that asks for the favourite's name.
        viewer.findViewById(R.id.source_destination_chooser_marker_img).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.fav_dialog_input)).setText("Beach house");
        name.findViewById(R.id.fav_dialog_add_btn).performClick();
        assertTrue(MainScreen.await(viewer::isFinishing));

        // Only the return to the foreground should bring the new favourite into the chip list.
        controller.restart().resume();
        assertTrue("favourite chip", MainScreen.await(() -> withText(main.findViewById(R.id.favRecyclerView), "Beach house") != null));
    }

    /** A city chosen in Edit profile moves the main map to its centre when the map comes back (and only then). */
    @Test
    public void aCityChosenInEditProfileMovesTheMapThere() throws Exception {
        MainScreen.signIn(ConnectionResult.SUCCESS, true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertTrue(MainScreen.await(main::isMapReady));
        // First round trip: Edit profile is closed with no city change, and the camera must stay
        // at DAMOON_MALL afterwards.
        MainScreen.pinAt(main, DAMOON_MALL[0], DAMOON_MALL[1]);
        controller.pause().stop();
        drawer("edit_info").finish();
        controller.restart().resume();
        MainScreen.settle();
        assertEquals(DAMOON_MALL[0], main.getCurrentLocation().latitude, 1e-6);
        controller.pause().stop();

        DrawerActivity drawer = drawer("edit_info");
        drawer.findViewById(R.id.cityParent).performClick();
        Dialog cities = ShadowDialog.getLatestDialog();
        // Same three cities as the picker on the main screen, listed in a dialog here.
        assertTrue("cities listed", MainScreen.await(() -> texts(cities.findViewById(R.id.csc_city_list), R.id.search_row_address).size() == 3));
        String tehran = texts(cities.findViewById(R.id.csc_city_list), R.id.search_row_address).contains("Tehran") ? "Tehran" : "تهران";
        withText(cities.findViewById(R.id.csc_city_list), tehran).performClick();
        MainScreen.settle();
        cities.findViewById(R.id.csc_select_btn).performClick();
        assertTrue("city stored", MainScreen.await(() -> "2".equals(App.getInstance().getSessionManager().getCityId())));

        // The camera move to Tehran's centre is checked only after resume.
        controller.restart().resume();
        assertTrue("camera at Tehran", MainScreen.await(() -> Math.abs(main.getCurrentLocation().latitude - 35.6892) < 1e-6
                && Math.abs(main.getCurrentLocation().longitude - 51.3890) < 1e-6));
    }

    /**
     * Opens the drawer straight on the screen named by item, without going through the main
     * screen's menu.
     */
    private static DrawerActivity drawer(String item) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrawerActivity.class);
        intent.putExtra("replaced_fragment", item);
        intent.putExtra("addtobackstack", false);
        return Robolectric.buildActivity(DrawerActivity.class, intent).setup().get();
    }

    @Test
    public void placeSearchListsMatchesChoosesOneAndShowsEmptyResults() throws Exception {
        MainActivity main = MainScreen.signedIn();
        // The search starts from a pin at the airport, so choosing Damoon Mall is seen as a camera
        // move.
        MainScreen.pinAt(main, KISH_AIRPORT[0], KISH_AIRPORT[1]);
        main.findViewById(R.id.mf_source_address).performClick();
        assertTrue("search open", MainScreen.await(() -> main.hasRequest("search_controller")));

        searchBox(main).setText("mall");
        // The query "mall" must give exactly two rows.
        assertTrue("matches listed", MainScreen.await(() -> rows(main).size() == 2));
        JsonArray places = MainScreen.standIn.rest("auto_complete_search", MainScreen.standIn.lastReceived("auto_complete_search"))
                .getAsJsonObject("result").getAsJsonArray("places");
        List<String> expected = new ArrayList<>();
        for (JsonElement p : places) expected.add(p.getAsJsonObject().get("place_name").getAsString());
        assertEquals(expected, texts(rows(main)));
        withText(main.findViewById(R.id.search_autocomplete_listview), "Damoon Mall").performClick();
        assertTrue("chosen", MainScreen.await(() -> !main.hasRequest("search_controller")
                && "Damoon Mall".equals(MainScreen.shown(main, R.id.mf_source_address))));
        // A looser tolerance, 1e-4 degrees: only that the camera went to the mall is checked.
        assertEquals(DAMOON_MALL[0], main.getCurrentLocation().latitude, 1e-4);

        main.findViewById(R.id.mf_source_address).performClick();
        assertTrue(MainScreen.await(() -> main.hasRequest("search_controller")));
        // Counted before typing, so the wait below is satisfied only by the "zzz" request and not
        // by an earlier one.
        int asked = MainScreen.standIn.received("auto_complete_search").size();
        searchBox(main).setText("zzz");
        assertTrue("empty list", MainScreen.await(() -> MainScreen.standIn.received("auto_complete_search").size() > asked
                && !main.findViewById(R.id.search_autocomplete_loading).isShown()));
        // No matches gives an empty list that is still shown, and no server-error toast.
        assertEquals(0, rows(main).size());
        assertTrue(main.findViewById(R.id.search_autocomplete_listview).isShown());
        assertNotEquals(main.getString(R.string.err_server), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serviceTypesLoadAndTheFareFollowsTypeAndDestination() throws Exception {
        MainActivity main = MainScreen.signedIn();
        MainScreen.chooseRoute(main, DAMOON_MALL[0], DAMOON_MALL[1], KISH_AIRPORT[0], KISH_AIRPORT[1]);
        MainScreen.awaitCost(main);
        // 0 means the first cost request counts. Later calls pass the count taken before the
        // action that should send a new one.
        JsonObject first = costShown(main, 0);

        RecyclerView carousel = main.findViewById(R.id.car_type_dialog_list);
        // The carousel lists three service types.
        assertEquals(3, texts(carousel, R.id.car_types_bottomsheet_serivce_type_txt).size());
        int asked = MainScreen.standIn.received("travel_cost").size();
        // Choosing the first type must send a new cost request with a different service_type_id.
        carousel.findViewHolderForAdapterPosition(0).itemView.performClick();
        JsonObject second = costShown(main, asked);
        assertNotEquals(first.get("service_type_id"), second.get("service_type_id"));

        // Back returns to searchState 1, where a new destination pin can be placed.
        main.onBackPressed();
        assertTrue(MainScreen.await(() -> main.searchState == 1));
        MainScreen.pinAt(main, MARJAN_BEACH[0], MARJAN_BEACH[1]);
        asked = MainScreen.standIn.received("travel_cost").size();
        // Confirming the new pin asks for the cost again with Marjan Beach's latitude, compared to
        // 1e-9.
        main.findViewById(R.id.chooseLocationButton).performClick();
        assertEquals(MARJAN_BEACH[0], costShown(main, asked).get("destination_lat").getAsDouble(), 1e-9);
    }

    @Test
    public void aPinOutsideTheServiceAreaShowsOutOfAreaAndCannotBeConfirmed() throws Exception {
        MainActivity main = MainScreen.signedIn();
        MainScreen.settle();
        main.moveCameraTo(new LatLng2(27.9, 55.9));
        String outOfArea = main.getString(R.string.outOfArea);
        assertTrue(MainScreen.await(() -> outOfArea.equals(MainScreen.shown(main, R.id.mf_source_address))
                && "0".equals(MainScreen.shown(main, R.id.taxiCountTextView))));
        main.findViewById(R.id.chooseLocationButton).performClick();
        MainScreen.settle();
        // Confirming is refused with the outOfArea toast, and the screen stays at searchState 0.
        assertEquals(outOfArea, ShadowToast.getTextOfLatestToast());
        assertEquals(0, main.searchState);
    }

    /** Waits for a cost request after the first `before` ones, then until the stand-in's cost for it shows; returns the request. */
    private static JsonObject costShown(MainActivity main, int before) throws InterruptedException {
        assertTrue("cost asked", MainScreen.await(() -> MainScreen.standIn.received("travel_cost").size() > before));
        JsonObject request = MainScreen.standIn.lastReceived("travel_cost");
        String cost = MainScreen.standIn.rest("travel_cost", request).getAsJsonObject("result").get("travel_cost").getAsString();
        assertTrue("cost " + cost + " shown", MainScreen.await(() -> digits(MainScreen.shown(main, R.id.request_travel_popup_cost_txt)).equals(cost)));
        return request;
    }

    /**
     * Keeps only ASCII digits 0 to 9, so separators and currency text drop out: "25,000 T" gives
     * "25000".
     */
    private static String digits(String s) {
        return s.replaceAll("[^0-9]", "");
    }

    /**
     * A fresh body that carries only the user's customer_id and token. Both must be present in
     * user, or getAsString throws.
     */
    private static JsonObject auth(JsonObject user) {
        JsonObject o = new JsonObject();
        o.addProperty("customer_id", user.get("customer_id").getAsString());
        o.addProperty("token", user.get("token").getAsString());
        return o;
    }

    /**
     * One result per asked permission, all the same value, in the order asked.
     */
    private static int[] results(ShadowActivity.PermissionsRequest asked, int result) {
        int[] r = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(r, result);
        return r;
    }

    /**
     * Looks through every shown dialog, not only the latest, because another dialog may have
     * opened after the rationale.
     */
    private static Dialog dialogWith(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && withText(d.getWindow().getDecorView(), text) != null) return d;
        return null;
    }

    /**
     * Returns 0 while the symbol manager is not yet created, so a wait keeps polling instead of
     * throwing.
     */
    private static int symbols(MainActivity main) {
        BaseMapFragment<?> map = (BaseMapFragment<?>) main.getSupportFragmentManager().findFragmentByTag("map");
        return map.getSymbolManager() == null ? 0 : map.getSymbolManager().getAnnotations().size();
    }

    private static EditText searchBox(MainActivity main) {
        return main.findViewById(R.id.controllers_host).findViewById(R.id.search_autocomplete);
    }

    /**
     * Only rows laid out as children count. A missing list gives an empty list.
     */
    private static List<View> rows(MainActivity main) {
        ListView list = main.findViewById(R.id.search_autocomplete_listview);
        List<View> rows = new ArrayList<>();
        for (int i = 0; list != null && i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /**
     * Each row must hold a search_row_address view, or this throws.
     */
    private static List<String> texts(List<View> rows) {
        List<String> out = new ArrayList<>();
        for (View row : rows) out.add(((TextView) row.findViewById(R.id.search_row_address)).getText().toString());
        return out;
    }

    /** Texts of the views with that id inside root, in order. */
    private static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        if (root == null) return out;
        // Hidden views are skipped, so rows that are filtered out or not shown do not count.
        if (root.getId() == id && root instanceof TextView && root.isShown()) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
        return out;
    }

    /** The clickable view (the text or its nearest clickable parent) showing that text inside root, or null. */
    private static View withText(View root, String text) {
        if (root == null) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            // Climbs to the nearest ancestor that has a click listener, stopping at the window's
            // root. If none has one, the text view itself is returned.
            View v = root;
            while (!v.hasOnClickListeners() && v.getParent() instanceof View && v != root.getRootView()) v = (View) v.getParent();
            return v.hasOnClickListeners() ? v : root;
        }
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }
}
