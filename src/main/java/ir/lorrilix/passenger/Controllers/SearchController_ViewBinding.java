/*
 * Wires each bound view field of SearchController to its view in an inflated layout and clears
 * those fields again on unbind. The constructor looks up nine views by id inside the given source
 * view, checks each one's type, and assigns it straight to the controller's field; unbind then
 * empties the same fields and drops the controller reference.
 */
package ir.lorrilix.passenger.Controllers;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.RadialProgressView;
import ir.hi.passenger.R;

import butterknife.internal.Utils;

public class SearchController_ViewBinding implements Unbinder {
  /**
   * The controller whose fields are filled; unbind sets it to null, which is how a second unbind
   * is detected.
   */
  private SearchController target;

  public SearchController_ViewBinding(SearchController target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with this id or the view is not of the
    // named class; the quoted field name goes into that error message.
    target.search_autocomplete_box = Utils.findRequiredViewAsType(source, R.id.search_autocomplete, "field 'search_autocomplete_box'", AutoCompleteTextView.class);
    target.search_autocomplete_listview = Utils.findRequiredViewAsType(source, R.id.search_autocomplete_listview, "field 'search_autocomplete_listview'", ListView.class);
    target.search_autocomplete_loading = Utils.findRequiredViewAsType(source, R.id.search_autocomplete_loading, "field 'search_autocomplete_loading'", RadialProgressView.class);
    target.search_autocomplete_back_btn = Utils.findRequiredViewAsType(source, R.id.search_autocomplete_back_btn, "field 'search_autocomplete_back_btn'", AppCompatImageView.class);
    target.search_layout_actionbar_txt = Utils.findRequiredViewAsType(source, R.id.search_layout_actionbar_txt, "field 'search_layout_actionbar_txt'", BoldTextView.class);
    target.searchImageView = Utils.findRequiredViewAsType(source, R.id.searchImageView, "field 'searchImageView'", AppCompatImageView.class);
    target.search_autocomplete_voice_search = Utils.findRequiredViewAsType(source, R.id.search_autocomplete_voice_search, "field 'search_autocomplete_voice_search'", AppCompatImageView.class);
    target.favAddressParent = Utils.findRequiredViewAsType(source, R.id.favAddressParent, "field 'favAddressParent'", RelativeLayout.class);
    target.favRecyclerView = Utils.findRequiredViewAsType(source, R.id.favRecyclerView, "field 'favRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the fields below can still be cleared after this.target is reset.
    SearchController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be collected while the controller object itself
    // lives on.
    target.search_autocomplete_box = null;
    target.search_autocomplete_listview = null;
    target.search_autocomplete_loading = null;
    target.search_autocomplete_back_btn = null;
    target.search_layout_actionbar_txt = null;
    target.searchImageView = null;
    target.search_autocomplete_voice_search = null;
    target.favAddressParent = null;
    target.favRecyclerView = null;
  }
}
