/*
 * Drives the sign-in screens of Intro under Robolectric against StandIn: intro slides, the
 * language picker, the phone screen, registration and the code screen, with their validation
 * messages. Each test gets a new StandIn from setUp, builds Intro and moves between fragments with
 * the click and type helpers, which idle the main looper after each action. Server answers arrive
 * asynchronously, so screen and until poll the fragment in il_fragment_container before asserting.
 * Server effects are checked through what StandIn recorded under names such as user_request and
 * resend_code.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import helpers.AppUtils;
import ir.hi.passenger.R;
import ir.lorrilix.passenger.activities.Intro;
import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.fragments.ChangeLangugeDialog;
import ir.lorrilix.passenger.fragments.IntroFragment;
import ir.lorrilix.passenger.fragments.PhoneNumberFragment;
import ir.lorrilix.passenger.fragments.RegisterFragment;
import ir.lorrilix.passenger.fragments.VerificationCodeFragment;
import ir.lorrilix.passenger.fragments.WelcomeFragment;
import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    /**
     * PHONE is what the user types and SENT is what the app must send, with the leading 0 replaced
     * by 98: 09121234567 becomes 989121234567.
     */
    private static final String PHONE = "09121234567";
    private static final String SENT = "989121234567";

    private StandIn standIn;
    /**
     * Set by launchToWelcome or the slides test; the helpers below find the shown fragment through
     * it.
     */
    private Intro intro;

    @Before
    public void setUp() {
        standIn = StandIn.start();
    }

    /**
     * Polls at most 200 times, idling the main looper and sleeping 25 ms each round, so it gives
     * up after about 5 seconds without failing; callers assert afterwards, and the final idle runs
     * whatever the last check queued.
     */
    private void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment shown() {
        // Returns null while the container holds no fragment.
        return intro.getSupportFragmentManager().findFragmentById(R.id.il_fragment_container);
    }

    private <T> T screen(Class<T> type) throws InterruptedException {
        // Waits for the type first and then asserts it, so a timeout reports both the expected
        // type and the fragment actually shown.
        until(() -> type.isInstance(shown()));
        assertTrue("expected " + type.getSimpleName() + " but was " + shown(), type.isInstance(shown()));
        return type.cast(shown());
    }

    private View view(int id) {
        // requireView throws IllegalStateException if the shown fragment has no view, and a null
        // shown() gives a NullPointerException.
        return shown().requireView().findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        // Idling after each action lets fragment transactions and posted UI updates settle before
        // the next lookup.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private void launchToWelcome() throws InterruptedException {
        // Each call replaces intro with a fresh activity, so launchToPhone can run twice in one
        // test and start again from the intro screen.
        intro = Robolectric.buildActivity(Intro.class, new Intent()).setup().get();
        screen(IntroFragment.class);
        click(R.id.intro_login);
        screen(WelcomeFragment.class);
    }

    private void launchToPhone() throws InterruptedException {
        launchToWelcome();
        click(R.id.registerButton);
        screen(PhoneNumberFragment.class);
    }

    private void submitPhone(String phone) {
        type(R.id.phoneNumberEditText, phone);
        click(R.id.loginButton);
    }

    private void enterCode(String code) {
        int[] ids = {R.id.num1EditText, R.id.num2EditText, R.id.num3EditText, R.id.num4EditText};
        // One character per box: "1234" puts 1 in num1EditText through 4 in num4EditText; a code
        // shorter than four characters throws StringIndexOutOfBoundsException.
        for (int i = 0; i < 4; i++) type(ids[i], code.substring(i, i + 1));
    }

    @Test
    public void introSlidesPageThroughAndStartOpensWelcome() throws Exception {
        // The activity is recreated once, and the intro screen must still appear afterwards.
        intro = Robolectric.buildActivity(Intro.class, new Intent()).setup().recreate().get();
        screen(IntroFragment.class);
        ViewPager2 pager = (ViewPager2) view(R.id.view_pager);
        int slides = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.slider_video).length;
        assertEquals(slides, pager.getAdapter().getItemCount());
        // The pager starts on the last index and intro_next steps backwards; with 3 slides it
        // shows 2, then 1, then 0, where the button reads start.
        assertEquals(slides - 1, pager.getCurrentItem());
        for (int page = slides - 1; page > 0; page--) {
            click(R.id.intro_next);
            assertEquals(page - 1, pager.getCurrentItem());
        }
        assertEquals(AppUtils.getString(R.string.start), text(R.id.intro_next));
        click(R.id.intro_next);
        screen(WelcomeFragment.class);
    }

    @Test
    public void welcomeLanguagePickStoresItAndRestartsIntro() throws Exception {
        launchToWelcome();
        click(R.id.change_languge_btn);
        screen(ChangeLangugeDialog.class);
        RecyclerView list = (RecyclerView) view(R.id.cl_language_list);
        // findViewHolderForAdapterPosition returns null until rows are laid out, so the list is
        // measured and laid out by hand.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        String current = App.getInstance().getSessionManager().getLanguage();
        // Picks the language not in use: row 0 when the current one is en_US, else row 1, which
        // the assert maps to fa_IR and en_US.
        int other = "en_US".equalsIgnoreCase(current) ? 0 : 1;
        list.findViewHolderForAdapterPosition(other).itemView.performClick();
        click(R.id.cl_confirm_btn);
        String picked = other == 0 ? "fa_IR" : "en_US";
        assertEquals(picked, App.getInstance().getSessionManager().getLanguage());
        Intent restart = shadowOf(intro).getNextStartedActivity();
        assertNotNull(restart);
        assertEquals(Intro.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void knownPhoneGoesToCodeScreenNewPhoneToRegister() throws Exception {
        // Registering SENT makes it a known user, so the first number leads to the code screen,
        // while the unknown 09351112233 leads to registration.
        standIn.signIn(SENT, "Sara", "Ahmadi");
        launchToPhone();
        submitPhone(PHONE);
        screen(VerificationCodeFragment.class);
        // lastReceived returns the latest user_request, so the second check sees the second
        // submission, 989351112233.
        assertEquals(SENT, standIn.lastReceived("user_request").get("phone_number").getAsString());

        launchToPhone();
        submitPhone("09351112233");
        screen(RegisterFragment.class);
        assertEquals("989351112233", standIn.lastReceived("user_request").get("phone_number").getAsString());
    }

    @Test
    public void registerNewUserLeadsToCodeScreen() throws Exception {
        launchToPhone();
        submitPhone(PHONE);
        screen(RegisterFragment.class);
        type(R.id.firstNameEditText, "Sara");
        type(R.id.lastNameEditText, "Ahmadi");
        type(R.id.emailEditText, "sara@example.com");
        type(R.id.inviteCodeEditText, "HI1000");
        click(R.id.registerButton);
        screen(VerificationCodeFragment.class);
        JsonObject sent = standIn.lastReceived("user_request");
        assertEquals(SENT, sent.get("phone_number").getAsString());
        assertEquals("Sara", sent.get("name").getAsString());
        assertEquals("Ahmadi", sent.get("family").getAsString());
        assertEquals("sara@example.com", sent.get("email").getAsString());
        // The invite code is sent under caller_number.
        assertEquals("HI1000", sent.get("caller_number").getAsString());
        // StandIn issued a code for SENT once the registration request arrived.
        assertNotNull(standIn.code(SENT));
    }

    @Test
    public void rightCodeStoresSessionAndStartsMain() throws Exception {
        standIn.signIn(SENT, "Sara", "Ahmadi");
        launchToPhone();
        submitPhone(PHONE);
        screen(VerificationCodeFragment.class);
        enterCode(standIn.code(SENT));
        App app = App.getInstance();
        // The token is stored asynchronously after the code is accepted, so the test polls until
        // it is non-empty.
        until(() -> app.sessionManager.getToken() != null && !app.sessionManager.getToken().isEmpty());
        JsonObject user = null;
        // Finds the user whose phone_number is SENT; if none matches, user stays null and the next
        // line throws.
        for (java.util.Map.Entry<String, com.google.gson.JsonElement> e : standIn.state().getAsJsonObject("users").entrySet())
            if (SENT.equals(e.getValue().getAsJsonObject().get("phone_number").getAsString())) user = e.getValue().getAsJsonObject();
        assertEquals(user.get("token").getAsString(), app.sessionManager.getToken());
        Intent main = shadowOf(intro).getNextStartedActivity();
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    @Test
    public void backArrowsReturnToThePhoneNumberScreen() throws Exception {
        standIn.signIn(SENT, "Sara", "Ahmadi");
        launchToPhone();
        submitPhone(PHONE);
        screen(VerificationCodeFragment.class);
        click(R.id.backImageView);
        screen(PhoneNumberFragment.class);
        // A second, unknown number from the same phone screen reaches registration, whose back
        // arrow must also return to the phone screen.
        submitPhone("09351112233");
        screen(RegisterFragment.class);
        click(R.id.backImageView);
        screen(PhoneNumberFragment.class);
        assertEquals(View.VISIBLE, view(R.id.loginButton).getVisibility());
    }

    @Test
    public void codeRules_resendWorksAfterTheCountdown() throws Exception {
        standIn.signIn(SENT, "Sara", "Ahmadi");
        launchToPhone();
        submitPhone(PHONE);
        screen(VerificationCodeFragment.class);
        assertEquals(View.GONE, view(R.id.reSendCodeButton).getVisibility());
        // Advancing the main looper 121 seconds runs the countdown out and shows the resend
        // button.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(121));
        assertEquals(View.VISIBLE, view(R.id.reSendCodeButton).getVisibility());
        click(R.id.reSendCodeButton);
        until(() -> view(R.id.counterTextView).getVisibility() == View.VISIBLE);
        assertEquals(SENT, standIn.lastReceived("resend_code").get("phone_number").getAsString());
        assertEquals(View.VISIBLE, view(R.id.counterTextView).getVisibility());
        // The code is read after the resend, so it is the one StandIn holds at that point.
        enterCode(standIn.code(SENT));
        until(() -> App.getInstance().sessionManager.getToken() != null && !App.getInstance().sessionManager.getToken().isEmpty());
        assertNotNull(shadowOf(intro).getNextStartedActivity());
    }

    @Test
    public void phoneRules_serverUnreachableShowsLoginError() throws Exception {
        launchToPhone();
        // StandIn goes down only after the phone screen is reached, and finally brings it back up
        // even when an assert fails.
        standIn.down();
        try {
            type(R.id.phoneNumberEditText, PHONE);
            click(R.id.loginButton);
            until(() -> view(R.id.errorTextView).getVisibility() == View.VISIBLE);
            assertEquals(AppUtils.getString(R.string.loginErr), text(R.id.errorTextView));
        } finally {
            standIn.up();
        }
    }

    @Test
    public void phoneRules_emptyAndMalformedShowMessageAndSendNothing() throws Exception {
        launchToPhone();
        // Each bad entry shows a message without a request: empty gives enterPhonenumber, and both
        // the 7-digit 0812345 and the 14-digit 09121234567890 give invalidPhone.
        submitPhone("");
        until(() -> view(R.id.errorTextView).getVisibility() == View.VISIBLE);
        assertEquals(AppUtils.getString(R.string.enterPhonenumber), text(R.id.errorTextView));
        submitPhone("0812345");
        assertEquals(AppUtils.getString(R.string.invalidPhone), text(R.id.errorTextView));
        submitPhone("09121234567890");
        assertEquals(AppUtils.getString(R.string.invalidPhone), text(R.id.errorTextView));
        // None of the three entries recorded a user_request.
        assertEquals(0, standIn.received("user_request").size());
    }

    @Test
    public void codeRules_wrongCodeShowsTheError() throws Exception {
        standIn.signIn(SENT, "Sara", "Ahmadi");
        launchToPhone();
        submitPhone(PHONE);
        screen(VerificationCodeFragment.class);
        String right = standIn.code(SENT);
        // The wrong code always differs from the issued one: 1111 when the issued code is 0000,
        // otherwise 0000.
        enterCode(right.equals("0000") ? "1111" : "0000");
        until(() -> view(R.id.codeWrongTextView).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, view(R.id.codeWrongTextView).getVisibility());
        assertTrue(text(R.id.codeWrongTextView).length() > 0);
        assertTrue(App.getInstance().sessionManager.getToken() == null || App.getInstance().sessionManager.getToken().isEmpty());
    }

    @Test
    public void registerRules_shortNamesAndBadEmailShowTheirMessages() throws Exception {
        launchToPhone();
        submitPhone(PHONE);
        screen(RegisterFragment.class);
        // Counting requests first lets the final assert show that no failed validation sent
        // anything.
        int before = standIn.received("user_request").size();
        // Two-letter names are rejected; each field is checked while the others are valid, ending
        // with an email that has nothing after the @.
        type(R.id.firstNameEditText, "Sa");
        type(R.id.lastNameEditText, "Ahmadi");
        click(R.id.registerButton);
        until(() -> view(R.id.errorFirstnameTextView).getVisibility() == View.VISIBLE);
        assertEquals(AppUtils.getString(R.string.enterName), text(R.id.errorFirstnameTextView));
        type(R.id.firstNameEditText, "Sara");
        type(R.id.lastNameEditText, "Ah");
        click(R.id.registerButton);
        until(() -> view(R.id.errorLastnameTextView).getVisibility() == View.VISIBLE);
        assertEquals(AppUtils.getString(R.string.enterFamily), text(R.id.errorLastnameTextView));
        type(R.id.lastNameEditText, "Ahmadi");
        type(R.id.emailEditText, "sara@");
        click(R.id.registerButton);
        until(() -> view(R.id.erroremailTextView).getVisibility() == View.VISIBLE);
        assertEquals(AppUtils.getString(R.string.invalidMail), text(R.id.erroremailTextView));
        assertEquals(before, standIn.received("user_request").size());
    }
}
