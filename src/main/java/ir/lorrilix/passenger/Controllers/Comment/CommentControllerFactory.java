/*
 * Dagger factory that produces the comment presenter. get() pulls a UserSession from the provider
 * on each call and passes it to CommentControllerModule.createPresenter, so every call returns a
 * new presenter, and Preconditions.checkNotNull throws a NullPointerException if the module
 * returns null.
 */
package ir.lorrilix.passenger.Controllers.Comment;

import javax.inject.Provider;
import dagger.internal.Factory;

import dagger.internal.Preconditions;

import session.UserSession;

import presenters.CommentPresenter;

public final class CommentControllerFactory implements Factory {
  private final CommentControllerModule module;

  private final Provider<UserSession> dataProvider;

  public CommentControllerFactory(CommentControllerModule module,
      Provider<UserSession> dataProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
  }

  @Override
  public CommentPresenter get() {
    return providePresenter(module, dataProvider.get());
  }

  public static CommentControllerFactory create(CommentControllerModule module,
      Provider<UserSession> dataProvider) {
    return new CommentControllerFactory(module, dataProvider);
  }

  public static CommentPresenter providePresenter(CommentControllerModule module,
      UserSession settings) {
    return Preconditions.checkNotNull(module.createPresenter(settings));
  }
}
