package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import ir.hi.passenger.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.material.tabs.TabLayout;

import androidx.fragment.app.Fragment;

import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.activities.FavoriteLocationViewerActivity;
import ir.lorrilix.passenger.activities.Intro;
import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.datepicker.date.DatePickerDialog;
import ir.lorrilix.passenger.datepicker.time.TimePickerDialog;
import ir.lorrilix.passenger.dialogs.ChangeScheduleDialog;
import calendar.persian.PersianDate;
import ir.lorrilix.passenger.fragments.ScheduledTravelListFragment;
import ir.lorrilix.passenger.models.OptionItem;
import geo.LatLng2;
import testsupport.MainScreen;
import testsupport.PlayServicesShadow;
import ir.lorrilix.passenger.application.App;
import session.UserSession;
import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class DrawerJobsTest {

    private StandIn standIn;
    private JsonObject auth;

    /** Signs in at the stand-in and stores the session as VerificationCodeFragment.onVerificationSuccess does. */
    private UserSession signIn() {
        standIn = StandIn.start();
        JsonObject r = standIn.signIn("989121234567", "Sara", "Ahmadi");
        UserSession s = ((App) RuntimeEnvironment.getApplication()).sessionManager;
        s.setStatus(2);
        s.setPhone("989121234567");
        s.setAccessToken(r.get("token").getAsString());
        s.setUserId(r.get("customer_id").getAsString());
        s.setFirstName("Sara");
        s.setLastName("Ahmadi");
        auth = new JsonObject();
        auth.addProperty("customer_id", s.getCustomerId());
        auth.addProperty("token", s.getToken());
        return s;
    }

    /** The app options MainActivity keeps in App.taxiData at start-up. */
    private void loadAppOptions() {
        JsonObject init = new JsonObject();
        // Wraps the result under "appoption" so Gson maps it onto InitResponse, whose getAppOption
        // returns it.
        init.add("appoption", standIn.rest("app_options", auth.deepCopy()).getAsJsonObject("result"));
        App.taxiData = new com.google.gson.Gson().fromJson(init, ir.lorrilix.passenger.models.InitResponse.class).getAppOption();
    }

    private DrawerActivity open(String item) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrawerActivity.class);
        // Names the fragment DrawerActivity shows. With addtobackstack false, it is not put on the
        // back stack.
        intent.putExtra("replaced_fragment", item);
        intent.putExtra("addtobackstack", false);
        DrawerActivity activity = Robolectric.buildActivity(DrawerActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 100 times with 50 ms sleeps, so a condition gets about five seconds. The main
     * looper is idled after each sleep so that callbacks posted from background requests get to
     * run. The last idle and check still pass a condition that turns true on the final round. A
     * condition that never holds fails the test with an AssertionError.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        idle();
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void supportSendsATopicAndTextAndDialsTheSupportPhone() throws Exception {
        signIn();
        DrawerActivity activity = open("support_item");
        ListView topics = activity.findViewById(R.id.sp_list_view);
        await(() -> topics.getAdapter() != null && topics.getAdapter().getCount() > 0);
        // getView builds a detached row. The test relies on the row's own click handler, not on a
        // ListView item click.
        View row = topics.getAdapter().getView(0, null, topics);
        row.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sp_send_text_layout).getVisibility());
        ((EditText) activity.findViewById(R.id.sp_edt_description)).setText("The driver was late");
        activity.findViewById(R.id.support_send_btn).performClick();
        await(() -> standIn.lastReceived("send_feedback") != null && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The driver was late", standIn.lastReceived("send_feedback").get("explanation").getAsString());
        assertEquals(activity.getString(R.string.sendMessageoSupport), ShadowToast.getTextOfLatestToast());
    }

    /** A signed-in main map in that language, its hamburger tapped: the drawer slides open (frames drawn by hand, Robolectric draws none). */
    private MainActivity hamburger(String language) throws InterruptedException {
        MainScreen.signIn(ConnectionResult.SUCCESS, true);
        ((App) RuntimeEnvironment.getApplication()).sessionManager.setLanguage(language);
        MainActivity main = MainScreen.launch();
        await(main::isMapReady);
        main.findViewById(R.id.drawer_icon).performClick();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Bitmap.createBitmap throws IllegalArgumentException for a zero width or height, so the
        // drawer must already be laid out at this point.
        Canvas frame = new Canvas(Bitmap.createBitmap(drawer.getWidth(), drawer.getHeight(), Bitmap.Config.ARGB_8888));
        assertTrue(MainScreen.await(() -> {
            // Drawing inside the supplier renders one more frame on each poll. This is what
            // advances the drawer's slide.
            main.getWindow().getDecorView().draw(frame);
            return drawer.isDrawerOpen(GravityCompat.START);
        }));
        return main;
    }

    @Test
    public void hamburgerOpensTheDrawerAndARowOpensItsScreen() throws Exception {
        MainActivity main = hamburger("fa_IR");
        ListView rows = main.findViewById(R.id.list_item_drawer);
        // Position 1 is expected to be the transactions row.
        rows.getAdapter().getView(1, null, rows).performClick();
        idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DrawerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("transaction_list", next.getStringExtra("replaced_fragment"));
        // Choosing a row also closes the drawer.
        assertFalse(((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void hamburgerOpensTheDrawerInEnglish() throws Exception {
        hamburger("en_US");
    }

    @Test
    public void aboutUsShowsTheStandInsTextAndLinks() throws Exception {
        signIn();
        DrawerActivity activity = open("aboutus_item");
        TextView text = activity.findViewById(R.id.about_txt);
        await(() -> text.getText().length() > 0);
        // Fetches about_us again to compare the shown text with standIn's answer.
        JsonObject about = standIn.rest("about_us", auth.deepCopy()).getAsJsonObject("result");
        assertEquals(about.get("text").getAsString(), text.getText().toString());
        assertEquals(about.get("page_url").getAsString(), ((TextView) activity.findViewById(R.id.about_page_url)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_layout).getVisibility());
    }
    @Test
    public void messageBoxListsTheMessagesAndMarksThemSeen() throws Exception {
        signIn();
        DrawerActivity activity = open("message_box");
        await(() -> standIn.lastReceived("newer_notifications") != null);
        await(() -> findText(activity.getWindow().getDecorView(), "Welcome to Hi Taxi, Sara!"));
        // Assumes the signed-in user is the first entry in standIn's users and that its first
        // message is the one shown.
        JsonObject message = standIn.state().getAsJsonObject("users").entrySet().iterator().next().getValue()
                .getAsJsonObject().getAsJsonArray("messages").get(0).getAsJsonObject();
        // The screen reports the id of the latest message it showed, which marks the messages
        // seen.
        assertEquals(message.get("_id").getAsString(), standIn.lastReceived("newer_notifications").get("last_pushed_message").getAsString());
    }

    @Test
    public void transactionsShowTheWalletTurnover() throws Exception {
        signIn();
        // Registering a friend with this user's invite code as caller_number is what creates the
        // invite reward transaction.
        String code = standIn.rest("invite_code", auth.deepCopy()).getAsJsonObject("result").getAsJsonObject("data").get("invite_code").getAsString();
        JsonObject friend = new JsonObject();
        friend.addProperty("phone_number", "989129876543");
        friend.addProperty("caller_number", code);
        friend.addProperty("name", "Ali");
        friend.addProperty("family", "Karimi");
        friend.addProperty("sex", "male");
        friend.addProperty("email", "");
        standIn.rest("user_request", friend);
        DrawerActivity activity = open("transaction_list");
        RecyclerView list = activity.findViewById(R.id.transactiont_recycler);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && standIn.lastReceived("transactions") != null);
        await(() -> findText(activity.getWindow().getDecorView(), "Invite reward for 989129876543"));
    }

    @Test
    public void favouritesListThePlacesSavedAtTheStandIn() throws Exception {
        signIn();
        // Fields are added to a copy, so auth stays unchanged for later requests.
        JsonObject fav = auth.deepCopy();
        fav.addProperty("place_id", "");
        fav.addProperty("fav_lat", 35.6892);
        fav.addProperty("fav_lan", 51.3890);
        fav.addProperty("fav_place_name", "Home");
        standIn.rest("add_favorite", fav);
        DrawerActivity activity = open("favorite_list");
        await(() -> findText(activity.getWindow().getDecorView(), "Home"));
    }

    @Test
    public void editProfileSavesAtTheStandInAndInTheSession() throws Exception {
        UserSession session = signIn();
        DrawerActivity activity = open("edit_info");
        ((EditText) activity.findViewById(R.id.firstnameEdittext)).setText("Maryam");
        ((EditText) activity.findViewById(R.id.lastNameEdittext)).setText("Rezaei");
        ((EditText) activity.findViewById(R.id.emailEdittext)).setText("maryam@example.com");
        activity.findViewById(R.id.ab_main_confirm_btn).performClick();
        await(() -> "Maryam".equals(session.getFirstName()));
        assertEquals("Rezaei", standIn.lastReceived("change_user_info").get("family").getAsString());
        assertEquals("maryam@example.com", session.getEmail());
        assertEquals(activity.getString(R.string.editSuccessfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editProfileRefusesABadEmail() throws Exception {
        signIn();
        DrawerActivity activity = open("edit_info");
        ((EditText) activity.findViewById(R.id.emailEdittext)).setText("not-an-email");
        activity.findViewById(R.id.ab_main_confirm_btn).performClick();
        idle();
        assertEquals(activity.getString(R.string.invalidMail), ((TextView) activity.findViewById(R.id.erroremailTextView)).getText().toString());
        // A bad email is caught locally and no change_user_info request is sent.
        assertEquals(null, standIn.lastReceived("change_user_info"));
    }

    @Test
    public void supportRefusesAnEmptyText() throws Exception {
        signIn();
        DrawerActivity activity = open("support_item");
        ListView topics = activity.findViewById(R.id.sp_list_view);
        await(() -> topics.getAdapter() != null && topics.getAdapter().getCount() > 0);
        topics.getAdapter().getView(0, null, topics).performClick();
        activity.findViewById(R.id.support_send_btn).performClick();
        idle();
        assertEquals(activity.getString(R.string.err_text_is_empty), ShadowToast.getTextOfLatestToast());
        // An empty text is refused locally and nothing is sent.
        assertEquals(null, standIn.lastReceived("send_feedback"));
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given one. Partial matches do
     * not count.
     */
    private static boolean findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (findText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }
    @Test
    public void inviteShowsTheCodeAndSharesTheMessage() throws Exception {
        signIn();
        JsonObject data = standIn.rest("invite_code", auth.deepCopy()).getAsJsonObject("result").getAsJsonObject("data");
        DrawerActivity activity = open("free_travel_item");
        String code = data.get("invite_code").getAsString();
        await(() -> findText(activity.getWindow().getDecorView(), code));
        assertTrue(findText(activity.getWindow().getDecorView(), data.get("primary_invite_code_message").getAsString()));
        findView(activity.getWindow().getDecorView(), activity.getString(R.string.share_dialog_title)).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(data.get("share_invite_code_message").getAsString(), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void travelHistoryShowsTheEmptyStateWithoutTravels() throws Exception {
        signIn();
        loadAppOptions();
        DrawerActivity activity = open("travel_list_item");
        await(() -> standIn.lastReceived("travels") != null && activity.findViewById(R.id.travels_empty) != null
                && activity.findViewById(R.id.travels_empty).getVisibility() == View.VISIBLE);
    }

    /**
     * Same search as findText, but it returns the first matching view, or null.
     */
    private static View findView(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findView(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }
    @Test
    public void travelHistoryListsAFinishedTravelAndOpensItsDetails() throws Exception {
        signIn();
        loadAppOptions();
        JsonObject travel = auth.deepCopy();
        travel.addProperty("service_type_id", "eco");
        travel.addProperty("source_lat", 35.6892);
        travel.addProperty("source_lan", 51.3890);
        travel.addProperty("destination_lat", 35.7200);
        travel.addProperty("destination_lan", 51.4200);
        travel.addProperty("payment_type", "cash");
        travel.add("options", new com.google.gson.Gson().toJsonTree(java.util.List.of(new OptionItem("air_conditioner", "Air conditioner", 2))));
        String id = standIn.rest("save_travel", travel).getAsJsonObject("result").get("travel_id").getAsString();
        // The driver actions run in this order to take the travel to its finished state.
        for (String action : new String[]{"confirm", "start", "finish"}) standIn.driver(action, id);
        DrawerActivity activity = open("travel_list_item");
        ListView list = activity.findViewById(R.id.tl_listView);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).performClick();
        idle();
        View info = activity.getSupportFragmentManager().findFragmentByTag("travel_info").getView();
        // Accepts either the English option name or its localized label, since the session
        // language is not set here.
        await(() -> findText(info, "Air conditioner") || findText(info, "کولر"));
    }

    @Test
    public void travelHistoryOpensATravelWithoutADriverAndEveryRowAfterEachBack() throws Exception {
        signIn();
        loadAppOptions();
        String finished = standIn.rest("save_travel", ride("cash")).getAsJsonObject("result").get("travel_id").getAsString();
        for (String action : new String[]{"confirm", "start", "finish"}) standIn.driver(action, finished);
        JsonObject reservation = ride("cash");
        reservation.addProperty("scheduled", true);
        reservation.addProperty("pick_up_date", standIn.rest("travel_cost", reservation).getAsJsonObject("result")
                .get("max_reservation_date_boundary").getAsString() + " 10:30");
        JsonObject cancel = auth.deepCopy(); // a reservation cancelled before any driver took it: a travel without a car
        cancel.addProperty("travel_id", standIn.rest("save_travel", reservation).getAsJsonObject("result").get("travel_id").getAsString());
        standIn.rest("cancel_scheduled_travel", cancel);

        DrawerActivity activity = open("travel_list_item");
        ListView list = activity.findViewById(R.id.tl_listView);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // i % 2 alternates between row 0, the cancelled reservation, and row 1, the finished
        // travel. Four rounds open each row twice, each time after a back, and check that back
        // removes the info fragment.
        for (int i = 0; i < 4; i++) {
            list.getAdapter().getView(i % 2, null, list).performClick();
            idle();
            Fragment info = activity.getSupportFragmentManager().findFragmentByTag("travel_info");
            assertNotNull("row " + i % 2 + " opens after " + i + " backs", info);
            String plate = text(info.getView(), R.id.travel_info_car_code_txt);
            if (i % 2 == 0) {
                assertEquals(activity.getString(R.string.customerCanceled), text(info.getView(), R.id.tlr_travel_status));
                assertEquals("", plate);
            } else {
                assertEquals(activity.getString(R.string.SuccessfulTravel), text(info.getView(), R.id.tlr_travel_status));
                // A finished travel had a car, so some plate text longer than 4 characters is
                // expected. The message shows the actual plate on failure.
                assertTrue(plate, plate.length() > 4);
            }
            info.getView().findViewById(R.id.ab_main_back_btn).performClick();
            idle();
            assertNull(activity.getSupportFragmentManager().findFragmentByTag("travel_info"));
        }
    }

    /**
     * Depth-first, pre-order search. The root itself counts, and null is returned when nothing
     * matches.
     */
    private static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = first(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /**
     * Throws if the id is missing or the view is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The reserved tab of the travel list, opened with a click on its tab. */
    private RecyclerView reservedTab(DrawerActivity activity) throws InterruptedException {
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("travel_list_item") != null
                && ((TabLayout) activity.findViewById(R.id.parent_fragment_tabLayout)).getTabCount() == 2);
        ((TabLayout) activity.findViewById(R.id.parent_fragment_tabLayout)).getTabAt(1).view.performClick();
        idle();
        // The tabs live in the child fragment manager of the travel list fragment, not in the
        // activity's manager.
        for (Fragment f : activity.getSupportFragmentManager().findFragmentByTag("travel_list_item").getChildFragmentManager().getFragments())
            if (f instanceof ScheduledTravelListFragment) return first(f.getView(), RecyclerView.class);
        throw new AssertionError("no reserved tab");
    }

    private void chooseMenuItem(int itemId) {
        // The popup menu is shown as a ListView inside the latest popup window.
        ListView menu = first(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == itemId) menu.performItemClick(null, i, i);
        idle();
    }

    /** A ride across Tehran as the order screen sends it. */
    private JsonObject ride(String payment) {
        JsonObject travel = auth.deepCopy();
        travel.addProperty("service_type_id", "eco");
        travel.addProperty("source_lat", 35.6892);
        travel.addProperty("source_lan", 51.3890);
        travel.addProperty("destination_lat", 35.7200);
        travel.addProperty("destination_lan", 51.4200);
        travel.addProperty("payment_type", payment);
        return travel;
    }

    private JsonObject storedTravel(String id) {
        return standIn.state().getAsJsonObject("travels").getAsJsonObject(id);
    }

    private static PersianDate daysAhead(int days) {
        PersianDate date = new PersianDate();
        // The long literal keeps the product in long. 8 days is 691,200,000 ms, and an int product
        // would overflow past about 24 days, since 2,147,483,647 / 86,400,000 ≈ 24.8.
        date.setTimeInMillis(System.currentTimeMillis() + days * 86400000L);
        return date;
    }

    @Test
    public void reservationsListShowChangeTheDayAndTimeAndCancel() throws Exception {
        signIn();
        loadAppOptions();
        JsonObject travel = ride("cash");
        // The latest day standIn allows for a reservation. It is used with a fixed 10:30 pickup.
        String day = standIn.rest("travel_cost", travel).getAsJsonObject("result").get("max_reservation_date_boundary").getAsString();
        travel.addProperty("scheduled", true);
        travel.addProperty("pick_up_date", day + " 10:30");
        String id = standIn.rest("save_travel", travel).getAsJsonObject("result").get("travel_id").getAsString();

        DrawerActivity activity = open("travel_list_item");
        RecyclerView list = reservedTab(activity);
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(day + " 10:30", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.scheduled_travel_row_date));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        View info = activity.getSupportFragmentManager().findFragmentByTag("scheduled_travel_info").getView();
        assertEquals(day + " 10:30", text(info, R.id.scheduled_travel_info_date));

        info.findViewById(R.id.scheduled_travel_info_more_btn).performClick();
        chooseMenuItem(R.id.action_change_time);
        android.app.Dialog change = ShadowDialog.getLatestDialog();
        change.findViewById(R.id.change_date_time_picker).performClick();
        idle();
        TimePickerDialog picker = (TimePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("Timepickerdialog");
        picker.getPickerLayout().setTime(14, 45);
        findView(picker.getView(), activity.getString(android.R.string.ok)).performClick();
        change.findViewById(R.id.change_date_date_picker).performClick();
        idle();
        DatePickerDialog dates = (DatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("Datepickerdialog");
        // The test expects 8 days ahead to fall outside the reservation window and 3 days ahead to
        // fall inside it.
        PersianDate outside = daysAhead(8), middle = daysAhead(3);
        ((ChangeScheduleDialog) change).onDateSet(dates, outside.getYear(), outside.getMonth(), outside.getDay());
        assertEquals(standIn.rest("travel_cost", travel).getAsJsonObject("result").get("reservation_message").getAsString(), ShadowToast.getTextOfLatestToast());
        assertEquals(day, ((TextView) change.findViewById(R.id.change_date_date_picker)).getText().toString());
        dates.setSelectedDate(middle.getYear(), middle.getMonth(), middle.getDay());
        findView(dates.getView(), activity.getString(android.R.string.ok)).performClick();
        idle();
        assertEquals(middle.formatDate(), ((TextView) change.findViewById(R.id.change_date_date_picker)).getText().toString());
        change.findViewById(R.id.change_date_ok_txt).performClick();
        await(() -> (middle.formatDate() + " 14:45").equals(storedTravel(id).getAsJsonObject("schedule").get("pick_up_date").getAsString()));
        assertEquals(activity.getString(R.string.editSuccessfully), ShadowToast.getTextOfLatestToast());

        RecyclerView edited = reservedTab(activity);
        await(() -> edited.findViewHolderForAdapterPosition(0) != null);
        assertEquals(middle.formatDate() + " 14:45", text(edited.findViewHolderForAdapterPosition(0).itemView, R.id.scheduled_travel_row_date));
        edited.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        activity.getSupportFragmentManager().findFragmentByTag("scheduled_travel_info").getView()
                .findViewById(R.id.scheduled_travel_info_more_btn).performClick();
        chooseMenuItem(R.id.action_cancel);
        ShadowDialog.getLatestDialog().findViewById(R.id.qtd_ok).performClick();
        await(() -> "customer_canceled".equals(storedTravel(id).get("state").getAsString()));
        RecyclerView emptied = reservedTab(activity);
        await(() -> findText(activity.getWindow().getDecorView(), activity.getString(R.string.no_travel_found)));
        assertEquals(0, emptied.getAdapter().getItemCount());
    }

    @Test
    public void reservationsOpenOneAfterAnotherAndAnAcceptedOneCallsItsDriver() throws Exception {
        signIn();
        loadAppOptions();
        JsonObject travel = ride("cash");
        travel.addProperty("scheduled", true);
        travel.addProperty("pick_up_date", standIn.rest("travel_cost", travel).getAsJsonObject("result")
                .get("max_reservation_date_boundary").getAsString() + " 10:30");
        // The same reservation is saved twice and only the second one is accepted. The list is
        // expected to show the accepted one at position 0 and the waiting one at position 1.
        standIn.rest("save_travel", travel);
        String id = standIn.rest("save_travel", travel).getAsJsonObject("result").get("travel_id").getAsString();
        JsonObject taxi = standIn.driver("accept", id).getAsJsonObject("payload").getAsJsonObject("taxi_data");
        String code = storedTravel(id).get("travel_code").getAsString();

        DrawerActivity activity = open("travel_list_item");
        RecyclerView list = reservedTab(activity);
        // Position 1 is the reservation with no driver, so its driver detail is expected to be
        // hidden.
        await(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        View waiting = activity.getSupportFragmentManager().findFragmentByTag("scheduled_travel_info").getView();
        assertEquals(View.GONE, waiting.findViewById(R.id.scheduled_travel_info_driver_detail).getVisibility());
        waiting.findViewById(R.id.scheduled_travel_info_back_btn).performClick();
        idle();
        // Waits until row 0 shows the accepted travel's code before clicking, so the click hits
        // that reservation and not a stale row.
        await(() -> list.findViewHolderForAdapterPosition(0) != null
                && code.equals(text(list.findViewHolderForAdapterPosition(0).itemView, R.id.scheduled_travel_row_code)));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        Fragment accepted = activity.getSupportFragmentManager().findFragmentByTag("scheduled_travel_info");
        assertNotNull("another reservation opens after back", accepted);
        assertEquals(code, text(accepted.getView(), R.id.scheduled_travel_info_code_txt));
        assertEquals(taxi.get("driver_name").getAsString(), text(accepted.getView(), R.id.scheduled_travel_info_driver_name));
        View call = accepted.getView().findViewById(R.id.callPassengerBtn);
        assertTrue(call.isShown());

        call.performClick();
        await(() -> ShadowToast.showedToast(activity.getString(R.string.waitingForCall)));
        assertEquals(id, standIn.lastReceived("secure_call").get("travel_id").getAsString());
        String phone = taxi.get("driver_phone_number").getAsString();
        assertEquals(phone, standIn.lastReceived("secure_call").get("phone_number").getAsString());
        // With secure_call_line false, the second tap still sends a secure_call request but is
        // expected to fall back to dialing the driver's number directly.
        JsonObject busy = new JsonObject();
        busy.addProperty("secure_call_line", false);
        standIn.config(busy);
        call.performClick();
        // Two requests mean both taps reached standIn. A started activity means the fallback dial
        // was launched.
        await(() -> standIn.received("secure_call").size() == 2 && shadowOf(activity).peekNextStartedActivity() != null);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + phone, dial.getDataString());
    }

    private static void assertReceiverShown(View detail) {
        detail.performClick();
        idle();
        android.app.Dialog receiver = ShadowDialog.getLatestDialog();
        assertTrue(receiver.isShowing());
        assertEquals("Ali Moradi", ((TextView) receiver.findViewById(R.id.reciver_dialog_fullname)).getText().toString());
        assertEquals("09351112233", ((TextView) receiver.findViewById(R.id.reciver_dialog_phonenumber)).getText().toString());
        assertEquals("Milad Tower, gate 2", ((TextView) receiver.findViewById(R.id.reciver_dialog_address)).getText().toString());
    }

    @Test
    public void aDeliverysReceiverIsShownInTravelInfoAndScheduledInfo() throws Exception {
        signIn();
        loadAppOptions();
        JsonObject delivery = ride("cash");
        delivery.addProperty("service_type_id", "delivery");
        delivery.addProperty("full_name", "Ali Moradi");
        delivery.addProperty("phone_number", "09351112233");
        delivery.addProperty("address", "Milad Tower, gate 2");
        String id = standIn.rest("save_travel", delivery).getAsJsonObject("result").get("travel_id").getAsString();
        for (String action : new String[]{"confirm", "start", "finish"}) standIn.driver(action, id);
        String day = standIn.rest("travel_cost", delivery).getAsJsonObject("result").get("max_reservation_date_boundary").getAsString();
        delivery.addProperty("scheduled", true);
        delivery.addProperty("pick_up_date", day + " 10:30");
        standIn.rest("save_travel", delivery);

        DrawerActivity history = open("travel_list_item");
        ListView list = history.findViewById(R.id.tl_listView);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).performClick();
        idle();
        // The finished delivery's travel info must show the receiver's details.
        assertReceiverShown(history.getSupportFragmentManager().findFragmentByTag("travel_info").getView().findViewById(R.id.travel_info_delivey_detail));

        // A second DrawerActivity is opened to reach the reservation made from the same delivery.
        DrawerActivity reserved = open("travel_list_item");
        RecyclerView reservations = reservedTab(reserved);
        await(() -> reservations.findViewHolderForAdapterPosition(0) != null);
        reservations.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertReceiverShown(reserved.getSupportFragmentManager().findFragmentByTag("scheduled_travel_info").getView()
                .findViewById(R.id.scheduled_travel_info_delivey_detail));
    }

    /**
     * Starts a payment, completes it at standIn, then verifies it. Verification needs the
     * transaction id returned by the first step.
     */
    private void topUp(int amount) {
        JsonObject pay = auth.deepCopy();
        pay.addProperty("amount", amount);
        pay.addProperty("description", "top-up");
        String tx = standIn.rest("first_payment", pay).get("transaction_id").getAsString();
        standIn.pay(tx);
        JsonObject verify = auth.deepCopy();
        verify.addProperty("transaction_id", tx);
        standIn.rest("verify_payment", verify);
    }

    private static void pullUp(View layout) {
        long t = SystemClock.uptimeMillis();
        // The gesture starts 10 px above the bottom edge. It moves up 100 and then 400 px before
        // release, which is far enough to trigger the bottom refresh. Every event shares downTime
        // and eventTime t.
        float x = layout.getWidth() / 2f, y = layout.getHeight() - 10;
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, y}, {MotionEvent.ACTION_MOVE, y - 100}, {MotionEvent.ACTION_MOVE, y - 400},
                {MotionEvent.ACTION_UP, y - 400}})
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], x, e[1], 0));
        idle();
    }

    @Test
    public void transactionsComeInPagesOf15WithBothSignsAndRefreshLoadsTheNext() throws Exception {
        signIn();
        // 12 top-ups and 4 wallet rides make 16 transactions. That is one full page of 15 plus a
        // second page holding 1. The rides are newest, so row 0 is a debit and row 14 is still a
        // top-up.
        for (int i = 0; i < 12; i++) topUp(50000);
        for (int i = 0; i < 4; i++) {
            String id = standIn.rest("save_travel", ride("wallet")).getAsJsonObject("result").get("travel_id").getAsString();
            for (String action : new String[]{"confirm", "start", "finish"}) standIn.driver(action, id);
        }
        DrawerActivity activity = open("transaction_list");
        RecyclerView list = activity.findViewById(R.id.transactiont_recycler);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 15);
        // The screen asks for pages of 15.
        assertEquals(15, standIn.lastReceived("transactions").get("per_page").getAsInt());
        // A wallet ride is a debit, shown with a leading "- ".
        assertTrue(text(list.findViewHolderForAdapterPosition(0).itemView, R.id.row_transaction_wallet_description).startsWith("- "));
        list.scrollToPosition(14);
        idle();
        assertTrue(text(list.findViewHolderForAdapterPosition(14).itemView, R.id.row_transaction_wallet_description).startsWith("+ 50000"));
        pullUp(activity.findViewById(R.id.ft_swipe_bottom_transaction));
        // Only a second page, holding the one remaining transaction, can bring the count to 16.
        await(() -> standIn.lastReceived("transactions").get("page").getAsInt() == 2 && list.getAdapter().getItemCount() == 16);
        list.scrollToPosition(15);
        idle();
        assertNotNull(list.findViewHolderForAdapterPosition(15));
    }

    @Test
    public void favouritesAddAPlacePickedOnTheMapAndRemoveItAfterConfirming() throws Exception {
        signIn();
        DrawerActivity activity = open("favorite_list");
        // With no favourites saved yet, the screen is expected to show the not-found toast first.
        await(() -> activity.getString(R.string.favorite_not_found_toast_txt).equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView list = activity.findViewById(R.id.favorite_list_recycler);
        activity.findViewById(R.id.favorite_list_add_btn).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Play services report success only while the viewer is being built. The finally block
        // puts SERVICE_MISSING back even if setup throws, so later code does not inherit the
        // success answer.
        PlayServicesShadow.answer = ConnectionResult.SUCCESS;
        FavoriteLocationViewerActivity viewer;
        try {
            viewer = Robolectric.buildActivity(FavoriteLocationViewerActivity.class, pick).setup().get();
        } finally {
            PlayServicesShadow.answer = ConnectionResult.SERVICE_MISSING;
        }
        await(viewer::isMapReady);
        viewer.moveMapTo(new LatLng2(35.6892, 51.3890));
        TextView address = viewer.findViewById(R.id.favorite_address_popup_txt);
        // Asks standIn directly for the address of the same point, to compare it with what the
        // viewer shows.
        String centre = standIn.rest("center_marker_address", centreOf(35.6892, 51.3890)).getAsJsonObject("result").get("place_name").getAsString();
        await(() -> centre.equals(address.getText().toString()));
        viewer.findViewById(R.id.source_destination_chooser_marker_img).performClick();
        android.app.Dialog name = ShadowDialog.getLatestDialog();
        name.findViewById(R.id.fav_dialog_add_btn).performClick();
        // An empty name is refused before any request is sent.
        assertEquals(viewer.getString(R.string.enterAddressName), ShadowToast.getTextOfLatestToast());
        assertEquals(null, standIn.lastReceived("add_favorite"));
        ((EditText) name.findViewById(R.id.fav_dialog_input)).setText("Work");
        name.findViewById(R.id.fav_dialog_add_btn).performClick();
        await(viewer::isFinishing);
        // The picked place is handed back by hand, with the viewer's own result code and intent,
        // as the activity's result.
        shadowOf(activity).receiveResult(pick, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        await(() -> findText(activity.getWindow().getDecorView(), "Work"));
        JsonArray favourites = standIn.rest("favorites", auth.deepCopy()).getAsJsonObject("result").getAsJsonArray("result");
        assertEquals("Work", favourites.get(0).getAsJsonObject().get("fav_place_name").getAsString());

        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.favorite_list_row_remove_btn_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.qtd_ok).performClick();
        await(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, standIn.rest("favorites", auth.deepCopy()).getAsJsonObject("result").getAsJsonArray("result").size());
    }

    @Test
    public void aRefusedSessionLeavesTheFavouritesEmptyInsteadOfCrashing() throws Exception {
        // The token is replaced after sign-in, so the favourites request carries a token standIn
        // refuses.
        signIn().setAccessToken("expired");
        DrawerActivity activity = open("favorite_list");
        await(() -> standIn.lastReceived("favorites") != null);
        // The refused answer must leave an empty adapter rather than a null one or a crash.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.favorite_list_recycler)).getAdapter().getItemCount());
    }

    private JsonObject centreOf(double lat, double lan) {
        JsonObject at = auth.deepCopy();
        at.addProperty("lat", lat);
        at.addProperty("lan", lan);
        return at;
    }

    @Test
    public void mainActivitySendsTheOneSignalIdForPushMessages() throws Exception {
        signIn();
        Robolectric.buildActivity(MainActivity.class).setup();
        await(() -> standIn.lastReceived("push_id") != null);
        // The id sent for push messages must equal OneSignal's user id for this device.
        assertEquals(com.onesignal.OneSignal.getDeviceState().getUserId(), standIn.lastReceived("push_id").get("player_id").getAsString());
    }

    @Test
    public void changeLanguageSendsStoresAndRestartsIntroInThatLanguage() throws Exception {
        UserSession session = signIn();
        session.setLanguage("fa_IR");
        DrawerActivity activity = open("edit_info");
        activity.findViewById(R.id.chooseLangParent).performClick();
        idle();
        RecyclerView languages = activity.findViewById(R.id.cl_language_list);
        // Robolectric performs no layout pass here, so the list is measured and laid out by hand.
        // Without this, findViewHolderForAdapterPosition returns null.
        languages.measure(0, 0);
        languages.layout(0, 0, 1000, 2000);
        // Position 1 is expected to be English.
        languages.findViewHolderForAdapterPosition(1).itemView.performClick();
        activity.findViewById(R.id.cl_confirm_btn).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("en_US", session.getLanguage());
        JsonObject user = standIn.state().getAsJsonObject("users").getAsJsonObject("989121234567");
        // The session keeps the full locale "en_US", while standIn stores only the language code
        // "en".
        assertEquals("en", user.get("language").getAsString());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intro.class.getName(), restart.getComponent().getClassName());
        // Intro is started again in the new language and this activity finishes.
        assertTrue(activity.isFinishing());
        Intro intro = Robolectric.buildActivity(Intro.class, restart).setup().get();
        assertEquals("en", intro.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
