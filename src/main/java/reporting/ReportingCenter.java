package reporting;

import android.app.Application;

import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.AppCenterService;

public final class ReportingCenter {

    private ReportingCenter() {
    }

    /**
     * Hands the secret and the chosen App Center services straight to AppCenter.start.
     */
    @SafeVarargs
    public static void start(Application application, String secret, Class<? extends AppCenterService>... services) {
        AppCenter.start(application, secret, services);
    }
}
