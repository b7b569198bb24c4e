/*
 * Injects a ScheduledTravelListFragment with an ApiService, an image loader and the user session,
 * all read directly from AppComponent on each call. No providers or caching are involved, so
 * building the component needs only AppComponent.
 */
package app.di;

import static dagger.internal.Preconditions.checkNotNull;

import static dagger.internal.Preconditions.checkBuilderRequirement;

import di.AppComponent;
import ir.lorrilix.passenger.fragments.ScheduledTravelListFragment;
import ir.lorrilix.passenger.fragments.ScheduledTravelListFragmentInjector;
import injection.modules.ScheduledTravelListFragmentModule;

public final class ScheduledTravelListComponentImpl implements ScheduledTravelListInjector {
  private final AppComponent appComponent;

  public static Builder newBuilder() {
    return new Builder();
  }

  /**
   * Each value is fetched and null-checked just before it is set, so a null from AppComponent
   * throws NullPointerException and leaves the later fields unset.
   */
  private ScheduledTravelListFragment injectFragment(ScheduledTravelListFragment instance) {
    ScheduledTravelListFragmentInjector.setSettings(instance, checkNotNull(appComponent.configService()));
    ScheduledTravelListFragmentInjector.setImageLoader(instance, checkNotNull(appComponent.picasso()));
    ScheduledTravelListFragmentInjector.setDataStore(instance, checkNotNull(appComponent.userSession()));
    return instance;
  }

  private ScheduledTravelListComponentImpl(AppComponent appComponent) {
    this.appComponent = appComponent;
  }
  
  @Override
  public void injectScheduledTravelListFragment(ScheduledTravelListFragment fragment) {
    injectFragment(fragment);
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    /** @deprecated The module is not used; it is only checked for null. */
    @Deprecated
    public Builder module(ScheduledTravelListFragmentModule scheduledTravelListFragmentModule) {
      checkNotNull(scheduledTravelListFragmentModule);
      return this;
    }

    /**
     * Only AppComponent is required; building without it throws IllegalStateException.
     */
    public ScheduledTravelListInjector build() {
      checkBuilderRequirement(appComponent, AppComponent.class);
      return new ScheduledTravelListComponentImpl(appComponent);
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = checkNotNull(appComponent);
      return this;
    }
  }
}
