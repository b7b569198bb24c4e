package base;

import android.app.Activity;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.Unbinder;
import handlers.BackPressHandler;

/**
 * Adds a presenter of type P, a ButterKnife unbinder and toast helpers to the utils BaseFragment.
 */
public abstract class BaseFragment<A extends Activity, P> extends ir.lorrilix.passenger.utils.BaseFragment implements BackPressHandler {

    protected P presenter;
    private Unbinder unbinder;

    @SuppressWarnings("unchecked")
    public A getHostActivity() {
        return (A) getActivity();
    }

    public P getPresenter() {
        return presenter;
    }

    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    public void setUnbinder(Unbinder unbinder) {
        this.unbinder = unbinder;
    }

    public void showError(String message) {
        showMessage(message);
    }

    /**
     * Silent when detached from an activity or when message is null.
     */
    public void showMessage(String message) {
        if (getActivity() != null && message != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public void onFinish() {
    }

    public void onBackClicked() {
    }

    /**
     * Pops the parent fragment manager's stack. Override this when the fragment is not on that
     * back stack.
     */
    @Override
    public void handleBackPress() {
        getParentFragmentManager().popBackStack();
    }

    public void R() {
    }

    public void onClose() {
    }

    /**
     * Unbinding happens after super. A second unbind throws IllegalStateException, which is
     * ignored, and clearing the reference stops a repeat.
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
     * Subclass cleanup in onFinish runs before the framework destroy.
     */
    @Override
    public void onDestroy() {
        onFinish();
        super.onDestroy();
    }
}
