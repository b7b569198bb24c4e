package mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;


import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.di.VerificationFragmentComponentImpl;
import contracts.VerificationCodeContract;
import injection.modules.ExtraListFragmentModule;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.fragments.VerificationCodeFragment;
import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class VerificationInjectionTest {

    @Test
    public void injectedPresenterVerifiesTheCodeAndSavesTheSession() throws Exception {
        StandIn standIn = StandIn.start();
        JsonObject register = new JsonObject();
        register.addProperty("phone_number", "989121234567");
        register.addProperty("caller_number", "");
        register.addProperty("name", "Sara");
        register.addProperty("family", "Ahmadi");
        register.addProperty("sex", "female");
        register.addProperty("email", "");
        standIn.rest("user_request", register);

        App app = (App) RuntimeEnvironment.getApplication();
        VerificationCodeFragment fragment = new VerificationCodeFragment();
        // The component is built by hand around the app's own component, so the presenter writes
        // to the same sessionManager the assertions read.
        VerificationFragmentComponentImpl.newBuilder()
                .fragmentModule(new ExtraListFragmentModule(fragment))
                .appComponent(app.appComponent)
                .build()
                .inject(fragment);

        VerificationCodeContract presenter = (VerificationCodeContract) fragment.getPresenter();
        presenter.verifyCode("989121234567", standIn.code("989121234567"));

        // The verify answer arrives on another thread. This polls up to 100 × 50 ms (about 5 s),
        // running main-looper work each round, until a token is saved.
        for (int i = 0; i < 100 && (app.sessionManager.getToken() == null || app.sessionManager.getToken().isEmpty()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After the reset only one user exists, so the first entry is the one just verified.
        JsonObject user = standIn.state().getAsJsonObject("users").entrySet().iterator().next().getValue().getAsJsonObject();
        String token = user.get("token").getAsString();
        assertEquals(token, app.sessionManager.getToken());
        assertEquals(user.get("_id").getAsString(), app.sessionManager.getCustomerId());
        assertTrue(standIn.received("verify_code").size() > 0);
    }
}
