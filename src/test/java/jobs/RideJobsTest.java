package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.gson.JsonObject;
import com.mapbox.mapboxsdk.plugins.annotation.Symbol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.map.BaseMapFragment;
import ir.hi.passenger.R;
import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.application.App;
import session.UserSession;
import testsupport.Layouts;
import testsupport.MainScreen;
import testsupport.StandIn;

/** Jobs 19–25 and 39: the ride from a confirmed travel to its end, the driver's side played by the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RideJobsTest {

    private StandIn standIn;
    private JsonObject user;
    private String travelId;
    private ActivityController<MainActivity> controller;

    private static String text(JsonObject o, String key) {
        // Gives "" for a null object, a missing key or a JSON null. auth() before sign-in
        // therefore sends empty credentials rather than failing.
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private JsonObject auth() {
        JsonObject o = new JsonObject();
        o.addProperty("customer_id", text(user, "customer_id"));
        o.addProperty("token", text(user, "token"));
        return o;
    }

    /** Signs in at the stand-in and tops the wallet up there by the given amount (0: none). */
    private void signIn(int wallet) {
        user = MainScreen.signIn(ConnectionResult.SUCCESS, true);
        standIn = MainScreen.standIn;
        if (wallet > 0) {
            JsonObject pay = auth();
            pay.addProperty("amount", wallet);
            // The top-up runs the same order the app uses: open a transaction, pay it at the
            // gateway, then verify it.
            String tx = text(standIn.rest("first_payment", pay), "transaction_id");
            standIn.pay(tx);
            JsonObject verify = auth();
            verify.addProperty("transaction_id", tx);
            standIn.rest("verify_payment", verify);
        }
    }

    private void travel(String discountCode, String... actions) {
        travelId = MainScreen.saveTravel(user, discountCode, actions);
    }

    /** A fresh App + MainActivity whose session holds the saved travel (as after ordering), waiting for the ride popup. */
    private MainActivity resume() throws InterruptedException {
        UserSession s = ((App) RuntimeEnvironment.getApplication()).sessionManager;
        // The session must hold the travel before the activity is built, so setup restores the
        // ride as if it had just been ordered.
        s.setTravelId(travelId);
        s.setTravelState("taxi_founded");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The driver's name appearing is taken as the ride popup having been filled from the
        // travel data.
        assertTrue("ride popup", await(() -> !shown(main, R.id.bottom_travel_popup_driver_name).isEmpty()));
        return main;
    }

    private MainActivity ride(String... actions) throws InterruptedException {
        signIn(0);
        travel("", actions);
        return resume();
    }

    private JsonObject driver(String action) {
        return standIn.driver(action, travelId).getAsJsonObject("payload");
    }

    private JsonObject travelAtStandIn() {
        return standIn.state().getAsJsonObject("travels").getAsJsonObject(travelId);
    }

    private JsonObject taxiData() {
        JsonObject req = auth();
        req.addProperty("travel_id", travelId);
        return standIn.rest("travel_info", req).getAsJsonObject("result").getAsJsonObject("taxi_data");
    }

    private static boolean await(BooleanSupplier cond) throws InterruptedException {
        return MainScreen.await(cond);
    }

    private static String shown(MainActivity main, int id) {
        return MainScreen.shown(main, id);
    }

    private static void texts(View v, List<String> out) {
        // Invisible views are skipped together with their whole subtree, so hidden texts never
        // match.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    private static List<String> dialogTexts() {
        List<String> out = new ArrayList<>();
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the latest dialog counts, and only while it is showing. A dismissed dialog yields
        // an empty list.
        if (d != null && d.isShowing()) texts(d.getWindow().getDecorView(), out);
        return out;
    }

    private static boolean dialogShows(String... wanted) {
        List<String> all = dialogTexts();
        // Called with no wanted texts this is true even when no dialog is open.
        for (String w : wanted) if (!all.contains(w)) return false;
        return true;
    }

    /** Taps the pay button of the ride popup; whether the dialog it opens shows all those texts. */
    private static boolean payDialogShows(MainActivity main, String... wanted) {
        main.findViewById(R.id.bottom_travel_popup_pay_btn).performClick();
        return dialogShows(wanted);
    }

    private static void clickInDialog(String label) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<View> found = new ArrayList<>();
        // findViewsWithText wants an ArrayList<View>, so the list is cast through List<?>. That
        // works only because found is created as an ArrayList.
        root.findViewsWithText((ArrayList<View>) (List<?>) found, label, View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    private static String money(int value) {
        // Locale.US fixes the grouping separator to a comma, so 20000 becomes "20,000" whatever
        // the device locale.
        return String.format(java.util.Locale.US, "%,d", value);
    }

    private static boolean taxiMarkerAt(MainActivity main, double lat, double lng) {
        BaseMapFragment<?> map = (BaseMapFragment<?>) main.getSupportFragmentManager().findFragmentByTag("map");
        if (map == null || map.getSymbolManager() == null) return false;
        for (int i = 0; i < map.getSymbolManager().getAnnotations().size(); i++) {
            Symbol s = map.getSymbolManager().getAnnotations().valueAt(i);
            // Coordinates match within 1e-6 degrees, which absorbs floating-point round trips
            // through the map.
            if (Math.abs(s.getLatLng().getLatitude() - lat) < 1e-6 && Math.abs(s.getLatLng().getLongitude() - lng) < 1e-6)
                return true;
        }
        return false;
    }

    private JsonObject moveTaxi(double lat, double lng) {
        JsonObject body = new JsonObject();
        body.addProperty("travel_id", travelId);
        body.addProperty("lat", lat);
        // Longitude goes under "lan", the same key the returned location_lan uses.
        body.addProperty("lan", lng);
        return standIn.post("control/driver/move", body).getAsJsonObject().getAsJsonObject("payload").getAsJsonObject("taxi_location");
    }

    @Test
    public void statesChangeTitleAndDriverCardAndTheTaxiIsTracked() throws Exception {
        MainActivity main = ride("confirm");
        JsonObject taxi = taxiData();
        JsonObject travel = travelAtStandIn();
        assertEquals(main.getString(R.string.serviceOnyourWay), shown(main, R.id.ab_center_txt));
        assertEquals(text(taxi, "driver_name"), shown(main, R.id.bottom_travel_popup_driver_name));
        assertEquals(text(taxi, "model") + " " + text(taxi, "car_color"), shown(main, R.id.bottom_travel_popup_driver_car_model));
        assertEquals(text(taxi, "car_code"), shown(main, R.id.bottom_travel_popup_car_code_txt));
        assertEquals(text(taxi, "car_code_base"), shown(main, R.id.bottom_travel_popup_car_base_txt));
        assertEquals(money(travel.get("cost").getAsInt()), shown(main, R.id.bottom_travel_popup_cost_txt));
        assertEquals(String.format(main.getString(R.string.arriveTimeToOrigin), text(taxi, "remaning_time")), shown(main, R.id.arriveTimeTxt));

        JsonObject at = driver("move").getAsJsonObject("taxi_location");
        assertTrue("taxi marker", await(() -> taxiMarkerAt(main, at.get("location_lat").getAsDouble(), at.get("location_lan").getAsDouble())));
        JsonObject far = moveTaxi(26.5300, 54.0100);
        assertTrue("taxi marker moved", await(() -> taxiMarkerAt(main, far.get("location_lat").getAsDouble(), far.get("location_lan").getAsDouble())));

        driver("arrive");
        assertTrue("arrival dialog", await(() -> dialogShows(main.getString(R.string.serviceWaitingForYou))));
        assertEquals(main.getString(R.string.yourServicesAchive), shown(main, R.id.ab_center_txt));
        driver("start");
        assertTrue(await(() -> main.getString(R.string.goodTravel).equals(shown(main, R.id.ab_center_txt))));
    }

    @Test
    public void callTheDriverThroughTheSecureLineElseTheDialler() throws Exception {
        MainActivity main = ride("confirm");
        String phone = text(taxiData(), "driver_phone_number");
        main.findViewById(R.id.bottom_travel_popup_call_btn).performClick();
        assertTrue(await(() -> ShadowToast.showedToast(main.getString(R.string.waitingForCall))));
        assertEquals(travelId, text(standIn.lastReceived("secure_call"), "travel_id"));
        assertEquals(phone, text(standIn.lastReceived("secure_call"), "phone_number"));
        assertTrue(main.findViewById(R.id.bottom_travel_popup_call_btn).isEnabled());

        JsonObject busy = new JsonObject();
        busy.addProperty("secure_call_line", false);
        // With secure_call_line false the app still sends a second secure_call, then falls back to
        // the system dialler with the driver's number.
        standIn.config(busy);
        main.findViewById(R.id.bottom_travel_popup_call_btn).performClick();
        assertTrue(await(() -> standIn.received("secure_call").size() == 2));
        Intent dial = null;
        for (int i = 0; i < 100 && dial == null; i++) {
            await(() -> true);
            dial = shadowOf(main).getNextStartedActivity();
            Thread.sleep(50);
        }
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + phone, dial.getDataString());
    }

    @Test
    public void shareTheRideWithItsLink() throws Exception {
        MainActivity main = ride("confirm");
        main.findViewById(R.id.share_travel_btn).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(text(travelAtStandIn(), "share_link"), send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sosDuringTheRideReachesTheStandIn() throws Exception {
        MainActivity main = ride("confirm", "arrive", "start");
        View sos = main.findViewById(R.id.bottom_travel_popup_close_btn);
        assertTrue(await(sos::isShown));
        sos.performClick();
        assertTrue(dialogShows(main.getString(R.string.sos_dialog_msg)));
        clickInDialog(main.getString(R.string.accept));
        assertTrue(await(() -> ShadowToast.showedToast(main.getString(R.string.sendingRequestSuccessfully))));
        assertEquals(travelId, text(standIn.lastReceived("customer_sos_request"), "travel_id"));
        assertTrue(travelAtStandIn().get("sos").getAsBoolean());
    }

    @Test
    public void payDialogSwitchToWalletAndReceipt() throws Exception {
        signIn(20000);
        travel("WELCOME", "confirm", "arrive", "start");
        MainActivity main = resume();
        JsonObject t = travelAtStandIn();
        int cost = t.get("cost").getAsInt(), discount = t.get("discount_amount").getAsInt();
        // This is a precondition for the wallet arithmetic below: a real discount, and a
        // discounted fare the 20000 wallet can cover. For example, cost 15000 with discount 3000
        // leaves 20000 - 15000 + 3000 = 8000.
        assertTrue(discount > 0 && cost - discount <= 20000);
        assertEquals(main.getString(R.string.pay), shown(main, R.id.bottom_travel_popup_pay_btn));

        assertTrue(await(() -> payDialogShows(main, money(cost), money(discount), money(20000), money(0))));
        clickInDialog(main.getString(R.string.cancel));

        main.findViewById(R.id.bottom_travel_popup_payment_type).performClick();
        assertTrue(dialogShows(main.getString(R.string.payByCredit)));
        clickInDialog(main.getString(R.string.yesChange));
        assertTrue(await(() -> main.getString(R.string.payCredit1).equals(shown(main, R.id.main_credit_pay_txt))));
        assertEquals("wallet", text(travelAtStandIn(), "payment_type"));

        assertTrue(payDialogShows(main, main.getString(R.string.wallet_bigger_pay_btn_txt)));
        clickInDialog(main.getString(R.string.wallet_bigger_pay_btn_txt));
        // Both the switch to wallet and the wallet pay button send a payment-type change, so two
        // requests are expected here.
        assertTrue(await(() -> standIn.received("customer_change_payment_type").size() == 2));
        MainScreen.settle();
        assertTrue(drawerShowsWallet(main, 20000));

        driver("pay");
        assertTrue(await(() -> drawerShowsWallet(main, 20000 - cost + discount)));
        assertEquals(20000 - cost + discount, standIn.state().getAsJsonObject("users").getAsJsonObject(MainScreen.PHONE).get("wallet").getAsInt());
        assertPaidRide(main, cost, discount);
        // The wallet read count is kept so the check below proves the restart fetched the wallet
        // again. The paid state must then survive that restart.
        int walletReads = standIn.received("wallet").size();
        controller.pause().stop().restart().start().resume();
        assertTrue(await(() -> standIn.received("wallet").size() > walletReads));
        MainScreen.settle();
        assertPaidRide(main, cost, discount);
    }

    /** A paid fare: the card's label says so, the pay button opens the receipt, a change says it is paid. */
    private static void assertPaidRide(MainActivity main, int cost, int discount) throws InterruptedException {
        assertEquals(main.getString(R.string.reciept_pay_btn_txt), shown(main, R.id.main_cash_label));
        Layouts.assertUsable(main.getWindow().getDecorView(), R.id.main_cash_label, R.id.bottom_travel_popup_pay_btn,
                R.id.bottom_travel_popup_payment_type, R.id.bottom_travel_popup_discount_code_btn);
        main.findViewById(R.id.bottom_travel_popup_payment_type).performClick();
        assertEquals(main.getString(R.string.travelCostPaid), ShadowToast.getTextOfLatestToast());
        // The toast shadow is reset so the next assertion sees the discount button's toast, not
        // the one left by the payment-type button.
        ShadowToast.reset();
        main.findViewById(R.id.bottom_travel_popup_discount_code_btn).performClick();
        assertEquals(main.getString(R.string.travelCostPaid), ShadowToast.getTextOfLatestToast());
        assertTrue(payDialogShows(main, main.getString(R.string.payCredit), money(cost - discount)));
        clickInDialog(main.getString(R.string.ok4));
    }

    private static boolean drawerShowsWallet(MainActivity main, int wallet) {
        ListView drawer = main.findViewById(R.id.list_item_drawer);
        List<String> all = new ArrayList<>();
        texts(drawer.getAdapter().getView(0, null, drawer), all);
        // The drawer shows the plain number with a currency suffix and no grouping commas, unlike
        // money().
        return all.contains(wallet + " تومان");
    }

    @Test
    public void topUpOpensTheGatewayAndOnlyAPaidTransactionRaisesTheWallet() throws Exception {
        MainActivity main = ride("confirm", "arrive", "start");
        int due = travelAtStandIn().get("cost").getAsInt();
        assertTrue(await(() -> payDialogShows(main, money(due), money(0))));
        clickInDialog(main.getString(R.string.wallet_smaller_pay_btn_txt));
        EditText amount = ShadowDialog.getLatestDialog().findViewById(R.id.pd_cost_input);
        // The amount field starts at the fare due. Grouping commas are stripped before comparing.
        assertEquals(String.valueOf(due), amount.getText().toString().replace(",", ""));

        amount.setText("50");
        ShadowDialog.getLatestDialog().findViewById(R.id.pd_ok_btn).performClick();
        assertEquals(String.format(main.getString(R.string.war_min_credit), "100"), ShadowToast.getTextOfLatestToast());
        assertEquals(0, standIn.received("first_payment").size());
        amount.setText("1234567890");
        // The field keeps at most nine digits: "1234567890" becomes "123456789".
        assertEquals("123456789", amount.getText().toString().replace(",", ""));

        String first = topUp(main, amount, "20000");
        controller.pause().resume();
        assertTrue(await(() -> first.equals(text(standIn.lastReceived("verify_payment"), "transaction_id"))
                && main.lastTravelId.isEmpty()));
        assertEquals(0, standIn.state().getAsJsonObject("users").getAsJsonObject(MainScreen.PHONE).get("wallet").getAsInt());
        assertFalse(ShadowToast.showedToast(main.getString(R.string.successIncreaseCredit)));

        main.findViewById(R.id.bottom_travel_popup_pay_btn).performClick();
        clickInDialog(main.getString(R.string.wallet_smaller_pay_btn_txt));
        String second = topUp(main, ShadowDialog.getLatestDialog().findViewById(R.id.pd_cost_input), "20000");
        // This time the gateway payment is made before the resume, so verification raises the
        // wallet from 0 to 20000.
        standIn.pay(second);
        controller.pause().resume();
        assertTrue(await(() -> ShadowToast.showedToast(main.getString(R.string.successIncreaseCredit))));
        assertEquals(20000, standIn.state().getAsJsonObject("users").getAsJsonObject(MainScreen.PHONE).get("wallet").getAsInt());
        assertTrue(await(() -> payDialogShows(main, money(20000))));
    }

    /** Enters an amount in the top-up dialog and sends it; returns the transaction whose gateway page opened. */
    private String topUp(MainActivity main, EditText amount, String value) throws InterruptedException {
        int before = standIn.received("first_payment").size();
        amount.setText(value);
        ShadowDialog.getLatestDialog().findViewById(R.id.pd_ok_btn).performClick();
        // While a top-up is pending, lastTravelId holds the transaction id. Its becoming non-empty
        // is the sign that the gateway page was opened.
        assertTrue(await(() -> standIn.received("first_payment").size() > before && !main.lastTravelId.isEmpty()));
        Intent gateway = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, gateway.getAction());
        assertTrue(gateway.getDataString().startsWith(standIn.url + "/gateway/pay?transaction_id=" + main.lastTravelId));
        return main.lastTravelId;
    }

    @Test
    public void rateTheDriverAndCommentAfterTheRide() throws Exception {
        MainActivity main = ride("confirm", "arrive", "start");
        JsonObject taxi = taxiData();
        driver("finish");
        assertTrue(await(() -> text(taxi, "driver_name").equals(shown(main, R.id.comment_layout_driver_name))));
        assertEquals(text(taxi, "model") + " " + text(taxi, "car_color"), shown(main, R.id.comment_layout_driver_car_name));
        RatingBar stars = main.findViewById(R.id.comment_layout_ratingbar_btn);
        RecyclerView tags = main.findViewById(R.id.comment_layout_list);
        int fiveStarTags = 0;
        for (com.google.gson.JsonElement tag : standIn.rest("comment_tags", auth()).getAsJsonObject("result").getAsJsonArray("tags"))
            if (tag.getAsJsonObject().get("star").getAsInt() == 5) fiveStarTags++;
        int wanted = fiveStarTags;
        assertTrue(await(() -> {
            // Each poll drops the rating to 0 before setting 5, so the rating changes every time
            // and the tag list is asked for again until the tags have arrived.
            stars.setRating(0);
            stars.setRating(5);
            return tags.getAdapter() != null && tags.getAdapter().getItemCount() == wanted;
        }));
        ((EditText) main.findViewById(R.id.comment_layout_input)).setText("Thanks, a calm ride");
        main.findViewById(R.id.comment_layout_send_comment_btn).performClick();
        assertTrue(await(() -> ShadowToast.showedToast(main.getString(R.string.comment_sending_success_toast_txt))));
        JsonObject t = travelAtStandIn();
        assertEquals(5, t.get("travel_rate").getAsInt());
        assertEquals("finish_commented", text(t, "state"));
        assertEquals("Thanks, a calm ride", text(standIn.lastReceived("send_comment"), "comment"));
    }

    @Test
    public void aFreshAppResumesTheTravelInProgress() throws Exception {
        MainActivity main = ride("confirm", "arrive", "start");
        assertEquals(travelId, text(standIn.lastReceived("customer_opened_reconnect"), "travel_id"));
        assertTrue(await(() -> main.getString(R.string.goodTravel).equals(shown(main, R.id.ab_center_txt))));
        assertEquals(text(taxiData(), "driver_name"), shown(main, R.id.bottom_travel_popup_driver_name));
    }

    @Test
    public void anArrivalWhileTheAppWasClosedIsRestored() throws Exception {
        MainActivity main = ride("confirm", "arrive");
        assertTrue(await(() -> dialogShows(main.getString(R.string.serviceWaitingForYou))));
        assertEquals(main.getString(R.string.yourServicesAchive), shown(main, R.id.ab_center_txt));
        // Once the driver has arrived, the time line uses the to-destination text instead of the
        // to-origin one.
        assertEquals(String.format(main.getString(R.string.arriveTimeToEnd), text(taxiData(), "remaning_time")), shown(main, R.id.arriveTimeTxt));
    }

    @Test
    public void aReconnectWhileNoScreenIsOpenReportsTheTravelAndItsState() throws Exception {
        signIn(0);
        travel("", "confirm");
        assertTrue(await(() -> App.socketConnected));
        UserSession s = ((App) RuntimeEnvironment.getApplication()).sessionManager;
        s.setTravelId(travelId);
        s.setTravelState("taxi_founded");
        // Clearing taxiData means its return proves that the reconnect, made while no activity
        // exists, fetched the travel again.
        App.taxiData = null;
        standIn.down();
        assertTrue(await(() -> !App.socketConnected));
        standIn.up();
        // With no screen open, the reconnect is reported as a closed one carrying both the travel
        // and its session state.
        assertTrue(await(() -> standIn.lastReceived("customer_closed_reconnect") != null && App.taxiData != null));
        JsonObject closed = standIn.lastReceived("customer_closed_reconnect");
        assertEquals(travelId, text(closed, "travel_id"));
        assertEquals("taxi_founded", text(closed, "travel_state"));
        assertEquals(travelId, text(standIn.lastReceived("customer_opened_reconnect"), "travel_id"));
    }
}
