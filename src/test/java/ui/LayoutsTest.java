package ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import geo.LatLng2;
import ir.hi.passenger.R;
import ir.lorrilix.passenger.activities.DiscountActivity;
import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.activities.FavoriteLocationViewerActivity;
import ir.lorrilix.passenger.activities.Intro;
import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.fragments.ChangeLangugeDialog;
import ir.lorrilix.passenger.fragments.IntroFragment;
import ir.lorrilix.passenger.fragments.PhoneNumberFragment;
import ir.lorrilix.passenger.fragments.RegisterFragment;
import ir.lorrilix.passenger.fragments.ScheduledTravelListFragment;
import ir.lorrilix.passenger.fragments.VerificationCodeFragment;
import ir.lorrilix.passenger.fragments.WelcomeFragment;
import session.UserSession;
import testsupport.Layouts;
import testsupport.MainScreen;
import testsupport.PlayServicesShadow;
import testsupport.StandIn;

/** The screens the jobs open, laid out at the default window (320x470 px): the controls they use can be seen and tapped. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayoutsTest {

    /**
     * Runs tasks that are due now without advancing the looper clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 × 25 ms (about 5 s), then idles once more. The final assert fails the
        // test if the condition never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(25);
        }
        idle();
        assertTrue(done.getAsBoolean());
    }

    /** The fragment Intro shows, once it is of the given type. */
    private static View screen(Intro intro, Class<? extends Fragment> type) throws InterruptedException {
        // Fragment changes are posted, not immediate, so this waits for the container to hold the
        // wanted type. The whole window is returned so any shown view can be found.
        await(() -> type.isInstance(intro.getSupportFragmentManager().findFragmentById(R.id.il_fragment_container)));
        return intro.getWindow().getDecorView();
    }

    @Test
    public void signInScreens() throws Exception {
        StandIn.start();
        Intro intro = Robolectric.buildActivity(Intro.class, new Intent()).setup().get();
        View root = screen(intro, IntroFragment.class);
        Layouts.assertUsable(root, R.id.view_pager, R.id.introIndicator, R.id.intro_login, R.id.intro_next);
        root.findViewById(R.id.intro_login).performClick();
        root = screen(intro, WelcomeFragment.class);
        Layouts.assertUsable(root, R.id.change_languge_btn, R.id.registerButton);
        root.findViewById(R.id.change_languge_btn).performClick();
        root = screen(intro, ChangeLangugeDialog.class);
        Layouts.assertUsable(root, R.id.ab_back_btn, R.id.cl_language_list, R.id.cl_confirm_btn);
        // Index 1 is the second row of the language list.
        Layouts.assertUsable(((ViewGroup) root.findViewById(R.id.cl_language_list)).getChildAt(1));

        // A new Intro starts the flow again at IntroFragment.
        intro = Robolectric.buildActivity(Intro.class, new Intent()).setup().get();
        screen(intro, IntroFragment.class).findViewById(R.id.intro_login).performClick();
        screen(intro, WelcomeFragment.class).findViewById(R.id.registerButton).performClick();
        root = screen(intro, PhoneNumberFragment.class);
        ((EditText) root.findViewById(R.id.phoneNumberEditText)).setText("0935");
        root.findViewById(R.id.loginButton).performClick();
        idle();
        Layouts.assertUsable(root, R.id.backImageView, R.id.phoneNumberEditText, R.id.errorTextView, R.id.loginButton);
        ((EditText) root.findViewById(R.id.phoneNumberEditText)).setText("09351112233");
        root.findViewById(R.id.loginButton).performClick();
        root = screen(intro, RegisterFragment.class);
        Layouts.assertUsable(root, R.id.backImageView, R.id.firstNameEditText, R.id.lastNameEditText, R.id.emailEditText,
                R.id.inviteCodeEditText, R.id.manSexBtn, R.id.womanSexBtn, R.id.registerButton);
        ((EditText) root.findViewById(R.id.firstNameEditText)).setText("Sara");
        ((EditText) root.findViewById(R.id.lastNameEditText)).setText("Ahmadi");
        root.findViewById(R.id.registerButton).performClick();
        root = screen(intro, VerificationCodeFragment.class);
        Layouts.assertUsable(root, R.id.backImageView, R.id.sendCodeToTextView, R.id.num1EditText, R.id.num2EditText,
                R.id.num3EditText, R.id.num4EditText, R.id.counterTextView);
    }

    /** A signed-in session as VerificationCodeFragment stores it; the app options as MainActivity keeps them. */
    private static JsonObject signIn(StandIn standIn) {
        // The session phone below must match the phone signed in here.
        JsonObject r = standIn.signIn("989121234567", "Sara", "Ahmadi");
        UserSession s = ((App) RuntimeEnvironment.getApplication()).sessionManager;
        s.setStatus(2);
        s.setPhone("989121234567");
        s.setAccessToken(r.get("token").getAsString());
        s.setUserId(r.get("customer_id").getAsString());
        JsonObject auth = new JsonObject();
        auth.addProperty("customer_id", s.getCustomerId());
        auth.addProperty("token", s.getToken());
        JsonObject init = new JsonObject();
        // App.taxiData is filled from app_options, wrapped under "appoption" as InitResponse
        // expects.
        init.add("appoption", standIn.rest("app_options", auth.deepCopy()).getAsJsonObject("result"));
        App.taxiData = new com.google.gson.Gson().fromJson(init, ir.lorrilix.passenger.models.InitResponse.class).getAppOption();
        return auth;
    }

    private static View open(String item) {
        return drawer(item).getWindow().getDecorView();
    }

    private static DrawerActivity drawer(String item) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrawerActivity.class);
        // These extras tell DrawerActivity which screen to open and keep it off the back stack.
        intent.putExtra("replaced_fragment", item);
        intent.putExtra("addtobackstack", false);
        DrawerActivity activity = Robolectric.buildActivity(DrawerActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Depth-first search that returns the first match in pre-order, or null if there is none.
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

    @Test
    public void drawerScreens() throws Exception {
        StandIn standIn = StandIn.start();
        JsonObject auth = signIn(standIn);
        // The travel request starts as a copy of auth, so it carries customer_id and token.
        JsonObject travel = auth.deepCopy();
        travel.addProperty("service_type_id", "delivery");
        travel.addProperty("source_lat", 35.6892);
        travel.addProperty("source_lan", 51.3890);
        travel.addProperty("destination_lat", 35.7200);
        travel.addProperty("destination_lan", 51.4200);
        travel.addProperty("payment_type", "cash");
        travel.addProperty("full_name", "Ali Moradi");
        travel.addProperty("phone_number", "09351112233");
        travel.addProperty("address", "Milad Tower, gate 2");
        String id = standIn.rest("save_travel", travel).getAsJsonObject("result").get("travel_id").getAsString();
        // Confirming, starting and finishing the travel makes it appear in the travel history.
        for (String action : new String[]{"confirm", "start", "finish"}) standIn.driver(action, id);
        // The reservation date comes from the cost answer, so the scheduled travel falls within
        // the allowed range.
        String day = standIn.rest("travel_cost", travel).getAsJsonObject("result").get("max_reservation_date_boundary").getAsString();
        travel.addProperty("scheduled", true);
        travel.addProperty("pick_up_date", day + " 10:30");
        // The same request, now scheduled, saves a reservation for the second tab.
        standIn.rest("save_travel", travel);
        JsonObject fav = auth.deepCopy();
        fav.addProperty("place_id", "");
        fav.addProperty("fav_lat", 35.6892);
        fav.addProperty("fav_lan", 51.3890);
        fav.addProperty("fav_place_name", "Home");
        // A favourite is added so the favourites list has a row to check.
        standIn.rest("add_favorite", fav);

        View root = open("support_item");
        ListView topics = root.findViewById(R.id.sp_list_view);
        await(() -> topics.getChildCount() > 0);
        Layouts.assertUsable(root, R.id.ab_main_back_btn, R.id.sp_list_view, R.id.support_tell_btn);
        Layouts.assertUsable(topics.getChildAt(0));
        // Tapping a topic opens its form in the same window.
        topics.getChildAt(0).performClick();
        idle();
        Layouts.assertUsable(root, R.id.ab_main_back_btn, R.id.sp_txt_title, R.id.sp_edt_description, R.id.support_send_btn);

        View about = open("aboutus_item");
        await(() -> ((TextView) about.findViewById(R.id.about_txt)).getText().length() > 0);
        Layouts.assertUsable(about, R.id.ab_main_back_btn, R.id.about_txt, R.id.about_page_url);

        Layouts.assertUsable(open("transaction_list"), R.id.ab_main_back_btn, R.id.ft_swipe_bottom_transaction);

        View favourites = open("favorite_list");
        RecyclerView places = favourites.findViewById(R.id.favorite_list_recycler);
        await(() -> places.getChildCount() > 0);
        Layouts.assertUsable(favourites, R.id.ab_main_back_btn, R.id.favorite_list_recycler, R.id.favorite_list_add_btn);
        Layouts.assertUsable(places.getChildAt(0), R.id.favorite_list_row_place_name, R.id.favorite_list_row_remove_btn_img);

        root = open("edit_info");
        Layouts.assertUsable(root, R.id.ab_main_back_btn, R.id.ab_main_confirm_btn, R.id.firstnameEdittext, R.id.lastNameEdittext,
                R.id.emailEdittext, R.id.chooseLangParent, R.id.manFrameLayout, R.id.womanFrameLayout);
        // The language list opens in the same window as the edit form.
        root.findViewById(R.id.chooseLangParent).performClick();
        idle();
        Layouts.assertUsable(root, R.id.cl_language_list, R.id.cl_confirm_btn);

        View history = open("travel_list_item");
        ListView travels = history.findViewById(R.id.tl_listView);
        await(() -> travels.getChildCount() > 0);
        Layouts.assertUsable(history, R.id.parent_fragment_back_btn, R.id.parent_fragment_tabLayout, R.id.tl_listView);
        Layouts.assertUsable(travels.getChildAt(0));
        travels.getChildAt(0).performClick();
        idle();
        Layouts.assertUsable(history, R.id.ab_main_back_btn, R.id.tlr_travel_status, R.id.travel_info_driver_name,
                R.id.travel_ist_row_source_value, R.id.travel_ist_row_destination_value, R.id.travel_info_cost_txt, R.id.travel_info_delivey_detail);
        history.findViewById(R.id.travel_info_delivey_detail).performClick();
        idle();
        // Tapping delivery detail opens the receiver dialog, the latest one shown.
        Dialog receiver = ShadowDialog.getLatestDialog();
        Layouts.assertUsable(receiver.getWindow().getDecorView(), R.id.reciver_dialog_fullname, R.id.reciver_dialog_address, R.id.rd_ok_btn);

        // A new DrawerActivity is opened, since the history window now shows travel details.
        DrawerActivity reserved = drawer("travel_list_item");
        // Tab index 1 is the second tab; the wait holds until both tabs exist.
        await(() -> ((TabLayout) reserved.findViewById(R.id.parent_fragment_tabLayout)).getTabCount() == 2);
        ((TabLayout) reserved.findViewById(R.id.parent_fragment_tabLayout)).getTabAt(1).view.performClick();
        idle();
        RecyclerView reservations = null;
        // The reservation list is a child fragment of the fragment tagged "travel_list_item".
        for (Fragment f : reserved.getSupportFragmentManager().findFragmentByTag("travel_list_item").getChildFragmentManager().getFragments())
            if (f instanceof ScheduledTravelListFragment) reservations = first(f.getView(), RecyclerView.class);
        // An effectively final copy, so the lambda below can use it.
        RecyclerView rows = reservations;
        await(() -> rows.getChildCount() > 0);
        Layouts.assertUsable(rows.getChildAt(0));
        rows.getChildAt(0).performClick();
        idle();
        root = reserved.getWindow().getDecorView();
        Layouts.assertUsable(root, R.id.scheduled_travel_info_back_btn, R.id.scheduled_travel_info_date, R.id.scheduled_travel_info_more_btn,
                R.id.scheduled_travel_info_source, R.id.scheduled_travel_info_destination, R.id.scheduled_travel_info_delivey_detail);
        root.findViewById(R.id.scheduled_travel_info_more_btn).performClick();
        // The more button opens a popup menu. Its ListView is searched for the change-time item,
        // which is then clicked.
        ListView menu = first(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == R.id.action_change_time) menu.performItemClick(null, i, i);
        idle();
        Dialog change = ShadowDialog.getLatestDialog();
        Layouts.assertUsable(change.getWindow().getDecorView(), R.id.change_date_date_picker, R.id.change_date_time_picker,
                R.id.change_date_cancel_txt, R.id.change_date_ok_txt);
    }

    @Test
    public void discountFavouritePlaceAndTopUp() throws Exception {
        StandIn.start();
        // Coordinates are passed as strings and travel_cost as an int.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DiscountActivity.class)
                .putExtra("source_lat", "35.6892").putExtra("source_lan", "51.3890")
                .putExtra("destination_lat", "35.72").putExtra("destination_lan", "51.42").putExtra("travel_cost", 40000);
        View root = Robolectric.buildActivity(DiscountActivity.class, i).setup().get().getWindow().getDecorView();
        idle();
        Layouts.assertUsable(root, R.id.ab_drawer_icon, R.id.ab_title, R.id.discount_code_edittext, R.id.discount_page_send_btn);

        // Play services are reported as present only while this activity is created, then set back
        // to missing.
        PlayServicesShadow.answer = ConnectionResult.SUCCESS;
        FavoriteLocationViewerActivity viewer = Robolectric.buildActivity(FavoriteLocationViewerActivity.class).setup().get();
        PlayServicesShadow.answer = ConnectionResult.SERVICE_MISSING;
        await(viewer::isMapReady);
        // Moving the map makes the screen ask for the address of the new centre.
        viewer.moveMapTo(new LatLng2(35.6892, 51.3890));
        TextView address = viewer.findViewById(R.id.favorite_address_popup_txt);
        await(() -> address.getText().length() > 0);
        root = viewer.getWindow().getDecorView();
        Layouts.assertUsable(root, R.id.ab_drawer_icon, R.id.ab_title, R.id.favorite_search_btn, R.id.source_destination_chooser_marker_img,
                R.id.favorite_address_popup_my_location_btn, R.id.favorite_address_popup_txt);

        viewer.findViewById(R.id.source_destination_chooser_marker_img).performClick();
        idle();
        Dialog name = ShadowDialog.getLatestDialog();
        Layouts.assertUsable(name.getWindow().getDecorView(), R.id.fav_dialog_input, R.id.fav_dialog_cancel_btn, R.id.fav_dialog_add_btn);

        MainActivity main = MainScreen.start(ConnectionResult.SUCCESS);
        idle();
        // The top-up screen opens as a dialog, so the latest dialog is checked.
        main.handleDrawerItem("increase_credit", false);
        idle();
        Dialog topUp = ShadowDialog.getLatestDialog();
        Layouts.assertUsable(topUp.getWindow().getDecorView(), R.id.ab_main_back_btn, R.id.pd_cash_txt, R.id.pd_cost_input,
                R.id.c5000TextView, R.id.c10000TextView, R.id.c20000TextView, R.id.c50000TextView, R.id.pd_ok_btn);
    }
}
