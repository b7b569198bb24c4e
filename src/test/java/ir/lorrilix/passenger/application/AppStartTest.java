package ir.lorrilix.passenger.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private static StandIn standIn;

    @BeforeClass
    public static void startStandIn() {
        standIn = StandIn.start();
    }

    @Test
    public void appStartsConnectsAndReconnectsWithTheNativeSecret() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();

        assertTrue(App.getInstance() == app);
        assertNotNull(app.appComponent);
        assertNotNull(app.getSessionManager());
        assertNotNull(app.getSocket());

        JsonObject reconnect = null;
        // Polls for up to 20 s of real time, idling the main looper each round, until both the
        // reconnect event and the taxi data arrive.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && (reconnect == null || App.getTaxiData() == null)) {
            shadowOf(Looper.getMainLooper()).idle();
            reconnect = standIn.lastReceived("customer_opened_reconnect");
            Thread.sleep(100);
        }

        assertTrue(App.socketConnected);
        assertNotNull("stand-in received customer_opened_reconnect", reconnect);
        // The secret sent must equal salamDadash(), which is passenger.secret or local-secret when
        // that property is unset.
        assertEquals(app.salamDadash(), reconnect.get("secret").getAsString());
        assertEquals(System.getProperty("passenger.secret", "local-secret"), app.salamDadash());
        assertNotNull("the app got the stand-in's answer", App.getTaxiData());
    }
}
