/*
 * ButterKnife binding for IntroFragment: the constructor assigns the pager, indicator and two
 * buttons from the inflated layout, throwing if an id is missing or has another type. unbind nulls
 * those four fields.
 */
package ir.lorrilix.passenger.fragments;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.IntroIndicator;
import ir.hi.passenger.R;

import butterknife.internal.Utils;

public class IntroFragment_ViewBinding implements Unbinder {
  private IntroFragment target;

  public IntroFragment_ViewBinding(IntroFragment target, View source) {
    this.target = target;

    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager2.class);
    target.introIndicator = Utils.findRequiredViewAsType(source, R.id.introIndicator, "field 'introIndicator'", IntroIndicator.class);
    target.intro_next = Utils.findRequiredViewAsType(source, R.id.intro_next, "field 'intro_next'", BoldTextView.class);
    target.intro_login = Utils.findRequiredViewAsType(source, R.id.intro_login, "field 'intro_login'", BoldTextView.class);
  }

  @Override
  public void unbind() {
    // The target is cleared on the first call, so a second unbind throws.
    IntroFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_pager = null;
    target.introIndicator = null;
    target.intro_next = null;
    target.intro_login = null;
  }
}
