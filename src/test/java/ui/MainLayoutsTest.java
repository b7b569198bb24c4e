package ui;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import ir.hi.passenger.R;
import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.application.App;
import session.UserSession;
import testsupport.Layouts;
import testsupport.MainScreen;

/** The controls the jobs use on the main screen, over the map, can be seen and tapped at the default 320x470 px window. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainLayoutsTest {

    /**
     * Each test assigns this before any helper runs, since screen(), fragment() and click() all
     * read it.
     */
    private MainActivity main;

    private View screen() {
        return main.getWindow().getDecorView();
    }

    private static View window(Dialog d) {
        return d.getWindow().getDecorView();
    }

    /**
     * Gives null when no fragment has the tag, so a following requireView or requireDialog fails
     * with a NullPointerException; a fragment of another type fails the cast.
     */
    private DialogFragment fragment(String tag) {
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * A null from findViewById (id not in the activity's views) throws here. The settle means the
     * next step sees what the click led to.
     */
    private void click(int id) throws InterruptedException {
        main.findViewById(id).performClick();
        MainScreen.settle();
    }

    /** Taps OK in the date or time picker the job opens. */
    private void pickerOk(String tag) throws InterruptedException {
        // fragment(tag) is null until the picker is added, so settle comes before the lookup.
        MainScreen.settle();
        String ok = main.getString(android.R.string.ok);
        List<View> found = new ArrayList<>();
        // The cast holds only because found is created as an ArrayList. The match is a
        // case-insensitive substring test on each view's text.
        fragment(tag).requireView().findViewsWithText((ArrayList<View>) found, ok, View.FIND_VIEWS_WITH_TEXT);
        // Only the first match is tapped. No match throws IndexOutOfBoundsException.
        found.get(0).performClick();
        MainScreen.settle();
    }

    @Test
    public void originDestinationAndTheRequestPopupWithItsPanels() throws Exception {
        main = MainScreen.signedIn();
        // Waits for the header, so pinning and the layout check run on the loaded screen.
        assertTrue(MainScreen.await(() -> main.findViewById(R.id.view_main_header_ride_for_my_friend).isShown()));
        MainScreen.pinAt(main, 35.6997, 51.3380);
        Layouts.assertUsable(screen(), R.id.drawer_icon, R.id.view_main_header_ride_for_myself, R.id.view_main_header_ride_for_my_friend,
                R.id.map_search_btn, R.id.source_destination_chooser_marker_img, R.id.address_popups_my_location_btn,
                R.id.mf_source_address, R.id.chooseLocationButton);
        // The same button is tapped once per point. After the origin the destination controls are
        // checked, and after the destination the request popup.
        click(R.id.chooseLocationButton);
        MainScreen.pinAt(main, 35.7448, 51.3753);
        Layouts.assertUsable(screen(), R.id.drawer_icon, R.id.source_destination_chooser_marker_img, R.id.mf_destination_address,
                R.id.chooseLocationButton);
        click(R.id.chooseLocationButton);
        // The cost is awaited so the popup's controls are filled before they are checked.
        MainScreen.awaitCost(main);
        Layouts.assertUsable(screen(), R.id.drawer_icon, R.id.car_types_bottomsheet_serivce_type_txt, R.id.request_travel_popup_cost_txt,
                R.id.request_travel_popup_more_btn, R.id.request_travel_popup_discount_btn, R.id.second_destination,
                R.id.request_travel_popup_request_btn, R.id.request_travel_popup_scheduled_btn);

        click(R.id.request_travel_popup_more_btn);
        Layouts.assertUsable(screen(), R.id.co_back_btn, R.id.co_second_destination_btn, R.id.co_options_recycler_view,
                R.id.optionTitle, R.id.co_travel_cost_txt, R.id.co_submit_btn);
        click(R.id.co_back_btn);

        click(R.id.request_travel_popup_discount_btn);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.discountEditText)).setText("KISH5000");
        Layouts.assertUsable(window(ShadowDialog.getLatestDialog()), R.id.discountEditText, R.id.checkDiscountCode);
        // Dismissed so it no longer covers the popup for the next tap.
        ShadowDialog.getLatestDialog().dismiss();

        click(R.id.request_travel_popup_scheduled_btn);
        // Throws if the sheet is not added yet or has no view.
        View sheet = fragment("ScheduledBottomSheet").requireView();
        sheet.findViewById(R.id.scheduled_popup_date_picker).performClick();
        pickerOk("Datepickerdialog");
        sheet.findViewById(R.id.scheduled_popup_time_picker).performClick();
        pickerOk("Timepickerdialog");
        // The sheet is a DialogFragment with a window of its own, so that window, not the
        // activity's, is checked.
        Layouts.assertUsable(window(fragment("ScheduledBottomSheet").requireDialog()), R.id.closeImageView,
                R.id.scheduled_popup_date_picker, R.id.scheduled_popup_time_picker, R.id.scheduled_confirm_btn);
    }

    @Test
    public void searchingHurryUpAndCancelReasons() throws Exception {
        main = MainScreen.signedIn();
        MainScreen.chooseRoute(main, 35.6997, 51.3380, 35.7448, 51.3753);
        MainScreen.awaitCost(main);
        click(R.id.request_travel_popup_request_btn);
        String searching = main.getString(R.string.searchingService);
        // Compared with the resource string, so the wait ends only once the search state is on
        // screen.
        assertTrue(MainScreen.await(() -> searching.equals(MainScreen.shown(main, R.id.taxi_find_big_text))));
        Layouts.assertUsable(screen(), R.id.taxi_find_big_text, R.id.taxi_find_lay_cancel_btn_lay, R.id.taxi_find_lay_try_btn_lay);

        click(R.id.taxi_find_lay_try_btn_lay);
        Layouts.assertUsable(window(fragment("hurryUp").requireDialog()), R.id.closeBtn, R.id.decreaseCostBtn, R.id.finalCost,
                R.id.increaseCostBtn, R.id.changeCostBtn);
        // Closed before the cancel tap so that dialog is the latest one.
        fragment("hurryUp").dismiss();

        click(R.id.taxi_find_lay_cancel_btn_lay);
        ShadowDialog.getLatestDialog().findViewById(R.id.qtd_ok).performClick();
        // The list can exist before its rows arrive, so both the list and a first row are awaited.
        assertTrue(MainScreen.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.cancel_dialog_list) != null
                && ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.cancel_dialog_list)).getChildCount() > 0));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.cancel_dialog_input)).setText("Late");
        Layouts.assertUsable(window(ShadowDialog.getLatestDialog()), R.id.cancel_dialog_list, R.id.cancel_dialog_input, R.id.cancel_dialog_accept);
    }

    @Test
    public void rideCardAndTheCommentAfterIt() throws Exception {
        JsonObject user = MainScreen.signIn(ConnectionResult.SUCCESS, true);
        String travel = MainScreen.saveTravel(user, "", "confirm", "arrive", "start");
        // The session is set before the activity is built, so MainActivity starts on a ride
        // already in progress.
        UserSession s = ((App) RuntimeEnvironment.getApplication()).sessionManager;
        s.setTravelId(travel);
        s.setTravelState("taxi_founded");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String started = main.getString(R.string.goodTravel);
        // Both the header text and the driver name must be filled, because the card can show
        // before the driver details.
        assertTrue(MainScreen.await(() -> started.equals(MainScreen.shown(main, R.id.ab_center_txt))
                && !MainScreen.shown(main, R.id.bottom_travel_popup_driver_name).isEmpty()));
        // One more settle lets work queued by the update finish before the check.
        MainScreen.settle();
        Layouts.assertUsable(screen(), R.id.ab_center_txt, R.id.ab_cancel_btn, R.id.ab_support_btn, R.id.main_credit_pay_txt,
                R.id.bottom_travel_popup_my_location_btn, R.id.bottom_travel_popup_close_btn, R.id.bottom_travel_popup_cost_txt,
                R.id.bottom_travel_popup_discount_code_btn, R.id.bottom_travel_popup_driver_name, R.id.bottom_travel_popup_driver_car_model,
                R.id.bottom_travel_popup_car_code_txt, R.id.bottom_travel_popup_call_btn, R.id.bottom_travel_popup_pay_btn,
                R.id.bottom_travel_popup_payment_type, R.id.bottom_travel_popup_more_btn, R.id.share_travel_btn);

        MainScreen.standIn.driver("finish", travel);
        assertTrue(MainScreen.await(() -> !MainScreen.shown(main, R.id.comment_layout_driver_name).isEmpty()));
        ((EditText) main.findViewById(R.id.comment_layout_input)).setText("Thanks");
        Layouts.assertUsable(screen(), R.id.comment_layout_driver_name, R.id.comment_layout_driver_car_name, R.id.comment_layout_ratingbar_btn,
                R.id.comment_layout_list, R.id.comment_layout_input, R.id.comment_layout_send_comment_btn);
    }

    @Test
    public void placeSearchAndTheDrawer() throws Exception {
        main = MainScreen.signedIn();
        MainScreen.pinAt(main, 26.5261, 53.9803);
        click(R.id.mf_source_address);
        ((EditText) main.findViewById(R.id.controllers_host).findViewById(R.id.search_autocomplete)).setText("mall");
        assertTrue(MainScreen.await(() -> main.findViewById(R.id.search_row_address) != null));
        Layouts.assertUsable(main.findViewById(R.id.controllers_host), R.id.search_autocomplete_back_btn, R.id.search_autocomplete,
                R.id.search_autocomplete_voice_search, R.id.search_autocomplete_listview, R.id.search_row_address);
        main.onBackPressed();
        MainScreen.settle();

        // openDrawer needs the direct drawer child of DrawerLayout, which is the list's parent, or
        // it throws IllegalArgumentException. Passing false skips the animation, so the drawer is
        // open at once.
        View drawer = (View) main.findViewById(R.id.list_item_drawer).getParent();
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(drawer, false);
        MainScreen.settle();
        android.widget.ListView rows = main.findViewById(R.id.list_item_drawer);
        Layouts.assertUsable(screen(), R.id.drawer_header, R.id.am_drawer_name, R.id.list_item_drawer);
        // getChildCount counts only the rows the ListView has laid out, not every adapter item.
        assertTrue(rows.getChildCount() > 3);
        for (int i = 0; i < rows.getChildCount(); i++) Layouts.assertUsable(rows.getChildAt(i));
    }

    @Test
    public void cityPicker() throws Exception {
        MainScreen.signIn(ConnectionResult.SUCCESS, true);
        JsonObject multicity = new JsonObject();
        multicity.addProperty("multicity", true);
        // The config is set before launch so the app reads multicity when it starts.
        MainScreen.standIn.config(multicity);
        main = MainScreen.launch();
        assertTrue(MainScreen.await(() -> main.hasRequest("select_city_controller") && main.findViewById(R.id.search_row_address) != null));
        String city = ((TextView) main.findViewById(R.id.search_row_address)).getText().toString();
        ((EditText) main.findViewById(R.id.controllers_host).findViewById(R.id.search_autocomplete)).setText(city);
        MainScreen.settle();
        Layouts.assertUsable(screen(), R.id.search_autocomplete, R.id.search_autocomplete_voice_search,
                R.id.csc_city_list, R.id.search_row_address, R.id.csc_select_btn);
    }
}
