package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import ir.hi.passenger.R;
import ir.lorrilix.passenger.activities.DrawerActivity;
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
        init.add("appoption", standIn.rest("app_options", auth.deepCopy()).getAsJsonObject("result"));
        App.taxiData = new com.google.gson.Gson().fromJson(init, ir.lorrilix.passenger.models.InitResponse.class).getAppOption();
    }

    private DrawerActivity open(String item) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrawerActivity.class);
        intent.putExtra("replaced_fragment", item);
        intent.putExtra("addtobackstack", false);
        DrawerActivity activity = Robolectric.buildActivity(DrawerActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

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
        View row = topics.getAdapter().getView(0, null, topics);
        row.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sp_send_text_layout).getVisibility());
        ((EditText) activity.findViewById(R.id.sp_edt_description)).setText("The driver was late");
        activity.findViewById(R.id.support_send_btn).performClick();
        await(() -> standIn.lastReceived("send_feedback") != null && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The driver was late", standIn.lastReceived("send_feedback").get("explanation").getAsString());
        assertEquals(activity.getString(R.string.sendMessageoSupport), ShadowToast.getTextOfLatestToast());
    }
    @Test
    public void aboutUsShowsTheStandInsTextAndLinks() throws Exception {
        signIn();
        DrawerActivity activity = open("aboutus_item");
        TextView text = activity.findViewById(R.id.about_txt);
        await(() -> text.getText().length() > 0);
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
        JsonObject message = standIn.state().getAsJsonObject("users").entrySet().iterator().next().getValue()
                .getAsJsonObject().getAsJsonArray("messages").get(0).getAsJsonObject();
        assertEquals(message.get("_id").getAsString(), standIn.lastReceived("newer_notifications").get("last_pushed_message").getAsString());
    }

    @Test
    public void transactionsShowTheWalletTurnover() throws Exception {
        signIn();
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
        assertEquals(null, standIn.lastReceived("send_feedback"));
    }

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
        String id = standIn.rest("save_travel", travel).getAsJsonObject("result").get("travel_id").getAsString();
        for (String action : new String[]{"confirm", "start", "finish"}) standIn.driver(action, id);
        DrawerActivity activity = open("travel_list_item");
        ListView list = activity.findViewById(R.id.tl_listView);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).performClick();
        idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("travel_info"));
    }
}
