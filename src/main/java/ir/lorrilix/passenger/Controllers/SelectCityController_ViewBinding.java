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

import binding.ViewFinder;

public class SelectCityController_ViewBinding implements Unbinder {
  private SelectCityController target;

  public SelectCityController_ViewBinding(SelectCityController target, View source) {
    this.target = target;

    target.mSwipeRefreshLayout = ViewFinder.findRequiredViewAsType(source, R.id.csc_swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.cscBackBtn = ViewFinder.findRequiredViewAsType(source, R.id.csc_back_btn, "field 'cscBackBtn'", AppCompatImageView.class);
    target.listView = ViewFinder.findRequiredViewAsType(source, R.id.csc_city_list, "field 'listView'", RecyclerView.class);
    target.cscSelectBtn = ViewFinder.findRequiredViewAsType(source, R.id.csc_select_btn, "field 'cscSelectBtn'", BoldTextView.class);
    target.search_autocomplete_box = ViewFinder.findRequiredViewAsType(source, R.id.search_autocomplete, "field 'search_autocomplete_box'", AutoCompleteTextView.class);
    target.search_autocomplete_loading = ViewFinder.findRequiredViewAsType(source, R.id.search_autocomplete_loading, "field 'search_autocomplete_loading'", RadialProgressView.class);
    target.search_autocomplete_voice_search = ViewFinder.findRequiredViewAsType(source, R.id.search_autocomplete_voice_search, "field 'search_autocomplete_voice_search'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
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
