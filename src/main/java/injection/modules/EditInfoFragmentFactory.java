/*
 * Supplies the EditInfoFragment stored in an EditInfoFragmentModule through the Factory interface.
 * Each get() returns the same instance, and checkNotNull throws NullPointerException if that
 * instance is null.
 */
package injection.modules;

import ir.lorrilix.passenger.fragments.EditInfoFragment;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EditInfoFragmentFactory implements Factory<EditInfoFragment> {
    private final EditInfoFragmentModule module;

    public EditInfoFragmentFactory(EditInfoFragmentModule module) {
        this.module = module;
    }

    public static EditInfoFragmentFactory create(EditInfoFragmentModule module) {
        return new EditInfoFragmentFactory(module);
    }

    /**
     * Static variant; requires a non-null module instance.
     */
    public static EditInfoFragment proxyProvideFragment(EditInfoFragmentModule instance) {
        return Preconditions.checkNotNull(instance.getFragment());
    }

    @Override
    public EditInfoFragment get() {
        return proxyProvideFragment(module);
    }
}
