package base;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import butterknife.Unbinder;
import handlers.BackPressHandler;

/**
 * Fragment base with back handling. The default back action pops the parent manager's back stack.
 */
public abstract class BaseDialogFragment<A extends Activity> extends Fragment implements BackPressHandler {

    private Unbinder unbinder;

    @SuppressWarnings("unchecked")
    public A getHostActivity() {
        return (A) getActivity();
    }

    public void setUnbinder(Unbinder unbinder) {
        this.unbinder = unbinder;
    }

    public void onFinish() {
    }

    @Override
    public void handleBackPress() {
        getParentFragmentManager().popBackStack();
    }

    public void R() {
    }

    public void onClose() {
    }

    /**
     * Same unbind rule as BaseFragment: an IllegalStateException from a repeated unbind is
     * ignored, and the reference is cleared.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            try {
                unbinder.unbind();
            } catch (IllegalStateException ignored) {
            }
            unbinder = null;
        }
    }

    /**
     * onFinish runs before super.onDestroy(), while the fragment's state is still intact.
     */
    @Override
    public void onDestroy() {
        onFinish();
        super.onDestroy();
    }
}
