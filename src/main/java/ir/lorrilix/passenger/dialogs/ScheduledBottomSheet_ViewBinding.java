/*
 * Assigns the sheet's five bound views by id under the given root view, and unbind sets them all
 * back to null. ButterKnife's findRequiredViewAsType throws if a view is missing or has the wrong
 * type, and names the field in the error.
 */
package ir.lorrilix.passenger.dialogs;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.CustomButton;
import ir.lorrilix.passenger.utils.CustomeEditText;
import ir.hi.passenger.R;

import butterknife.internal.Utils;

public class ScheduledBottomSheet_ViewBinding implements Unbinder {
  private ScheduledBottomSheet target;

  public ScheduledBottomSheet_ViewBinding(ScheduledBottomSheet target, View source) {
    this.target = target;

    target.scheduled_popup_date_picker = Utils.findRequiredViewAsType(source, R.id.scheduled_popup_date_picker, "field 'scheduled_popup_date_picker'", CustomeEditText.class);
    target.scheduled_popup_time_picker = Utils.findRequiredViewAsType(source, R.id.scheduled_popup_time_picker, "field 'scheduled_popup_time_picker'", CustomeEditText.class);
    target.scheduled_popup_reservation_message = Utils.findRequiredViewAsType(source, R.id.scheduled_popup_reservation_message, "field 'scheduled_popup_reservation_message'", BoldTextView.class);
    target.closeImageView = Utils.findRequiredViewAsType(source, R.id.closeImageView, "field 'closeImageView'", AppCompatImageView.class);
    target.scheduled_confirm_btn = Utils.findRequiredViewAsType(source, R.id.scheduled_confirm_btn, "field 'scheduled_confirm_btn'", CustomButton.class);
  }

  @Override
  public void unbind() {
    ScheduledBottomSheet target = this.target;
    // The first unbind clears target, so a repeated call fails with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scheduled_popup_date_picker = null;
    target.scheduled_popup_time_picker = null;
    target.scheduled_popup_reservation_message = null;
    target.closeImageView = null;
    target.scheduled_confirm_btn = null;
  }
}
