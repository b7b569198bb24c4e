package ir.lorrilix.passenger.Controllers.Comment;

import providers.DaggerFactory;

import checks.NullCheck;

import session.UserSession;

import presenters.CommentPresenter;

public final class CommentControllerFactory implements DaggerFactory {
  private final CommentControllerModule module;

  private final DaggerFactory<UserSession> dataProvider;

  public CommentControllerFactory(CommentControllerModule module,
      DaggerFactory<UserSession> dataProvider) {
    this.module = module;
    this.dataProvider = dataProvider;
  }

  @Override
  public CommentPresenter get() {
    return providePresenter(module, dataProvider.get());
  }

  public static CommentControllerFactory create(CommentControllerModule module,
      DaggerFactory<UserSession> dataProvider) {
    return new CommentControllerFactory(module, dataProvider);
  }

  public static CommentPresenter providePresenter(CommentControllerModule module,
      UserSession settings) {
    return NullCheck.checkNotNull(module.createPresenter(settings));
  }
}
