/*
 * Connects DiscountActivity's five view fields to views found by id under a given root view, and
 * clears them again on unbind. The constructor looks up each id with findRequiredViewAsType, which
 * throws if the view is absent or of another type. It also keeps the activity so unbind can null
 * the same fields. A second unbind finds the target already null and throws IllegalStateException.
 */
package ir.lorrilix.passenger.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import ir.lorrilix.passenger.utils.BoldTextView;
import ir.hi.passenger.R;

import butterknife.internal.Utils;

public class DiscountActivity_ViewBinding implements Unbinder {
  private DiscountActivity target;

  public DiscountActivity_ViewBinding(DiscountActivity target, View source) {
    this.target = target;

    // The description string names the field in the error raised when this lookup fails.
    target.discount_code_edittext = Utils.findRequiredViewAsType(source, R.id.discount_code_edittext, "field 'discount_code_edittext'", EditText.class);
    target.discount_page_send_btn = Utils.findRequiredViewAsType(source, R.id.discount_page_send_btn, "field 'discount_page_send_btn'", FrameLayout.class);
    target.ab_title = Utils.findRequiredViewAsType(source, R.id.ab_title, "field 'ab_title'", BoldTextView.class);
    target.ab_drawer_icon = Utils.findRequiredViewAsType(source, R.id.ab_drawer_icon, "field 'ab_drawer_icon'", ImageView.class);
    target.favorite_search_btn = Utils.findRequiredViewAsType(source, R.id.favorite_search_btn, "field 'favorite_search_btn'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    DiscountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.discount_code_edittext = null;
    target.discount_page_send_btn = null;
    target.ab_title = null;
    target.ab_drawer_icon = null;
    target.favorite_search_btn = null;
  }
}
