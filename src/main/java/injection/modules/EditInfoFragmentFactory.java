package injection.modules;

import ir.lorrilix.passenger.fragments.EditInfoFragment;
import providers.DaggerFactory;
import preconditions.NullCheck;

public final class EditInfoFragmentFactory implements DaggerFactory<EditInfoFragment> {
    private final EditInfoFragmentModule module;

    public EditInfoFragmentFactory(EditInfoFragmentModule module) {
        this.module = module;
    }

    public static EditInfoFragmentFactory create(EditInfoFragmentModule module) {
        return new EditInfoFragmentFactory(module);
    }

    public static EditInfoFragment proxyProvideFragment(EditInfoFragmentModule instance) {
        return NullCheck.checkNotNull(instance.getFragment());
    }

    @Override
    public EditInfoFragment get() {
        return proxyProvideFragment(module);
    }
}
