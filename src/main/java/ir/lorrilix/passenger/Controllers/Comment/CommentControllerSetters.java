package ir.lorrilix.passenger.Controllers.Comment;

import com.squareup.picasso.Picasso;

// Field setter used when injecting the controller's dependencies.
public final class CommentControllerSetters {
  /**
   * Writes the package-private field. It must run before showDriverInfo uses picasso.
   */
  public static void setPicasso(CommentController target, Picasso picasso) {
    target.picasso = picasso;
  }
}
