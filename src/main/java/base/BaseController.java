package base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.ControllerChangeType;

import butterknife.Unbinder;

/**
 * Conductor controller holding a presenter of type P and an optional ButterKnife unbinder. The
 * unbinder is released when the view is destroyed.
 */
public abstract class BaseController<A extends Activity, P> extends Controller {

    protected P presenter;
    private Unbinder unbinder;

    protected BaseController() {
        super();
    }

    protected BaseController(@Nullable Bundle args) {
        super(args);
    }

    /**
     * Unchecked cast that returns null while the controller has no activity.
     */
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

    protected abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    /**
     * Delegates to the two-argument overload, then runs onViewCreated. savedViewState is not
     * passed on.
     */
    @NonNull
    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, @Nullable Bundle savedViewState) {
        View view = onCreateView(inflater, container);
        onViewCreated(view);
        return view;
    }

    protected void onViewCreated(View view) {
    }

    protected void onBindView(View view) {
    }

    protected void onUnbindView(View view) {
    }

    protected void onStateChanged(ControllerChangeHandler changeHandler, ControllerChangeType changeType) {
    }

    /**
     * onBindView runs after Conductor finishes attaching, and onUnbindView before it detaches, so
     * both hooks see an attached view.
     */
    @Override
    protected void onAttach(@NonNull View view) {
        super.onAttach(view);
        onBindView(view);
    }

    @Override
    protected void onDetach(@NonNull View view) {
        onUnbindView(view);
        super.onDetach(view);
    }

    /**
     * onStateChanged runs only after Conductor has processed the change.
     */
    @Override
    protected void onChangeEnded(@NonNull ControllerChangeHandler changeHandler, @NonNull ControllerChangeType changeType) {
        super.onChangeEnded(changeHandler, changeType);
        onStateChanged(changeHandler, changeType);
    }

    /**
     * An IllegalStateException from unbinding twice is swallowed. The reference is then dropped so
     * the next view can register a fresh unbinder.
     */
    @Override
    protected void onDestroyView(@NonNull View view) {
        super.onDestroyView(view);
        if (unbinder != null) {
            try {
                unbinder.unbind();
            } catch (IllegalStateException ignored) {
            }
            unbinder = null;
        }
    }

    /**
     * Does nothing when there is no activity or the message is null.
     */
    public void showToast(String message) {
        if (getActivity() != null && message != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showError(String message) {
        showToast(message);
    }
}
