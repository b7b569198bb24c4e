package di;

import static dagger.internal.Preconditions.checkNotNull;

import static dagger.internal.Preconditions.checkBuilderRequirement;

import app.di.TravelListFragmentInjector;
import injection.modules.TravelListFragmentModule;
import ir.lorrilix.passenger.fragments.TravelListFragment;
import ir.lorrilix.passenger.fragments.TravelListFragment_MembersInjector;

/**
 * Keeps only the AppComponent. Every inject call reads fresh values from it.
 */
public final class TravelListComponentBuilder implements TravelListFragmentInjector {
  private final AppComponent appComponent;

  public static Builder builder() {
    return new Builder();
  }

  private TravelListComponentBuilder(AppComponent appComponent) {
    this.appComponent = appComponent;
  }

  @Override
  public void inject(TravelListFragment fragment) {
    // Each dependency is checked for null before it is written, so a missing binding fails here
    // and not inside the fragment. The presenter slot receives an ApiService.
    TravelListFragment_MembersInjector.injectPresenter(fragment, checkNotNull(appComponent.apiService()));
    TravelListFragment_MembersInjector.injectPicasso(fragment, checkNotNull(appComponent.picasso()));
    TravelListFragment_MembersInjector.injectUser(fragment, checkNotNull(appComponent.userSession()));
  }

  public static final class Builder {
    private TravelListFragmentModule travelListFragmentModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Both setters must be called first. checkBuilderRequirement throws IllegalStateException
     * naming the missing class.
     */
    public TravelListFragmentInjector build() {
      checkBuilderRequirement(travelListFragmentModule, TravelListFragmentModule.class);
      checkBuilderRequirement(appComponent, AppComponent.class);
      return new TravelListComponentBuilder(appComponent);
    }

    public Builder appComponent(AppComponent appComponent) {
      // A null argument throws at once rather than at build().
      this.appComponent = checkNotNull(appComponent);
      return this;
    }

    public Builder travelListFragmentModule(TravelListFragmentModule travelListFragmentModule) {
      this.travelListFragmentModule = checkNotNull(travelListFragmentModule);
      return this;
    }
  }
}
