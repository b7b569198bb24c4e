package app.di;

import javax.inject.Provider;

import static dagger.internal.Preconditions.checkNotNull;

import static dagger.internal.Preconditions.checkBuilderRequirement;

import adapters.TravelInfoAdapter;
import api.TravelInfoRepository;
import dagger.internal.DoubleCheck;
import di.AppComponent;
import injection.modules.TravelInfoFragmentFactory;
import injection.modules.TravelInfoFragmentModule;
import ir.lorrilix.passenger.fragments.TravelInfoFragment;
import ir.lorrilix.passenger.fragments.TravelInfoFragment_MembersInjector;

/**
 * Component that fills a TravelInfoFragment from AppComponent bindings plus the fragment instance
 * supplied by TravelInfoFragmentModule.
 */
public final class FragmentComponent implements TravelInfoFragmentInjector {
  private final AppComponent appComponent;

  private Provider<TravelInfoFragment> fragmentProvider;

  public static Builder builder() {
    return new Builder();
  }

  private FragmentComponent(TravelInfoFragmentModule travelInfoFragmentModule, AppComponent appComponent) {
    this.appComponent = appComponent;
    // DoubleCheck memoizes the module's fragment, so every adapter this component builds gets the
    // same instance.
    this.fragmentProvider = DoubleCheck.provider(TravelInfoFragmentFactory.create(travelInfoFragmentModule));
  }

  /**
   * Each injection builds a new repository and adapter. Session and Picasso are read from
   * AppComponent on every call, and checkNotNull throws NullPointerException if AppComponent
   * returns null.
   */
  private TravelInfoFragment injectFragment(TravelInfoFragment instance) {
    TravelInfoFragment_MembersInjector.injectUser(instance, checkNotNull(appComponent.userSession()));
    TravelInfoFragment_MembersInjector.injectNavigator(instance, createRepository());
    TravelInfoFragment_MembersInjector.injectPicasso(instance, checkNotNull(appComponent.picasso()));
    TravelInfoFragment_MembersInjector.injectTravelInfo(instance, createAdapter());
    return instance;
  }

  private TravelInfoRepository createRepository() {
    return new TravelInfoRepository(checkNotNull(appComponent.configService()), checkNotNull(appComponent.userSession()));
  }

  private TravelInfoAdapter createAdapter() {
    // The fragment passed to the adapter comes from the memoized provider, not from the instance
    // being injected.
    return new TravelInfoAdapter(fragmentProvider.get(), checkNotNull(appComponent.picasso()), checkNotNull(appComponent.resources()));
  }

  @Override
  public void inject(TravelInfoFragment fragment) {
    injectFragment(fragment);
  }

  public static final class Builder {
    private TravelInfoFragmentModule travelInfoFragmentModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Throws IllegalStateException if either setter was never called.
     */
    public TravelInfoFragmentInjector build() {
      checkBuilderRequirement(travelInfoFragmentModule, TravelInfoFragmentModule.class);
      checkBuilderRequirement(appComponent, AppComponent.class);
      return new FragmentComponent(travelInfoFragmentModule, appComponent);
    }

    /**
     * Rejects null at the setter, so a bad argument fails here rather than at build().
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = checkNotNull(appComponent);
      return this;
    }

    public Builder travelInfoFragmentModule(TravelInfoFragmentModule travelInfoFragmentModule) {
      this.travelInfoFragmentModule = checkNotNull(travelInfoFragmentModule);
      return this;
    }
  }
}
