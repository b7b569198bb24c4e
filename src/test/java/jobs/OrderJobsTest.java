package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.map.MainMapFragment;
import geo.LatLng2;
import ir.hi.passenger.R;
import ir.lorrilix.passenger.activities.DiscountActivity;
import ir.lorrilix.passenger.activities.FavoriteLocationViewerActivity;
import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.datepicker.date.DatePickerDialog;
import session.UserSession;
import testsupport.MainScreen;
import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /**
     * Origin, destination and second destination points.
     */
    private static final double O_LAT = 35.6997, O_LNG = 51.3380; // Azadi Square
    private static final double D_LAT = 35.7448, D_LNG = 51.3753; // Milad Tower
    private static final double S_LAT = 35.8044, S_LNG = 51.4337; // Tajrish Square

    /**
     * Set by ordering or forSomeoneElse, or directly by a test. The helpers below read it.
     */
    private StandIn standIn;
    private MainActivity main;

    // ---------------------------------------------------------------- helpers

    private MainActivity ordering() throws InterruptedException {
        main = MainScreen.signedIn();
        standIn = MainScreen.standIn;
        return route();
    }

    /** Origin and destination chosen, the service types listed and the cost shown. */
    private MainActivity route() throws InterruptedException {
        MainScreen.chooseRoute(main, O_LAT, O_LNG, D_LAT, D_LNG);
        MainScreen.awaitCost(main);
        return main;
    }

    /** The header toggle "for my friend", as the origin is being chosen. */
    private void forSomeoneElse() throws InterruptedException {
        main = MainScreen.signedIn();
        standIn = MainScreen.standIn;
        assertTrue(await(() -> main.findViewById(R.id.view_main_header_ride_for_my_friend).isShown()));
        // The toggle is tapped before route, while the origin is still being chosen.
        click(R.id.view_main_header_ride_for_my_friend);
        route();
    }

    private static boolean await(BooleanSupplier cond) throws InterruptedException {
        return MainScreen.await(cond);
    }

    private static void idle() {
        // Runs the main looper's queued tasks, so work posted by a click happens before the next
        // check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    private String shown(int id) {
        return MainScreen.shown(main, id);
    }

    private static UserSession session() {
        return ((App) RuntimeEnvironment.getApplication()).sessionManager;
    }

    private static String text(JsonObject o, String key) {
        // A missing key or a JSON null gives "", so comparisons never throw. For example,
        // {"a":null} gives "".
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** What the stand-in answers for the cost request the app sent last. */
    private String standInCost() {
        return text(standIn.rest("travel_cost", standIn.lastReceived("travel_cost")).getAsJsonObject("result"), "travel_cost");
    }

    private static String digits(String s) {
        // \D removes every non-digit: "40,000" gives "40000".
        return s.replaceAll("\\D", "");
    }

    /**
     * Compares received requests with a count taken earlier, so callers must take that count
     * before the action that should send one.
     */
    private boolean costAnswered(int before) {
        return standIn.received("travel_cost").size() > before;
    }

    private JsonObject travel(String id) {
        return standIn.state().getAsJsonObject("travels").getAsJsonObject(id);
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast();
    }

    private String why() {
        // Failure text: search state, latest toast, latest dialog and the names of the last
        // requests received.
        StringBuilder b = new StringBuilder("state=" + main.searchState + " toast=" + toast() + " dialog=" + dialog() + " rcv=");
        JsonArray all = standIn.received(null);
        // At most the last 12 names. Math.max keeps the start at 0 when fewer have arrived.
        for (int i = Math.max(0, all.size() - 12); i < all.size(); i++) b.append(text(all.get(i).getAsJsonObject(), "name")).append(',');
        return b.toString();
    }

    /**
     * Depth first, root before children, so results follow layout order.
     */
    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(views(((ViewGroup) root).getChildAt(i), type));
        return out;
    }

    /** Whether the map shows a marker at that point. */
    private boolean markerAt(double lat, double lng) {
        SymbolManager symbols = ((MainMapFragment) main.getSupportFragmentManager().findFragmentByTag("map")).getSymbolManager();
        for (int i = 0; i < symbols.getAnnotations().size(); i++) {
            LatLng p = symbols.getAnnotations().valueAt(i).getLatLng();
            // Within 1e-6 degrees, about 0.1 m of latitude.
            if (Math.abs(p.getLatitude() - lat) < 1e-6 && Math.abs(p.getLongitude() - lng) < 1e-6) return true;
        }
        return false;
    }

    /** Taps the row of a list that shows one of the texts. */
    private static void tapRow(RecyclerView list, String... texts) {
        // withText must find a match, or this throws. The loop climbs to the list's direct child,
        // the item view that takes the click.
        View item = withText(list, texts);
        while (item.getParent() != list) item = (View) item.getParent();
        item.performClick();
        idle();
    }

    /** The first TextView under root showing one of the texts (English or Persian, as the app's language is). */
    private static View withText(View root, String... texts) {
        // Shown texts are trimmed before comparing, and the first match in layout order wins.
        for (TextView v : views(root, TextView.class))
            for (String text : texts) if (text.equals(v.getText().toString().trim())) return v;
        return null;
    }

    /** Orders and waits until the stand-in has the travel and the app searches for it; returns its id. */
    private String requestRide() throws InterruptedException {
        click(R.id.request_travel_popup_request_btn);
        // A non-empty travel id in the session marks the order as accepted.
        assertTrue("travel saved " + why(), await(() -> session().getTravelId() != null && !session().getTravelId().isEmpty()));
        return session().getTravelId();
    }

    // ---------------------------------------------------------------- jobs

    /** Options list, an option and a second destination each recompute the cost at the stand-in. */
    @Test
    public void travelOptionsAndSecondDestinationRecomputeTheCost() throws Exception {
        ordering();
        click(R.id.request_travel_popup_more_btn);
        assertTrue("options shown", await(() -> main.findViewById(R.id.co_options_recycler_view) != null
                && ((RecyclerView) main.findViewById(R.id.co_options_recycler_view)).getChildCount() > 0));
        RecyclerView options = main.findViewById(R.id.co_options_recycler_view);
        // Counted before the tap so the wait below needs a new cost request.
        int before = standIn.received("travel_cost").size();
        tapRow(options, "Air conditioner", "کولر");
        // Waits until the options cost no longer reads calculatCost.
        assertTrue(await(() -> costAnswered(before) && !shown(R.id.co_travel_cost_txt).equals(main.getString(R.string.calculatCost))));
        // The first option sent must be the air conditioner.
        assertEquals("air_conditioner", text(standIn.lastReceived("travel_cost").getAsJsonArray("options").get(0).getAsJsonObject(), "_id"));
        assertEquals(standInCost(), digits(shown(R.id.co_travel_cost_txt)));

        click(R.id.co_back_btn);
        click(R.id.second_destination);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        // The picker for a second destination is started with type 2.
        assertEquals(2, pick.getIntExtra("type", 0));
        FavoriteLocationViewerActivity viewer = Robolectric.buildActivity(FavoriteLocationViewerActivity.class, pick).setup().get();
        assertTrue(await(viewer::isMapReady));
        viewer.moveMapTo(new LatLng2(S_LAT, S_LNG));
        JsonObject at = new JsonObject();
        at.addProperty("lat", S_LAT);
        at.addProperty("lan", S_LNG);
        String place = text(standIn.rest("center_marker_address", at).getAsJsonObject("result"), "place_name");
        TextView address = viewer.findViewById(R.id.favorite_address_popup_txt);
        assertTrue(await(() -> place.equals(address.getText().toString())));
        viewer.findViewById(R.id.source_destination_chooser_marker_img).performClick();
        assertTrue(await(viewer::isFinishing));
        int withSecond = standIn.received("travel_cost").size();
        double lat = shadowOf(viewer).getResultIntent().getDoubleExtra("second_destination_lat", 0);
        double lng = shadowOf(viewer).getResultIntent().getDoubleExtra("second_destination_lan", 0);
        // No marker yet, because the main map gets the point only when the result is delivered.
        assertFalse(markerAt(lat, lng));
        // Robolectric does not pass the viewer's result back by itself. receiveResult delivers it
        // to main.
        shadowOf(main).receiveResult(pick, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        // With a second destination, the button's label switches to deleteSecondDestination and a
        // new cost arrives.
        assertTrue(await(() -> costAnswered(withSecond) && main.getString(R.string.deleteSecondDestination).equals(shown(R.id.second_destination))));
        assertEquals(lat, standIn.lastReceived("travel_cost").get("second_destination_lat").getAsDouble(), 1e-6);
        assertTrue(markerAt(lat, lng));
        assertTrue(await(() -> standInCost().equals(digits(shown(R.id.request_travel_popup_cost_txt)))));

        int removed = standIn.received("travel_cost").size();
        // A second tap on the same button removes the second destination.
        click(R.id.second_destination);
        assertTrue(await(() -> costAnswered(removed) && main.getString(R.string.secondDestination).equals(shown(R.id.second_destination))));
        // The removed second destination is sent as latitude 0.
        assertEquals(0, standIn.lastReceived("travel_cost").get("second_destination_lat").getAsDouble(), 1e-9);
        assertFalse(markerAt(lat, lng));
        assertTrue(await(() -> standInCost().equals(digits(shown(R.id.request_travel_popup_cost_txt)))));
    }

    /** The options' Submit shows the stand-in's cost for them and the second destination; the order sends it and keeps them. */
    @Test
    public void optionsSubmitShowsTheirCostAndTheOrderSendsIt() throws Exception {
        ordering();
        String plain = digits(shown(R.id.request_travel_popup_cost_txt));
        click(R.id.request_travel_popup_more_btn);
        assertTrue(await(() -> main.findViewById(R.id.co_options_recycler_view) != null
                && ((RecyclerView) main.findViewById(R.id.co_options_recycler_view)).getChildCount() > 0));
        RecyclerView options = main.findViewById(R.id.co_options_recycler_view);
        int before = standIn.received("travel_cost").size();
        tapRow(options, "Air conditioner", "کولر");
        assertTrue(await(() -> costAnswered(before) && !shown(R.id.co_travel_cost_txt).equals(main.getString(R.string.calculatCost))));
        // Adding the air conditioner must change the cost.
        assertFalse(plain.equals(digits(shown(R.id.co_travel_cost_txt))));
        int withAir = standIn.received("travel_cost").size();
        tapRow(options, "Stop time", "توقف");
        // The stop time chooser shows "10 min" or "10", as the app's language is.
        withText(dialog().getWindow().getDecorView(), "10 min", "10").performClick();
        assertTrue(await(() -> costAnswered(withAir) && standInCost().equals(digits(shown(R.id.co_travel_cost_txt)))));

        // Options and the second destination can also be set from the options screen. Each change
        // asks for the cost again.
        int withStop = standIn.received("travel_cost").size();
        click(R.id.co_second_destination_btn);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        FavoriteLocationViewerActivity viewer = Robolectric.buildActivity(FavoriteLocationViewerActivity.class, pick).setup().get();
        assertTrue(await(viewer::isMapReady));
        viewer.moveMapTo(new LatLng2(S_LAT, S_LNG));
        TextView address = viewer.findViewById(R.id.favorite_address_popup_txt);
        assertTrue(await(() -> address.getText().toString().contains("Tajrish")));
        viewer.findViewById(R.id.source_destination_chooser_marker_img).performClick();
        assertTrue(await(viewer::isFinishing));
        shadowOf(main).receiveResult(pick, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        assertTrue(await(() -> costAnswered(withStop) && standInCost().equals(digits(shown(R.id.co_travel_cost_txt)))));

        // Submit sends update_travel. The cost it answers is the one the popup must then show.
        click(R.id.co_submit_btn);
        assertTrue(await(() -> standIn.lastReceived("update_travel") != null));
        JsonObject update = standIn.lastReceived("update_travel");
        assertEquals(S_LAT, update.get("second_destination_lat").getAsDouble(), 1e-6);
        String cost = text(standIn.rest("update_travel", update).getAsJsonObject("result"), "travel_cost");
        assertTrue(cost + " shown", await(() -> cost.equals(digits(shown(R.id.request_travel_popup_cost_txt)))));

        String id = requestRide();
        // The order sends the cost from update_travel, not the plain one.
        assertEquals(cost, text(standIn.lastReceived("save_travel"), "cost"));
        List<String> kept = new ArrayList<>();
        for (JsonElement o : travel(id).getAsJsonArray("options")) kept.add(text(o.getAsJsonObject(), "_id"));
        // Both options are kept with the travel, in the order they were tapped.
        assertEquals(List.of("air_conditioner", "stop_time"), kept);
    }

    /** A known code shows the discounted price beside the struck-through one. */
    @Test
    public void discountCodeShowsTheDiscountedPrice() throws Exception {
        ordering();
        String full = shown(R.id.request_travel_popup_cost_txt);
        click(R.id.request_travel_popup_discount_btn);
        Dialog d = dialog();
        ((EditText) d.findViewById(R.id.discountEditText)).setText("KISH5000");
        // KISH5000 is expected to take 5000 off. For a full cost of 45,000, the popup shows 40000
        // and the struck-through text shows 45000.
        d.findViewById(R.id.checkDiscountCode).performClick();
        TextView struck = main.findViewById(R.id.request_travel_popup_discount_txt);
        assertTrue(await(() -> struck.isShown() && (struck.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0));
        assertEquals("KISH5000", text(standIn.lastReceived("check_discount_code"), "discount_code"));
        int cost = Integer.parseInt(full.replaceAll("\\D", ""));
        assertEquals(String.valueOf(cost - 5000), shown(R.id.request_travel_popup_cost_txt).replaceAll("\\D", ""));
        assertEquals(String.valueOf(cost), struck.getText().toString().replaceAll("\\D", ""));
    }

    /** A time within the cost answer's bounds; ordering saves a scheduled travel and shows the reserved dialog. */
    @Test
    public void reservationSavesAScheduledTravel() throws Exception {
        ordering();
        String chosen = reserve();
        // With a time chosen, requesting saves a reservation instead of starting a search.
        click(R.id.request_travel_popup_request_btn);
        String reserved = main.getString(R.string.reserved_travel_dialog_msg);
        assertTrue(why(), await(() -> dialog() != null && dialog().findViewById(R.id.qtd_message_txt) != null
                && reserved.contentEquals(((TextView) dialog().findViewById(R.id.qtd_message_txt)).getText())));
        JsonObject saved = standIn.lastReceived("save_travel");
        assertTrue(saved.get("scheduled").getAsBoolean());
        // pick_up_date is the "date time" text the sheet showed.
        assertEquals(chosen, text(saved, "pick_up_date"));
        // The stored travel's id is not known here, so every travel is scanned for the reserved
        // state.
        boolean stored = false;
        for (java.util.Map.Entry<String, JsonElement> t : standIn.state().getAsJsonObject("travels").entrySet())
            stored |= "customer_reserved".equals(text(t.getValue().getAsJsonObject(), "state"));
        assertTrue(stored);
    }

    /** Chooses a reservation time through the scheduled sheet and its date and time pickers; returns "date time". */
    private String reserve() throws InterruptedException {
        click(R.id.request_travel_popup_scheduled_btn);
        assertTrue(await(() -> sheet() != null && sheet().getView() != null));
        View sheet = sheet().requireView();
        sheet.findViewById(R.id.scheduled_popup_date_picker).performClick();
        // The last allowed day comes first, so the default time is within bounds when Ok is
        // pressed.
        lastAllowedDay();
        pickerOk("Datepickerdialog");
        sheet.findViewById(R.id.scheduled_popup_time_picker).performClick();
        pickerOk("Timepickerdialog");
        // Read from the sheet after both pickers close. This is the text the request button must
        // then contain.
        String chosen = ((TextView) sheet.findViewById(R.id.scheduled_popup_date_picker)).getText() + " "
                + ((TextView) sheet.findViewById(R.id.scheduled_popup_time_picker)).getText();
        int before = standIn.received("travel_cost").size();
        sheet.findViewById(R.id.scheduled_confirm_btn).performClick();
        assertTrue(await(() -> costAnswered(before) && shown(R.id.request_travel_popup_request_btn).contains(chosen)));
        // The cost request for a reservation carries scheduled true.
        assertTrue(standIn.lastReceived("travel_cost").get("scheduled").getAsBoolean());
        return chosen;
    }

    private DialogFragment sheet() {
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ScheduledBottomSheet");
    }

    /** Moves the date picker to its last allowed day, where the time picker's default 11:12 is allowed at any hour. */
    private void lastAllowedDay() throws InterruptedException {
        assertTrue(await(() -> main.getSupportFragmentManager().findFragmentByTag("Datepickerdialog") != null));
        DatePickerDialog dates = (DatePickerDialog) main.getSupportFragmentManager().findFragmentByTag("Datepickerdialog");
        // getMaxDate's month is passed as it comes, in whatever numbering setSelectedDate takes.
        dates.setSelectedDate(dates.getMaxDate().getYear(), dates.getMaxDate().getMonth(), dates.getMaxDate().getDay());
    }

    private void pickerOk(String tag) throws InterruptedException {
        assertTrue(tag, await(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
                && main.getSupportFragmentManager().findFragmentByTag(tag).getView() != null));
        View root = main.getSupportFragmentManager().findFragmentByTag(tag).requireView();
        // The pickers label their confirm button with the platform's own "OK" string.
        withText(root, main.getString(android.R.string.ok)).performClick();
        idle();
    }

    /** The stand-in stores and confirms the travel; the app keeps its id and shows the searching state. */
    @Test
    public void requestRideIsStoredConfirmedAndSearched() throws Exception {
        ordering();
        assertEquals(main.getString(R.string.requestTravel), shown(R.id.request_travel_popup_request_btn));
        String id = requestRide();
        JsonObject saved = standIn.lastReceived("save_travel");
        assertEquals(String.valueOf(O_LAT), text(saved, "source_lat"));
        assertEquals(id, text(standIn.lastReceived("customer_confirm_travel"), "travel_id"));
        assertEquals("taxi_founded", text(travel(id), "state"));
        String searching = main.getString(R.string.searchingService);
        assertTrue(await(() -> searching.equals(shown(R.id.taxi_find_big_text))));
    }

    /** Name and phone go into the request as someone_else. */
    @Test
    public void rideForSomeoneElseSendsTheirNameAndPhone() throws Exception {
        forSomeoneElse();
        assertEquals(main.getString(R.string.requestTravelForFriend), shown(R.id.request_travel_popup_request_btn));
        // Registers Contacts under the contacts authority, so the phone lookup after the pick
        // reads its single row.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        click(R.id.request_travel_popup_request_btn);
        assertTrue(await(() -> dialog() != null && dialog().findViewById(R.id.nameInput) != null && dialog().isShowing()));
        Dialog form = dialog();
        ((EditText) form.findViewById(R.id.nameInput)).setText("Maryam");
        form.findViewById(R.id.chooseContactBtn).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The returned data points at phone row "1". Contacts answers the same row for any URI.
        shadowOf(main).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "1")));
        // "0912 345 6789" must reach the form with its spaces removed.
        assertEquals("09123456789", ((EditText) form.findViewById(R.id.phoneInput)).getText().toString());
        form.findViewById(R.id.confirmBtn).performClick();
        assertTrue(await(() -> session().getTravelId() != null));
        JsonObject other = standIn.lastReceived("save_travel").getAsJsonObject("someone_else");
        assertTrue(other.get("is_active").getAsBoolean());
        assertEquals("Maryam", text(other, "name"));
        assertEquals("09123456789", text(other, "phone_number"));
        assertEquals("Maryam", text(travel(session().getTravelId()).getAsJsonObject("someone_else"), "name"));
    }

    /** The contact picker's answer: one phone number. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Ignores the URI, projection and selection: every query gets the one number.
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            c.addRow(new Object[]{"0912 345 6789"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The receiver's details go into a delivery request, are kept with the travel and show again in the ride's options. */
    @Test
    public void deliveryCarriesTheReceiverDetails() throws Exception {
        ordering();
        chooseService("Delivery", "پیک");
        click(R.id.request_travel_popup_request_btn);
        // The delivery form is recognised by its checkbox.
        assertTrue(why(), await(() -> dialog() != null && dialog().isShowing() && !views(dialog().getWindow().getDecorView(), CheckBox.class).isEmpty()));
        Dialog form = dialog();
        // Fields in layout order: full name, phone, address, info.
        List<EditText> fields = views(form.getWindow().getDecorView(), EditText.class);
        fields.get(0).setText("Ali Moradi");
        fields.get(1).setText("09351112233");
        fields.get(2).setText("Milad Tower, gate 2");
        fields.get(3).setText("Fragile");
        // Checked here, so the request below must carry afterpay true.
        views(form.getWindow().getDecorView(), CheckBox.class).get(0).setChecked(true);
        withText(form.getWindow().getDecorView(), main.getString(R.string.accept)).performClick();
        assertTrue(await(() -> session().getTravelId() != null));
        JsonObject saved = standIn.lastReceived("save_travel");
        assertEquals("Ali Moradi", text(saved, "full_name"));
        assertEquals("09351112233", text(saved, "phone_number"));
        assertEquals("Milad Tower, gate 2", text(saved, "address"));
        assertEquals("Fragile", text(saved, "info"));
        assertTrue(saved.get("afterpay").getAsBoolean());
        assertEquals("Ali Moradi", text(travel(session().getTravelId()).getAsJsonObject("receiver"), "full_name"));

        // A driver confirming is what brings the ride's more button.
        standIn.driver("confirm", session().getTravelId());
        assertTrue(await(() -> main.findViewById(R.id.bottom_travel_popup_more_btn) != null && main.findViewById(R.id.bottom_travel_popup_more_btn).isShown()));
        click(R.id.bottom_travel_popup_more_btn);
        assertTrue(await(() -> main.findViewById(R.id.co_delivery_detail_btn) != null && main.findViewById(R.id.co_delivery_detail_btn).isShown()));
        click(R.id.co_delivery_detail_btn);
        Dialog receiver = dialog();
        assertTrue(((TextView) receiver.findViewById(R.id.reciver_dialog_fullname)).getText().toString().endsWith("Ali Moradi"));
        assertTrue(((TextView) receiver.findViewById(R.id.reciver_dialog_phonenumber)).getText().toString().endsWith("09351112233"));
        assertTrue(((TextView) receiver.findViewById(R.id.reciver_dialog_address)).getText().toString().endsWith("Milad Tower, gate 2"));
    }

    /** Taps a service in the carousel and waits for its cost. */
    private String chooseService(String... name) throws InterruptedException {
        RecyclerView list = main.findViewById(R.id.car_type_dialog_list);
        assertTrue(name[0], await(() -> withText(list, name) != null));
        int before = standIn.received("travel_cost").size();
        String shownName = ((TextView) withText(list, name)).getText().toString().trim();
        tapRow(list, name);
        assertTrue(await(() -> costAnswered(before) && !shown(R.id.request_travel_popup_cost_txt).equals(main.getString(R.string.calculatCost))));
        assertTrue(await(() -> main.availableServices > 0)); // the cost answer reloads the service's taxis
        return shownName;
    }

    /** Taxi_not_found shows try-again, which asks again; hurry-up sends the chosen value and shows the new cost. */
    @Test
    public void notFoundRetryAndHurryUp() throws Exception {
        ordering();
        String id = requestRide();
        String searching = main.getString(R.string.searchingService);
        assertTrue(await(() -> searching.equals(shown(R.id.taxi_find_big_text))));
        // While searching, the app polls customer_check_travel with this travel's id.
        assertTrue(await(() -> id.equals(text(standIn.lastReceived("customer_check_travel"), "travel_id"))));

        click(R.id.taxi_find_lay_try_btn_lay);
        assertTrue(await(() -> main.getSupportFragmentManager().findFragmentByTag("hurryUp") != null
                && main.getSupportFragmentManager().findFragmentByTag("hurryUp").getView() != null));
        View hurry = main.getSupportFragmentManager().findFragmentByTag("hurryUp").requireView();
        hurry.findViewById(R.id.increaseCostBtn).performClick();
        // Read after the increase and before the change, so it is the raised value the search
        // screen must show.
        String raised = ((TextView) hurry.findViewById(R.id.finalCost)).getText().toString();
        hurry.findViewById(R.id.changeCostBtn).performClick();
        assertTrue(await(() -> standIn.lastReceived("customer_finalize_travel") != null
                && main.getSupportFragmentManager().findFragmentByTag("hurryUp") == null));
        // The chosen hurry value must be positive and be stored with the travel.
        int value = standIn.lastReceived("customer_finalize_travel").get("hurrySelectedValue").getAsInt();
        assertTrue(value > 0);
        assertEquals(value, travel(id).getAsJsonObject("hurry").get("selectedValue").getAsInt());
        assertTrue(raised + " vs " + shown(R.id.taxi_find_cost_text), await(() -> raised.replaceAll("\\D", "").equals(shown(R.id.taxi_find_cost_text).replaceAll("\\D", ""))));

        standIn.driver("not_found", id);
        String notFound = main.getString(R.string.dontFindService);
        assertTrue(await(() -> notFound.equals(shown(R.id.taxi_find_big_text))));
        assertEquals(main.getString(R.string.try_aging), shown(R.id.taxi_find_lay_try_btn_lay));
        // Counted so that try-again must send a new confirm request.
        int asked = standIn.received("customer_confirm_travel").size();
        click(R.id.taxi_find_lay_try_btn_lay);
        assertTrue(await(() -> standIn.received("customer_confirm_travel").size() > asked && searching.equals(shown(R.id.taxi_find_big_text))));
        assertEquals("taxi_founded", text(travel(id), "state"));
    }

    /** Cancelled at the stand-in, the reasons show, the chosen one is sent, the screen is back to the origin. */
    @Test
    public void cancelWithAReason() throws Exception {
        ordering();
        String id = requestRide();
        assertTrue(await(() -> main.findViewById(R.id.taxi_find_lay_cancel_btn_lay) != null));
        click(R.id.taxi_find_lay_cancel_btn_lay);
        dialog().findViewById(R.id.qtd_ok).performClick();
        assertTrue(await(() -> "customer_canceled".equals(text(travel(id), "state"))));
        assertTrue(await(() -> dialog() != null && dialog().findViewById(R.id.cancel_dialog_list) != null
                && ((RecyclerView) dialog().findViewById(R.id.cancel_dialog_list)).getChildCount() == 3));
        Dialog reasons = dialog();
        tapRow(reasons.findViewById(R.id.cancel_dialog_list), "Changed my mind", "منصرف شدم");
        reasons.findViewById(R.id.cancel_dialog_accept).performClick();
        assertTrue(await(() -> standIn.lastReceived("cancel_travel") != null && main.searchState == 0));
        assertEquals("cr2", text(standIn.lastReceived("cancel_travel"), "reason_id"));
        assertEquals("cr2", text(travel(id), "cancel_reason_id"));
        assertEquals(main.getString(R.string.sendingSuccessfully), toast());
    }

    // ---------------------------------------------------------------- rules and error paths

    /** The chosen time can be removed from the reservation sheet (and chosen again through it). */
    @Test
    public void reservationTimeIsEditedAndRemovedFromTheSheet() throws Exception {
        ordering();
        reserve();
        click(R.id.request_travel_popup_scheduled_btn);
        assertTrue(await(() -> sheet() != null && sheet().getView() != null));
        withText(sheet().requireView(), main.getString(R.string.editReserve)).performClick();
        assertTrue(await(() -> sheet() != null && sheet().getView() != null
                && sheet().requireView().findViewById(R.id.scheduled_popup_date_picker) != null));
        sheet().dismiss();
        idle();
        click(R.id.request_travel_popup_scheduled_btn);
        assertTrue(await(() -> sheet() != null && sheet().getView() != null));
        int before = standIn.received("travel_cost").size();
        withText(sheet().requireView(), main.getString(R.string.deleteReserve)).performClick();
        // No "(" left on the request button means the reserved time is gone from its label.
        assertTrue(await(() -> costAnswered(before) && !shown(R.id.request_travel_popup_request_btn).contains("(")));
        assertFalse(standIn.lastReceived("travel_cost").get("scheduled").getAsBoolean());
    }

    /** The discount screen (in a ride) checks the code at the stand-in and returns the amount. */
    @Test
    public void discountScreenChecksTheCodeAtTheStandIn() throws Exception {
        standIn = StandIn.start();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DiscountActivity.class)
                .putExtra("source_lat", String.valueOf(O_LAT)).putExtra("source_lan", String.valueOf(O_LNG))
                .putExtra("destination_lat", String.valueOf(D_LAT)).putExtra("destination_lan", String.valueOf(D_LNG))
                .putExtra("travel_cost", 40000);
        DiscountActivity a = Robolectric.buildActivity(DiscountActivity.class, i).setup().get();
        ((EditText) a.findViewById(R.id.discount_code_edittext)).setText("WELCOME");
        a.findViewById(R.id.discount_page_send_btn).performClick();
        assertTrue(await(a::isFinishing));
        // For a 40000 cost, WELCOME must return result code 2 with discount_value 8000.
        assertEquals(2, shadowOf(a).getResultCode());
        assertEquals(8000, shadowOf(a).getResultIntent().getIntExtra("discount_value", 0));
        assertEquals("WELCOME", text(standIn.lastReceived("check_discount_code"), "discount_code"));
    }

    /** An unknown code shows the invalid message; an empty one is refused before asking. */
    @Test
    public void unknownAndEmptyDiscountCodes() throws Exception {
        ordering();
        click(R.id.request_travel_popup_discount_btn);
        Dialog d = dialog();
        int asked = standIn.received("check_discount_code").size();
        // An empty code is refused with insertDiscountCode, and no request is sent.
        d.findViewById(R.id.checkDiscountCode).performClick();
        assertTrue(await(() -> main.getString(R.string.insertDiscountCode).equals(toast())));
        assertEquals(asked, standIn.received("check_discount_code").size());
        ((EditText) d.findViewById(R.id.discountEditText)).setText("NOPE");
        d.findViewById(R.id.checkDiscountCode).performClick();
        assertTrue(await(() -> main.getString(R.string.invalidDiscountCode).equals(toast())));
        // An invalid code leaves the struck-through price hidden.
        assertFalse(main.findViewById(R.id.request_travel_popup_discount_txt).isShown());
    }

    /** A refusal of saveTravel shows the stand-in's message. */
    @Test
    public void refusedRequestShowsItsMessage() throws Exception {
        ordering();
        JsonObject other = standIn.lastReceived("travel_cost").deepCopy();
        other.addProperty("customer_id", session().getCustomerId());
        other.addProperty("token", session().getToken());
        standIn.rest("save_travel", other);
        click(R.id.request_travel_popup_request_btn);
        assertTrue(await(() -> "you already have a travel".equals(toast())));
    }

    /** A delivery for someone else is refused before anything is sent. */
    @Test
    public void deliveryForSomeoneElseIsRefused() throws Exception {
        forSomeoneElse();
        String delivery = chooseService("Delivery", "پیک");
        click(R.id.request_travel_popup_request_btn);
        assertTrue(why(), await(() -> dialog() != null && dialog().isShowing() && !views(dialog().getWindow().getDecorView(), CheckBox.class).isEmpty()));
        Dialog form = dialog();
        List<EditText> fields = views(form.getWindow().getDecorView(), EditText.class);
        fields.get(0).setText("Ali Moradi");
        fields.get(1).setText("09351112233");
        withText(form.getWindow().getDecorView(), main.getString(R.string.accept)).performClick();
        // The refusal message names the service as the carousel showed it.
        assertTrue(why(), await(() -> toast().equals(String.format(main.getString(R.string.war_request_for_ther_denied), delivery))));
        assertEquals(null, standIn.lastReceived("save_travel"));
    }
}
