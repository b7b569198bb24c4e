package di;

import android.app.Application;
import android.content.Context;

public class AppModule {

    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    /**
     * The Application itself is returned, so the context lives for the whole process and not for
     * one activity.
     */
    public Context provideContext() {
        return application;
    }
}
