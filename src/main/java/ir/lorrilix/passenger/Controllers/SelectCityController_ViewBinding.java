/*
 * Binds the seven view fields SelectCityController uses (swipe refresh layout, back and select
 * buttons, city list, search box, loading spinner and voice search icon) to views found by id in
 * its layout, and clears them on unbind. SelectCityController gets this object from
 * ButterKnife.bind in createView and calls unbind from onDestroy.
 */
package ir.lorrilix.passenger.Controllers;

import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.RadialProgressView;
import ir.hi.passenger.R;

import butterknife.internal.Utils;

public class SelectCityController_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind; a second unbind throws
   * IllegalStateException.
   */
  private SelectCityController target;

  public SelectCityController_ViewBinding(SelectCityController target, View source) {
    this.target = target;

    // Each lookup throws if source lacks the id or holds a view of another type, so the inflated
    // layout must contain all seven ids with these classes.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.csc_swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.cscBackBtn = Utils.findRequiredViewAsType(source, R.id.csc_back_btn, "field 'cscBackBtn'", AppCompatImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.csc_city_list, "field 'listView'", RecyclerView.class);
    target.cscSelectBtn = Utils.findRequiredViewAsType(source, R.id.csc_select_btn, "field 'cscSelectBtn'", BoldTextView.class);
    target.search_autocomplete_box = Utils.findRequiredViewAsType(source, R.id.search_autocomplete, "field 'search_autocomplete_box'", AutoCompleteTextView.class);
    target.search_autocomplete_loading = Utils.findRequiredViewAsType(source, R.id.search_autocomplete_loading, "field 'search_autocomplete_loading'", RadialProgressView.class);
    target.search_autocomplete_voice_search = Utils.findRequiredViewAsType(source, R.id.search_autocomplete_voice_search, "field 'search_autocomplete_voice_search'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the fields below can still be cleared after this.target is reset.
    SelectCityController target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.cscBackBtn = null;
    target.listView = null;
    target.cscSelectBtn = null;
    target.search_autocomplete_box = null;
    target.search_autocomplete_loading = null;
    target.search_autocomplete_voice_search = null;
  }
}
