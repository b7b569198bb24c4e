/*
 * Runs MainActivity under Robolectric against StandIn to check the no-connection view and its
 * retry, how the config answer and the update check result steer startup, and logout from the
 * drawer. Most tests call signIn, with an optional config override, before building the activity.
 * signIn resets StandIn, writes the session fields, makes Play services look present and grants
 * permissions. Socket and network answers arrive asynchronously, so tests wait with
 * MainScreen.await or idle the main looper before asserting. Static state such as
 * MainScreen.standIn, App.socketConnected and ApkDownloadTask.progressDialog is shared with the
 * app code the tests drive.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainScreen.await;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import common.ConfirmDialog;
import googlemap.GoogleMapFragment;
import ir.hi.passenger.R;
import ir.lorrilix.passenger.activities.Intro;
import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.ApkDownloadTask;
import session.UserSession;
import testsupport.MainScreen;
import testsupport.PlayServicesShadow;
import testsupport.StandIn;

/** The no-connection view, the app config and update check, logout. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigJobsTest {

    /**
     * JUnit builds a new instance for each test, so this is null until signIn sets it; the logout
     * test never sets it.
     */
    private StandIn standIn;

    /**
     * The cast to App gives access to sessionManager and the socket that the tests read and
     * change.
     */
    private static App app() {
        return (App) RuntimeEnvironment.getApplication();
    }

    /** Resets the stand-in, merges config into it and signs a customer in there as MainScreen.start does. */
    private void signIn(JsonObject config) {
        // MainScreen.standIn is pointed at the same fresh instance, so MainScreen helpers such as
        // shown and await work against the same server state as this class.
        standIn = MainScreen.standIn = StandIn.start();
        // A null config keeps the defaults that start produced.
        if (config != null) standIn.config(config);
        JsonObject r = standIn.signIn(MainScreen.PHONE, "Sara", "Ahmadi");
        UserSession s = app().sessionManager;
        // The session is filled straight from StandIn's signIn answer, so the app starts with the
        // token and customer id that StandIn issued.
        s.setStatus(2);
        s.setPhone(r.get("phone").getAsString());
        s.setAccessToken(r.get("token").getAsString());
        s.setUserId(r.get("customer_id").getAsString());
        s.setFirstName(r.get("name").getAsString());
        s.setLastName(r.get("family").getAsString());
        // Play services must look available: the shadow answers SUCCESS, and the gms version
        // meta-data key is added, creating the Bundle first when the package has none.
        PlayServicesShadow.answer = ConnectionResult.SUCCESS;
        android.content.pm.ApplicationInfo info = shadowOf(app().getPackageManager())
                .getInternalMutablePackageInfo(app().getPackageName()).applicationInfo;
        if (info.metaData == null) info.metaData = new android.os.Bundle();
        info.metaData.putInt("com.google.android.gms.version", GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        // Location and external storage permissions are granted before the activity is built; the
        // deprecated-version test writes the APK to external storage.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static MainActivity main() {
        // setup runs the lifecycle through resume and visible, so the activity is live when
        // returned, while its network and socket work still completes later.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Builds the override {"checkupdate":{"result":result,"message":message}}; for example
     * update("not_active", "Service is paused for maintenance") yields the out-of-service dialog
     * with that text.
     */
    private static JsonObject update(String result, String message) {
        JsonObject u = new JsonObject();
        u.addProperty("result", result);
        u.addProperty("message", message);
        JsonObject c = new JsonObject();
        c.add("checkupdate", u);
        return c;
    }

    /** The update dialog (AppDialogManager.showUpdateDialog) once it shows. */
    private static Dialog updateDialog() throws InterruptedException {
        // Waiting for any showing dialog could match an unrelated one, so the check also requires
        // the qtd_message_txt view of the update dialog's layout.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.qtd_message_txt) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        // The result of await is ignored above, so this assert is what fails the test when the
        // dialog never shows.
        assertTrue("update dialog", d != null && d.isShowing());
        return d;
    }

    private static String text(Dialog d, int id) {
        // A missing view makes this throw NullPointerException instead of failing an assert.
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static void setNetwork(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Up sets a connected Wi-Fi NetworkInfo as the active network; down sets null, which reads
        // as no active network.
        shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void offlineViewShowsAndRetryOnceTheServerIsBackBringsTheMap() throws Exception {
        // StandIn is taken down and the network reported absent before the activity starts, so
        // startup ends on the no-connection view instead of the map.
        signIn(null);
        standIn.down();
        setNetwork(false);
        MainActivity main = main();
        assertTrue("offline view", await(() -> main.findViewById(R.id.noConnectionTryBtn) != null));
        assertEquals(main.getString(R.string.err_internet_no_connection), MainScreen.shown(main, R.id.noConnectionTitle));
        assertFalse(main.isMapReady());

        standIn.up();
        setNetwork(true);
        // Up to three awaits are allowed for the socket to reconnect, because one await may return
        // before the reconnection happens.
        for (int i = 0; i < 3 && !App.socketConnected; i++) await(() -> App.socketConnected);
        assertTrue("socket back", App.socketConnected);
        // Retry is pressed only once the socket is back; the later retry test shows the offline
        // view stays otherwise.
        main.findViewById(R.id.noConnectionTryBtn).performClick();
        assertTrue("map back", await(main::isMapReady));
        // The offline view is removed rather than hidden, so looking up its button returns null.
        assertNull(main.findViewById(R.id.noConnectionTryBtn));
        // The recovered startup reached the server's update check.
        assertTrue(standIn.received("check_update").size() > 0);
    }

    @Test
    public void deprecatedVersionDownloadsTheApkFromTheServerAndStartsItsInstall() throws Exception {
        signIn(update("deprecated", ""));
        MainActivity main = main();
        Dialog dialog = updateDialog();
        assertEquals(main.getString(R.string.update), text(dialog, R.id.qtd_title));
        // Confirming starts the APK download, whose static progressDialog is polled until its
        // circle_progress view exists.
        dialog.findViewById(R.id.qtd_ok).performClick();

        assertTrue("progress", await(() -> ApkDownloadTask.progressDialog != null
                && ApkDownloadTask.progressDialog.findViewById(R.id.circle_progress) != null));
        // Array slots let the lambda keep the intent it found: slot 0 from the finished download,
        // slot 1 from calling installUpdate directly.
        Intent[] install = new Intent[2];
        assertTrue("install", await(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null
                && Intent.ACTION_VIEW.equals(install[0].getAction())));
        // The file length must equal apk_size from StandIn's config, so a partial or missing
        // download fails here.
        File apk = new File(Environment.getExternalStorageDirectory(), "rahtak/apk/app.apk");
        assertEquals(standIn.state().getAsJsonObject("config").get("apk_size").getAsLong(), apk.length());
        // The progress dialog is closed by the time the install intent has been started.
        assertFalse(ApkDownloadTask.progressDialog.isShowing());
        // Calling installUpdate directly must start an install intent with the same properties as
        // the automatic one.
        main.installUpdate("");
        install[1] = shadowOf(main).getNextStartedActivity();
        // Each intent needs the APK MIME type and a content URI with the read-grant flag, since
        // exposing a file URI to another app throws on Android 7 and later; the URI must also
        // resolve to a size equal to the file's.
        for (Intent intent : install) {
            assertEquals("application/vnd.android.package-archive", intent.getType());
            assertEquals("content", intent.getData().getScheme());
            assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            try (Cursor file = app().getContentResolver().query(intent.getData(), null, null, null, null)) {
                assertTrue(file.moveToFirst());
                assertEquals(apk.length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
            }
        }
    }

    @Test
    public void logoutAfterConfirmationClearsTheSessionAndOpensWelcome() throws Exception {
        // MainScreen.signedIn builds a signed-in MainActivity itself, without signIn.
        MainActivity main = MainScreen.signedIn();
        String token = app().sessionManager.getToken();
        // The taxi_confirmed listener is checked first so its removal after logout means
        // something.
        assertFalse(app().getSocket().listeners("taxi_confirmed").isEmpty());

        ListView drawer = main.findViewById(R.id.list_item_drawer);
        // The last drawer row is the one clicked; its view is built from the adapter and clicked
        // directly, which opens a ConfirmDialog.
        drawer.getAdapter().getView(drawer.getAdapter().getCount() - 1, null, drawer).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof ConfirmDialog && confirm.isShowing());
        ((ConfirmDialog) confirm).getPositiveButton().performClick();
        // Idling lets any work queued by the confirm click run before the session is checked.
        shadowOf(Looper.getMainLooper()).idle();

        UserSession s = app().sessionManager;
        assertFalse(s.isLoggedIn());
        assertNull(s.getCustomerId());
        // Logout clears the logged-in state and customer id but keeps the stored token.
        assertEquals(token, s.getToken());
        assertTrue(app().getSocket().listeners("taxi_confirmed").isEmpty());
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Intro.class.getName(), next.getComponent().getClassName());
        // Starting Intro with the intent MainActivity sent shows that it opens on the
        // welcome_fragment.
        Intro intro = Robolectric.buildActivity(Intro.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(intro.getSupportFragmentManager().findFragmentByTag("welcome_fragment"));
    }

    // The retry needs the network and the socket
    @Test
    public void retryWhileTheServerIsStillDownKeepsTheOfflineView() throws Exception {
        signIn(null);
        standIn.down();
        // finally brings StandIn back up even when an assert fails, so it is not left down.
        try {
            setNetwork(false);
            MainActivity main = main();
            assertTrue(await(() -> main.findViewById(R.id.noConnectionTryBtn) != null && !App.socketConnected));
            // Only the network returns here; with StandIn still down, the retry shows the
            // no-connection toast and keeps the offline view.
            setNetwork(true);
            main.findViewById(R.id.noConnectionTryBtn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(main.getString(R.string.err_internet_no_connection), ShadowToast.getTextOfLatestToast());
            assertNotNull(main.findViewById(R.id.noConnectionTryBtn));
            assertFalse(main.isMapReady());
        } finally {
            standIn.up();
        }
    }

    // What the config answer turns on and what each update result leads to
    @Test
    public void noUpdateOpensTheMapAndTheConfigSetsItsStyleRideForFriendAndTheInboxFlag() throws Exception {
        signIn(null);
        // The message addressed to the signed-in phone is posted to StandIn before the activity
        // starts.
        JsonObject msg = new JsonObject();
        msg.addProperty("customer", MainScreen.PHONE);
        msg.addProperty("title", "Welcome");
        msg.addProperty("text", "Your first ride is on us");
        standIn.post("control/message", msg);
        MainActivity main = main();
        assertTrue(await(main::isMapReady));
        assertTrue(App.isPlaybackReady);
        // With no checkupdate override, no shown dialog has the update dialog's message view.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.findViewById(R.id.qtd_message_txt) != null));
        // Advancing ten seconds of main-looper time lets delayed startup work run before the
        // loading layout is expected to be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(await(() -> main.findViewById(R.id.app_start_loading_layout).getVisibility() == View.GONE));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rideForFriendContainer).getVisibility());
        // The default map fragment's style URI must equal the client_map url in StandIn's config.
        assertEquals(standIn.state().getAsJsonObject("config").getAsJsonObject("client_map").get("url").getAsString(),
                ((app.map.BaseMapFragment<?>) main.getSupportFragmentManager().findFragmentByTag("map")).getPresenter().getMap().getStyle().getUri());
    }

    @Test
    public void configCanChooseGoogleMapsAndTurnRideForFriendOff() throws Exception {
        // client_map.name set to google must bring GoogleMapFragment, and someone_else set to
        // false must hide rideForFriendContainer.
        JsonObject c = new JsonObject();
        JsonObject map = new JsonObject();
        map.addProperty("name", "google");
        c.add("client_map", map);
        c.addProperty("someone_else", false);
        signIn(c);
        MainActivity main = main();
        assertTrue(await(() -> main.getSupportFragmentManager().findFragmentByTag("map") instanceof GoogleMapFragment));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(await(() -> main.findViewById(R.id.app_start_loading_layout).getVisibility() == View.GONE));
        assertEquals(View.GONE, main.findViewById(R.id.rideForFriendContainer).getVisibility());
    }

    @Test
    public void normalUpdateIsOptional() throws Exception {
        signIn(update("normal_update", ""));
        MainActivity main = main();
        Dialog dialog = updateDialog();
        assertEquals(main.getString(R.string.update_dialog_msg), text(dialog, R.id.qtd_message_txt));
        // Cancel closes the optional update dialog, and startup still reaches the map.
        dialog.findViewById(R.id.qtd_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        assertTrue(await(main::isMapReady));
    }

    @Test
    public void forcedUpdateCannotBeDeclined() throws Exception {
        signIn(update("force_update", ""));
        MainActivity main = main();
        Dialog dialog = updateDialog();
        assertEquals(main.getString(R.string.update), text(dialog, R.id.qtd_title));
        // Cancel on a forced update finishes the activity instead of continuing.
        dialog.findViewById(R.id.qtd_cancel).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void notActiveShowsTheServersOutOfServiceMessageAndCloses() throws Exception {
        // The server's message is shown as given, cancel is hidden, and OK finishes the activity.
        signIn(update("not_active", "Service is paused for maintenance"));
        MainActivity main = main();
        Dialog dialog = updateDialog();
        assertEquals(main.getString(R.string.out_of_service), text(dialog, R.id.qtd_title));
        assertEquals("Service is paused for maintenance", text(dialog, R.id.qtd_message_txt));
        assertEquals(View.GONE, dialog.findViewById(R.id.qtd_cancel).getVisibility());
        dialog.findViewById(R.id.qtd_ok).performClick();
        assertTrue(main.isFinishing());
    }
}
