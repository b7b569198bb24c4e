package jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ir.hi.passenger.R;

import java.util.function.BooleanSupplier;

import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.application.App;
import session.UserSession;
import testsupport.PlayServicesShadow;
import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static StandIn standIn;

    private static MainActivity signedInMain() {
        return signedInMain(ConnectionResult.SUCCESS);
    }

    private static MainActivity signedInMain(int playServices) {
        standIn = StandIn.start();
        JsonObject r = standIn.signIn("989121112233", "Reza", "Karimi");
        App app = (App) RuntimeEnvironment.getApplication();
        UserSession s = app.sessionManager;
        s.setStatus(2);
        s.setPhone(text(r, "phone"));
        s.setAccessToken(text(r, "token"));
        s.setUserId(text(r, "customer_id"));
        s.setFirstName(text(r, "name"));
        s.setLastName(text(r, "family"));
        s.setSessionId(text(r, "session_id"));
        PlayServicesShadow.answer = playServices;
        android.content.pm.ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) info.metaData = new android.os.Bundle();
        info.metaData.putInt("com.google.android.gms.version", GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        return c.get();
    }

    private static boolean await(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return cond.getAsBoolean();
    }

    @Test
    public void signedInMainActivityReachesMapReady() throws Exception {
        MainActivity main = signedInMain();
        assertTrue("map ready", await(main::isMapReady));
    }

    @Test
    public void missingPlayServicesShowsTheUpdateDialog() throws Exception {
        MainActivity main = signedInMain(ConnectionResult.SERVICE_MISSING);
        String msg = main.getString(R.string.play_update_dialog_msg);
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.qtd_message_txt) != null
                && msg.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.qtd_message_txt)).getText().toString())));
        assertFalse(main.isMapReady());
    }
}
