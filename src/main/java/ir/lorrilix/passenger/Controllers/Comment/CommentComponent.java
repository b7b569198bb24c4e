/*
 * Builds one CommentPresenter per component and gives it, along with a value taken from
 * AppComponent, to each CommentController passed to inject. The Builder needs both a
 * CommentControllerModule and an AppComponent before build succeeds. initialize feeds a provider
 * that reads UserSession from AppComponent into CommentControllerFactory. DoubleCheck caches the
 * factory's result, so every controller injected by the same component gets the same presenter
 * instance.
 */
package ir.lorrilix.passenger.Controllers.Comment;

import javax.inject.Provider;
import di.AppComponent;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import dagger.internal.Factory;

import session.UserSession;

import presenters.CommentPresenter;

import base.BaseControllerInjector;

public final class CommentComponent implements CommentControllerInjector {
    private Provider<UserSession> presenterProvider;

    private Provider<CommentPresenter> controllerProvider;

    private final AppComponent dependencies;

    private CommentComponent(CommentControllerModule module, AppComponent dependency) {
        dependencies = dependency;
        initialize(module, dependency);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final CommentControllerModule module, final AppComponent dependency) {
        // Nothing is read from AppComponent here; DependencyProvider asks for the UserSession each
        // time its get is called.
        this.presenterProvider = new DependencyProvider(dependency);
        // DoubleCheck runs the factory at most once and returns the cached presenter on every
        // later get.
        this.controllerProvider =
                DoubleCheck.provider(CommentControllerFactory.create(module, this.presenterProvider));
    }

    private CommentController injectMembers(CommentController instance) {
        BaseControllerInjector.injectPresenter(instance, this.controllerProvider.get());
        CommentControllerSetters.setPicasso(
                instance, Preconditions.checkNotNullFromComponent(dependencies.commentDependency()));
        return instance;
    }

    @Override
    public void inject(CommentController controller) {
        injectMembers(controller);
    }

    public static final class Builder {
        private AppComponent dependencies;
        private CommentControllerModule module;

        public CommentControllerInjector build() {
            // checkBuilderRequirement throws IllegalStateException when the matching setter was
            // never called, so both checks must pass before construction.
            Preconditions.checkBuilderRequirement(module, CommentControllerModule.class);
            Preconditions.checkBuilderRequirement(dependencies, AppComponent.class);
            return new CommentComponent(module, dependencies);
        }

        public Builder commentControllerModule(CommentControllerModule module) {
            // A null module is rejected when it is set, rather than later in build.
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder appComponent(AppComponent dependency) {
            this.dependencies = Preconditions.checkNotNull(dependency);
            return this;
        }

        private Builder() {
        }

    }

    private static final class DependencyProvider implements Factory<UserSession> {
        private final AppComponent dependencies;

        DependencyProvider(AppComponent dependency) {
            this.dependencies = dependency;
        }

        @Override
        public UserSession get() {
            // No caching happens at this level, and a null session from AppComponent fails with a
            // NullPointerException.
            return Preconditions.checkNotNullFromComponent(dependencies.userSession());
        }
    }
}
