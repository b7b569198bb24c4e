/*
 * Dagger injection entry point that fills a CommentController's injectable fields.
 */
package ir.lorrilix.passenger.Controllers.Comment;

public interface CommentControllerInjector {
    void inject(CommentController controller);
}
