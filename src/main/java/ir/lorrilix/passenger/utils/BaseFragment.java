package ir.lorrilix.passenger.utils;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {

    public void onViewsReady() {
    }

    public void refresh() {
    }

    public void onFragmentPause() {
    }

    public void closeFragment() {
        onFragmentPause();
        d0();
    }

    public void handleBack() {
        closeFragment();
    }

    public void R() {
    }

    public void d0() {
    }
}
