/*
 * Injects an EditInfoFragment with a UserSession and an EditInfoPresenter. The presenter is built
 * anew on each injectEditInfoFragment call from an EditInfoFragment obtained once from the module
 * and cached. It also receives ApiService and UserSession, which are read from the AppComponent
 * every time. build refuses to run unless both the module and the AppComponent were supplied.
 */
package app.di;

import di.AppComponent;
import injection.modules.EditInfoFragmentFactory;
import injection.modules.EditInfoFragmentModule;
import ir.lorrilix.passenger.fragments.EditInfoFragment;
import ir.lorrilix.passenger.fragments.EditInfoFragment_MembersInjector;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import api.EditInfoPresenter;
import api.EditInfoPresenterFactory;

public final class EditInfoFragmentComponent implements EditInfoFragmentInjector {
  private final AppComponent appComponent;

  /**
   * Memoized through DoubleCheck, so EditInfoFragmentFactory runs once per component and all
   * presenters get the same object.
   */
  private Provider<EditInfoFragment> fragmentProvider;

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private EditInfoFragmentModule module;

    private AppComponent appComponent;

    public Builder editInfoFragmentModule(EditInfoFragmentModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public EditInfoFragmentInjector build() {
      // Throws IllegalStateException for a missing module or AppComponent; null arguments were
      // already rejected by the setters.
      Preconditions.checkBuilderRequirement(module, EditInfoFragmentModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new EditInfoFragmentComponent(module, appComponent);
    }

    private Builder() {
    }
  }

  @SuppressWarnings("unchecked")
  private void initialize(final EditInfoFragmentModule module, final AppComponent appComponent) {
    this.fragmentProvider = DoubleCheck.provider(EditInfoFragmentFactory.create(module));
  }

  @SuppressWarnings("unchecked")
  private EditInfoFragment injectEditInfoFragment2(EditInfoFragment instance) {
    // If userSession returns null, NullPointerException is thrown before the presenter is built.
    EditInfoFragment_MembersInjector.injectUser(instance, Preconditions.checkNotNullFromComponent(appComponent.userSession()));
    EditInfoFragment_MembersInjector.injectPresenter(instance, createEditInfoPresenter());
    return instance;
  }

  private EditInfoPresenter createEditInfoPresenter() {
    // A new presenter is made each time. Only the first argument is cached, and the two services
    // are null-checked on every call.
    return EditInfoPresenterFactory.create(fragmentProvider.get(), Preconditions.checkNotNullFromComponent(appComponent.apiService()), Preconditions.checkNotNullFromComponent(appComponent.userSession()));
  }

  @Override
  public void injectEditInfoFragment(EditInfoFragment instance) {
    injectEditInfoFragment2(instance);
  }

  private EditInfoFragmentComponent(EditInfoFragmentModule module, AppComponent appComponent) {
    this.appComponent = appComponent;
    initialize(module, appComponent);
  }
}
