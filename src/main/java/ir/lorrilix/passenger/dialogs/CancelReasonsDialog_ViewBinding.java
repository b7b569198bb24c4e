/*
 * Assigns the dialog's five bound view fields by looking each one up by id under the given root
 * view, and unbind sets them all back to null. ButterKnife's findRequiredViewAsType throws if a
 * view is missing or has the wrong type, and the field name in each call appears in that error.
 */
package ir.lorrilix.passenger.dialogs;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import ir.lorrilix.passenger.utils.Components.RadialProgressView;
import ir.lorrilix.passenger.utils.CustomDynamicButton;
import ir.lorrilix.passenger.utils.CustomeEditText;
import ir.hi.passenger.R;

import butterknife.internal.Utils;

public class CancelReasonsDialog_ViewBinding implements Unbinder {
  private CancelReasonsDialog target;

  public CancelReasonsDialog_ViewBinding(CancelReasonsDialog target, View source) {
    this.target = target;

    target.cancel_dialog_accept = Utils.findRequiredViewAsType(source, R.id.cancel_dialog_accept, "field 'cancel_dialog_accept'", CustomDynamicButton.class);
    target.relative_network = Utils.findRequiredViewAsType(source, R.id.relative_network, "field 'relative_network'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.cancel_dialog_list, "field 'recyclerView'", RecyclerView.class);
    target.cancel_dialog_input = Utils.findRequiredViewAsType(source, R.id.cancel_dialog_input, "field 'cancel_dialog_input'", CustomeEditText.class);
    target.listLoading = Utils.findRequiredViewAsType(source, R.id.listLoading, "field 'listLoading'", RadialProgressView.class);
  }

  @Override
  public void unbind() {
    CancelReasonsDialog target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancel_dialog_accept = null;
    target.relative_network = null;
    target.recyclerView = null;
    target.cancel_dialog_input = null;
    target.listLoading = null;
  }
}
