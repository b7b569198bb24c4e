package ir.lorrilix.passenger.Controllers.Comment;

import core.AppComponent;

import di.DoubleCheck;
import di.NullCheck;

import inject.DaggerFactory;

import session.UserSession;

import presenter.CommentPresenter;

import base.BaseControllerInjector;

public final class CommentComponent implements CommentControllerInjector {
    private DaggerFactory<UserSession> presenterProvider;

    private DaggerFactory<CommentPresenter> controllerProvider;

    private final AppComponent dependencies;

    private CommentComponent(CommentControllerModule module, AppComponent dependency) {
        dependencies = dependency;
        initialize(module, dependency);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final CommentControllerModule module, final AppComponent dependency) {
        this.presenterProvider = new DependencyProvider(dependency);
        this.controllerProvider =
                DoubleCheck.provider(CommentControllerFactory.create(module, this.presenterProvider));
    }

    private CommentController injectMembers(CommentController instance) {
        BaseControllerInjector.injectPresenter(instance, this.controllerProvider.get());
        CommentControllerSetters.injectDependency(
                instance, NullCheck.checkNotNullFromComponent(dependencies.commentDependency()));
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
            NullCheck.checkBuilderRequirement(module, CommentControllerModule.class);
            NullCheck.checkBuilderRequirement(dependencies, AppComponent.class);
            return new CommentComponent(module, dependencies);
        }

        public Builder setModule(CommentControllerModule module) {
            this.module = NullCheck.checkNotNull(module);
            return this;
        }

        public Builder setDependencies(AppComponent dependency) {
            this.dependencies = NullCheck.checkNotNull(dependency);
            return this;
        }

        private Builder() {
        }

    }

    private static final class DependencyProvider implements DaggerFactory<UserSession> {
        private final AppComponent dependencies;

        DependencyProvider(AppComponent dependency) {
            this.dependencies = dependency;
        }

        @Override
        public UserSession get() {
            return NullCheck.checkNotNullFromComponent(dependencies.userSession());
        }
    }
}
