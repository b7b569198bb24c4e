/*
 * Finds the favorite-location screen's views inside a given root view and stores them in the
 * activity's fields, and clears those fields again on unbind. The constructor fills all nine
 * fields at once through Utils.findRequiredViewAsType, which throws IllegalStateException naming
 * the field when an id is missing from source or the view has a different type. unbind reverses
 * this and may run only once.
 */
package ir.lorrilix.passenger.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.internal.Utils;
import butterknife.Unbinder;

import ir.lorrilix.passenger.utils.BoldTextView;
import ir.hi.passenger.R;

public class FavoriteLocationViewerActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; a null value here marks the binding as already
   * released.
   */
  private FavoriteLocationViewerActivity target;

  public FavoriteLocationViewerActivity_ViewBinding(FavoriteLocationViewerActivity target,
      View source) {
    this.target = target;

    // Several ids differ from the field names: favorite_address_popup_txt fills address_popup_txt,
    // and ab_drawer_icon fills actionbar_back_icon. Renaming a layout id therefore means changing
    // this mapping, not the field.
    target.favorite_layout = Utils.findRequiredViewAsType(source, R.id.favorite_layout, "field 'favorite_layout'", FrameLayout.class);
    target.address_popup_txt = Utils.findRequiredViewAsType(source, R.id.favorite_address_popup_txt, "field 'address_popup_txt'", BoldTextView.class);
    target.actionbar_back_icon = Utils.findRequiredViewAsType(source, R.id.ab_drawer_icon, "field 'actionbar_back_icon'", ImageView.class);
    target.favorite_search_btn = Utils.findRequiredViewAsType(source, R.id.favorite_search_btn, "field 'favorite_search_btn'", AppCompatImageView.class);
    target.source_destination_chooser_marker_img = Utils.findRequiredViewAsType(source, R.id.source_destination_chooser_marker_img, "field 'source_destination_chooser_marker_img'", ImageView.class);
    target.address_popup = Utils.findRequiredViewAsType(source, R.id.favorite_address_popup, "field 'address_popup'", FrameLayout.class);
    target.favorite_address_popup_my_location_btn = Utils.findRequiredViewAsType(source, R.id.favorite_address_popup_my_location_btn, "field 'favorite_address_popup_my_location_btn'", FrameLayout.class);
    target.actionbar_txt = Utils.findRequiredViewAsType(source, R.id.ab_title, "field 'actionbar_txt'", TextView.class);
    target.map_controller_host = Utils.findRequiredViewAsType(source, R.id.map_controller_host, "field 'map_controller_host'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FavoriteLocationViewerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind fails the check above and throws instead of
    // running again.
    this.target = null;

    // Dropping these references releases the activity's hold on the view tree; after this, reading
    // any of these fields yields null.
    target.favorite_layout = null;
    target.address_popup_txt = null;
    target.actionbar_back_icon = null;
    target.favorite_search_btn = null;
    target.source_destination_chooser_marker_img = null;
    target.address_popup = null;
    target.favorite_address_popup_my_location_btn = null;
    target.actionbar_txt = null;
    target.map_controller_host = null;
  }
}
