/*
 * Binds each SupportFragment view field to its view in the inflated layout and clears them again
 * on unbind. ButterKnife.bind in SupportFragment returns an instance of this class, which the
 * fragment keeps as its unbinder.
 */
package ir.lorrilix.passenger.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.wang.avi.AVLoadingIndicatorView;

import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.RadialProgressView;
import ir.lorrilix.passenger.utils.CustomButton;
import ir.hi.passenger.R;

import butterknife.internal.Utils;

public class SupportFragment_ViewBinding implements Unbinder {
  private SupportFragment target;

  /**
   * Looks up every view by id under the given root and assigns it to the matching field;
   * findRequiredViewAsType fails if a view is absent or of another type, so a layout change that
   * drops or retypes one of these ids breaks binding at this point.
   */
  public SupportFragment_ViewBinding(SupportFragment target, View source) {
    this.target = target;

    target.ab_main_title = Utils.findRequiredViewAsType(source, R.id.ab_main_title, "field 'ab_main_title'", BoldTextView.class);
    // The field name differs from the id: the shared action-bar back button id feeds the
    // sp_back_btn field.
    target.sp_back_btn = Utils.findRequiredViewAsType(source, R.id.ab_main_back_btn, "field 'sp_back_btn'", AppCompatImageView.class);
    target.edt_description = Utils.findRequiredViewAsType(source, R.id.sp_edt_description, "field 'edt_description'", EditText.class);
    target.support_tell_btn = Utils.findRequiredViewAsType(source, R.id.support_tell_btn, "field 'support_tell_btn'", CustomButton.class);
    target.support_send_btn = Utils.findRequiredViewAsType(source, R.id.support_send_btn, "field 'support_send_btn'", FrameLayout.class);
    target.sp_send_text_layout = Utils.findRequiredViewAsType(source, R.id.sp_send_text_layout, "field 'sp_send_text_layout'", ScrollView.class);
    target.sp_choose_item_layout = Utils.findRequiredViewAsType(source, R.id.sp_choose_item_layout, "field 'sp_choose_item_layout'", FrameLayout.class);
    target.sp_txt_title = Utils.findRequiredViewAsType(source, R.id.sp_txt_title, "field 'sp_txt_title'", BoldTextView.class);
    target.sp_list_view = Utils.findRequiredViewAsType(source, R.id.sp_list_view, "field 'sp_list_view'", ListView.class);
    target.sp_txt_explaination = Utils.findRequiredViewAsType(source, R.id.sp_txt_explaination, "field 'sp_txt_explaination'", TextView.class);
    target.relative_network = Utils.findRequiredViewAsType(source, R.id.relative_network, "field 'relative_network'", LinearLayout.class);
    target.support_list_loading = Utils.findRequiredViewAsType(source, R.id.support_list_loading, "field 'support_list_loading'", AVLoadingIndicatorView.class);
    // Likewise the progressBar id is stored in the progressView field used by setSending.
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressView'", RadialProgressView.class);
    target.sendTextView = Utils.findRequiredViewAsType(source, R.id.sendTextView, "field 'sendTextView'", BoldTextView.class);
  }

  /**
   * Nulls every bound field so the fragment no longer holds its views after onDestroyView;
   * fragment code that runs later must check these fields for null.
   */
  @Override
  public void unbind() {
    SupportFragment target = this.target;
    // A second unbind call throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ab_main_title = null;
    target.sp_back_btn = null;
    target.edt_description = null;
    target.support_tell_btn = null;
    target.support_send_btn = null;
    target.sp_send_text_layout = null;
    target.sp_choose_item_layout = null;
    target.sp_txt_title = null;
    target.sp_list_view = null;
    target.sp_txt_explaination = null;
    target.relative_network = null;
    target.support_list_loading = null;
    target.progressView = null;
    target.sendTextView = null;
  }
}
