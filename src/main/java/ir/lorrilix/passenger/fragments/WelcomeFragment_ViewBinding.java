/*
 * Binds WelcomeFragment's six view fields from a given root view with ButterKnife, and clears them
 * again in unbind. The constructor looks up each view by id and casts it to the field's declared
 * type. findRequiredViewAsType throws if a view is missing or has another type, so the layout must
 * contain every one of these ids.
 */
package ir.lorrilix.passenger.fragments;

import android.view.View;
import android.view.ViewStub;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.CustomDynamicButton;
import ir.hi.passenger.R;

public class WelcomeFragment_ViewBinding implements Unbinder {
  private WelcomeFragment target;

  public WelcomeFragment_ViewBinding(WelcomeFragment target, View source) {
    this.target = target;

    target.registerButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.registerButton, "field 'registerButton'", CustomDynamicButton.class);
    target.changeLangugeBtn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.change_languge_btn, "field 'changeLangugeBtn'", BoldTextView.class);
    target.appNameTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.appNameTextView, "field 'appNameTextView'", BoldTextView.class);
    target.descAppTextView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.descAppTextView, "field 'descAppTextView'", BoldTextView.class);
    target.logoImageView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.logoImageView, "field 'logoImageView'", AppCompatImageView.class);
    // bgView is bound as a ViewStub, so the field holds the stub itself, not any view it later
    // inflates into.
    target.parentBg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bgView, "field 'parentBg'", ViewStub.class);
  }

  @Override
  public void unbind() {
    WelcomeFragment target = this.target;
    // The target is cleared before the fields are nulled, so a second unbind fails with
    // IllegalStateException instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.registerButton = null;
    target.changeLangugeBtn = null;
    target.appNameTextView = null;
    target.descAppTextView = null;
    target.logoImageView = null;
    target.parentBg = null;
  }
}
