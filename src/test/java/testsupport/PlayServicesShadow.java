package testsupport;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Whether the test device has Google Play services: missing unless a test says otherwise (set answer).
 * Named in robolectric.properties, so every test shares one sandbox (native-lib loads once per process).
 */
@Implements(GoogleApiAvailability.class)
public class PlayServicesShadow {
    /**
     * Shared by every test in the sandbox. A test that changes it must set it back, or later tests
     * see its value.
     */
    public static int answer = ConnectionResult.SERVICE_MISSING;

    /**
     * Both overloads give the same answer, whatever minimum version is asked.
     */
    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return answer;
    }

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return answer;
    }
}
