/*
 * Assigns the sheet's single bound ListView by id under the given root view, and unbind sets it
 * back to null. ButterKnife's findRequiredViewAsType throws if the view is missing or has another
 * type.
 */
package ir.lorrilix.passenger.dialogs;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;

import ir.hi.passenger.R;

import butterknife.internal.Utils;

public class EDTScheduleBottomSheet_ViewBinding implements Unbinder {
  private EDTScheduleBottomSheet target;

  public EDTScheduleBottomSheet_ViewBinding(EDTScheduleBottomSheet target, View source) {
    this.target = target;

    target.edt_scheduled_list_view = Utils.findRequiredViewAsType(source, R.id.edt_scheduled_list_view, "field 'edt_scheduled_list_view'", ListView.class);
  }

  @Override
  public void unbind() {
    EDTScheduleBottomSheet target = this.target;
    // target is nulled on the first unbind, so calling it twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edt_scheduled_list_view = null;
  }
}
