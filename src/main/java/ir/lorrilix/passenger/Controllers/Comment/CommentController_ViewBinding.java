/*
 * Connects a CommentController's view fields to the views with matching ids in an inflated layout,
 * then clears them again. The constructor looks up all eight views by id and expected type, and
 * ButterKnife's findRequiredViewAsType throws if one is missing or of another type, naming the
 * field in the message. unbind() may succeed only once, and afterwards every bound field is null,
 * so controller code that runs later, such as network callbacks, has to null-check these views.
 */
package ir.lorrilix.passenger.Controllers.Comment;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.CustomDynamicButton;
import ir.lorrilix.passenger.utils.CustomeEditText;
import ir.hi.passenger.R;

import butterknife.internal.Utils;

public class CommentController_ViewBinding implements Unbinder {
  private CommentController target;

  /**
   * source must be the inflated comment layout; the first lookup that fails throws and leaves the
   * remaining fields unset.
   */
  public CommentController_ViewBinding(CommentController target, View source) {
    this.target = target;

    target.comment_layout_driver_name = Utils.findRequiredViewAsType(source,
        R.id.comment_layout_driver_name, "field 'comment_layout_driver_name'", BoldTextView.class);
    target.comment_layout_ratingbar_btn = Utils.findRequiredViewAsType(source,
        R.id.comment_layout_ratingbar_btn, "field 'comment_layout_ratingbar_btn'", AppCompatRatingBar.class);
    target.comment_layout_driver_img = Utils.findRequiredViewAsType(source,
        R.id.comment_layout_driver_img, "field 'comment_layout_driver_img'", ImageView.class);
    target.comment_layout_list = Utils.findRequiredViewAsType(source,
        R.id.comment_layout_list, "field 'comment_layout_list'", RecyclerView.class);
    target.comment_layout_connection_btn = Utils.findRequiredViewAsType(source,
        R.id.comment_layout_connection_btn, "field 'comment_layout_connection_btn'", BoldTextView.class);
    target.comment_layout_driver_car_name = Utils.findRequiredViewAsType(source,
        R.id.comment_layout_driver_car_name, "field 'comment_layout_driver_car_name'", BoldTextView.class);
    target.comment_layout_send_comment_btn = Utils.findRequiredViewAsType(source,
        R.id.comment_layout_send_comment_btn, "field 'comment_layout_send_comment_btn'", CustomDynamicButton.class);
    target.comment_layout_input = Utils.findRequiredViewAsType(source,
        R.id.comment_layout_input, "field 'comment_layout_input'", CustomeEditText.class);
  }

  @Override
  public void unbind() {
    CommentController target = this.target;
    // Clearing target before the fields makes a second unbind throw right away instead of
    // repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.comment_layout_driver_name = null;
    target.comment_layout_ratingbar_btn = null;
    target.comment_layout_driver_img = null;
    target.comment_layout_list = null;
    target.comment_layout_connection_btn = null;
    target.comment_layout_driver_car_name = null;
    target.comment_layout_send_comment_btn = null;
    target.comment_layout_input = null;
  }
}
