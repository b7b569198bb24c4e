package jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ir.hi.passenger.R;
import ir.lorrilix.passenger.activities.MainActivity;
import testsupport.MainScreen;

@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

    @Test
    public void signedInMainActivityReachesMapReady() throws Exception {
        // start receives the Play services status the activity should see. SUCCESS is the
        // signed-in path, and it must end with the map ready.
        MainActivity main = MainScreen.start(ConnectionResult.SUCCESS);
        assertTrue("map ready", MainScreen.await(main::isMapReady));
    }

    @Test
    public void missingPlayServicesShowsTheUpdateDialog() throws Exception {
        MainActivity main = MainScreen.start(ConnectionResult.SERVICE_MISSING);
        String msg = main.getString(R.string.play_update_dialog_msg);
        // The dialog can open only after queued work has run, so this polls. The latest dialog is
        // looked up again in each clause because a newer one can replace it between checks.
        assertTrue(MainScreen.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.qtd_message_txt) != null
                && msg.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.qtd_message_txt)).getText().toString())));
        // With Play services missing, the map must never have become ready, even after the dialog
        // appeared.
        assertFalse(main.isMapReady());
    }
}
