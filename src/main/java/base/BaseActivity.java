package base;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * True until finish() is called or the activity is destroyed. Check this before showing
     * dialogs or touching views.
     */
    public boolean isActivityActive() {
        return !isFinishing() && !isDestroyed();
    }
}
