package app.di;

import ir.lorrilix.passenger.fragments.EditInfoFragment;

/**
 * Implemented by EditInfoFragmentComponent; sets the fragment's injected fields in place.
 */
public interface EditInfoFragmentInjector {
    void injectEditInfoFragment(EditInfoFragment instance);
}
