/*
 * Injects a DiscountActivity with a UserSession and an ApiService, fetching both from the
 * AppComponent on every inject call. build requires only the AppComponent. The module setter
 * validates its argument but stores nothing, so the parent component is the only state this class
 * holds.
 */
package app.di;

import di.AppComponent;
import injection.modules.DiscountActivityModule;
import ir.lorrilix.passenger.activities.DiscountActivity;
import ir.lorrilix.passenger.activities.DiscountActivityInjector;
import dagger.internal.Preconditions;

public final class DiscountActivityComponent implements DiscountActivityMembersInjector {
    private final AppComponent appComponent;

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {
        }

        public DiscountActivityMembersInjector build() {
            // Throws IllegalStateException when appComponent was never set, instead of failing
            // later on a null field.
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DiscountActivityComponent(appComponent);
        }

        /**
         * @deprecated The module instance is not used by this component; it is only checked for null.
         */
        @Deprecated
        public Builder discountActivityModule(DiscountActivityModule discountActivityModule) {
            // A null module still throws NullPointerException, even though the value is discarded.
            Preconditions.checkNotNull(discountActivityModule);
            return this;
        }

    public Builder appComponent(AppComponent appComponent) {
        this.appComponent = Preconditions.checkNotNull(appComponent);
        return this;
    }
  }

    @SuppressWarnings("unchecked")
    private DiscountActivity injectDiscountActivity(DiscountActivity instance) {
        // Each value is null-checked as it is fetched, so a null from the parent throws
        // NullPointerException before that field is set.
        DiscountActivityInjector.injectRepository(instance, Preconditions.checkNotNullFromComponent(appComponent.userSession()));
        DiscountActivityInjector.injectPresenter(instance, Preconditions.checkNotNullFromComponent(appComponent.apiService()));
        return instance;
    }

    @Override
    public void inject(DiscountActivity instance) {
        injectDiscountActivity(instance);
    }

    private DiscountActivityComponent(AppComponent appComponent) {
        this.appComponent = appComponent;
    }
}
