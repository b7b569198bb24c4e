/*
 * Supplies the comment presenter: each createPresenter call builds a new CommentPresenterImpl
 * whose view is the controller given at construction and which uses the passed user session.
 */
package ir.lorrilix.passenger.Controllers.Comment;

import api.CommentPresenterImpl;

import session.UserSession;

import presenters.CommentPresenter;

import views.CommentView;

public class CommentControllerModule {
    private final CommentView controller;

    public CommentControllerModule(CommentController controller) {
        this.controller = controller;
    }

    CommentPresenter createPresenter(UserSession settings) {
        return new CommentPresenterImpl<>(controller, settings);
    }
}
