package testsupport;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import ir.lorrilix.passenger.application.App;

/**
 * Robolectric keeps one sandbox (and so the libraries' static state) for many tests, but creates App anew for each.
 * On a device App.onCreate runs once per process: before each test's App, forget the default EventBus it installs,
 * and close the last test's App's socket (its process is gone), else it reconnects and answers into the new App's bus.
 * App reads its server address once, when its class loads: the backend stand-in is up before, whichever test runs first.
 * A device's runtime ends the process on an uncaught exception, after AppCenter's crash handler (which App starts) hands
 * it on; with no handler to hand on to, AppCenter ends this JVM itself (exit 10): here the exception is printed instead.
 */
public class FreshProcessPlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        StandIn.running();
        // An existing handler is kept; this one is set only when there is none.
        if (Thread.getDefaultUncaughtExceptionHandler() == null)
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        // Here RuntimeEnvironment.application still holds the previous test's App.
        if (RuntimeEnvironment.application instanceof App && ((App) RuntimeEnvironment.application).getSocket() != null)
            ((App) RuntimeEnvironment.application).getSocket().disconnect();
        try {
            // The default bus lives in a private static field. Clearing it makes the next
            // getDefault build a new bus. Failing to reach the field stops setup.
            Field defaultInstance = EventBus.class.getDeclaredField("defaultInstance");
            defaultInstance.setAccessible(true);
            defaultInstance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
