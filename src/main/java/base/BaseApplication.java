package base;

import android.app.Application;

/**
 * Shared application superclass. It declares no members of its own.
 */
public abstract class BaseApplication extends Application {
}
