package di;

import android.content.Context;
import android.content.res.Resources;

public class ResourcesModule {

    /**
     * Returns the Resources of whichever Context is injected; nothing is cached here.
     */
    public Resources provideResources(Context context) {
        return context.getResources();
    }
}
