package app.di;

import component.AppComponent;
import injection.modules.EditInfoFragmentFactory;
import injection.modules.EditInfoFragmentModule;
import ir.lorrilix.passenger.fragments.EditInfoFragment;
import ir.lorrilix.passenger.fragments.EditInfoFragment_MembersInjector;
import javax.inject.Provider;
import injection.Memoizer;
import injection.NullCheck;
import api.EditInfoPresenter;
import api.EditInfoPresenterFactory;

public final class EditInfoFragmentComponent implements EditInfoFragmentInjector {
  private final AppComponent appComponent;

  private Provider<EditInfoFragment> fragmentProvider;

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private EditInfoFragmentModule module;

    private AppComponent appComponent;

    public Builder module(EditInfoFragmentModule module) {
      this.module = NullCheck.checkNotNull(module);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = NullCheck.checkNotNull(appComponent);
      return this;
    }

    public EditInfoFragmentInjector build() {
      NullCheck.checkBuilderSet(module, EditInfoFragmentModule.class);
      NullCheck.checkBuilderSet(appComponent, AppComponent.class);
      return new EditInfoFragmentComponent(module, appComponent);
    }

    private Builder() {
    }
  }

  @SuppressWarnings("unchecked")
  private void initialize(final EditInfoFragmentModule module, final AppComponent appComponent) {
    this.fragmentProvider = Memoizer.memoize(EditInfoFragmentFactory.create(module));
  }

  @SuppressWarnings("unchecked")
  private EditInfoFragment injectEditInfoFragment2(EditInfoFragment instance) {
    EditInfoFragment_MembersInjector.injectUser(instance, NullCheck.checkNotNullResult(appComponent.userSession()));
    EditInfoFragment_MembersInjector.injectPresenter(instance, createEditInfoPresenter());
    return instance;
  }

  private EditInfoPresenter createEditInfoPresenter() {
    return EditInfoPresenterFactory.create(fragmentProvider.get(), NullCheck.checkNotNullResult(appComponent.apiService()), NullCheck.checkNotNullResult(appComponent.userSession()));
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
