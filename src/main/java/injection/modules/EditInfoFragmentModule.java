/*
 * Keeps one EditInfoFragment, set at construction and never changed, for EditInfoFragmentFactory
 * to hand out.
 */
package injection.modules;

import ir.lorrilix.passenger.fragments.EditInfoFragment;

public class EditInfoFragmentModule {
    private final EditInfoFragment fragment;

    public EditInfoFragmentModule(EditInfoFragment fragment) {
        this.fragment = fragment;
    }

    public EditInfoFragment getFragment() {
        return fragment;
    }
}
