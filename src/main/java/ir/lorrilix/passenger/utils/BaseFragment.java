package ir.lorrilix.passenger.utils;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    public void onViewsReady() {
    }

    public void refresh() {
        // Skips detached fragments, whose child manager is unavailable. Recurses into every
        // BaseFragment child.
        if (isAdded())
            for (Fragment child : getChildFragmentManager().getFragments())
                if (child instanceof BaseFragment)
                    ((BaseFragment) child).refresh();
    }

    public void onFragmentPause() {
    }

    public void closeFragment() {
        // onFragmentPause always runs before onClose.
        onFragmentPause();
        onClose();
    }

    public void handleBack() {
        closeFragment();
    }

    public void R() {
    }

    public void onClose() {
    }
}
