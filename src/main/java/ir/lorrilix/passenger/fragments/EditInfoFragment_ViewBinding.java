/*
 * ButterKnife binding for EditInfoFragment: the constructor looks up each view by id in the
 * inflated layout and assigns it to the fragment's package-private field of the same role, and
 * unbind sets all of them back to null. The fragment creates it through ButterKnife.bind(this,
 * rootView) in onActivityCreated and calls unbind from onDestroyView.
 */
package ir.lorrilix.passenger.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;

import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.RadialProgressView;
import ir.lorrilix.passenger.utils.CustomeEditText;
import ir.hi.passenger.R;

import butterknife.internal.Utils;

public class EditInfoFragment_ViewBinding implements Unbinder {
  private EditInfoFragment target;

  /**
   * findRequiredViewAsType throws if an id is missing from the layout or the view has another
   * type, so the layout must contain all nineteen ids.
   */
  public EditInfoFragment_ViewBinding(EditInfoFragment target, View source) {
    this.target = target;

    target.ab_main_title = Utils.findRequiredViewAsType(source, R.id.ab_main_title, "field 'ab_main_title'", BoldTextView.class);
    target.ab_main_confirm_btn = Utils.findRequiredViewAsType(source, R.id.ab_main_confirm_btn, "field 'ab_main_confirm_btn'", BoldTextView.class);
    target.actionBarprogress = Utils.findRequiredViewAsType(source, R.id.actionBarprogress, "field 'actionBarprogress'", RadialProgressView.class);
    // The back button's id is ab_main_back_btn but it fills the field ei_back_btn.
    target.ei_back_btn = Utils.findRequiredViewAsType(source, R.id.ab_main_back_btn, "field 'ei_back_btn'", AppCompatImageView.class);
    target.firstNameInputLayout = Utils.findRequiredViewAsType(source, R.id.firstNameInputLayout, "field 'firstNameInputLayout'", TextInputLayout.class);
    target.firstnameEdittext = Utils.findRequiredViewAsType(source, R.id.firstnameEdittext, "field 'firstnameEdittext'", CustomeEditText.class);
    target.errorFirstnameTextView = Utils.findRequiredViewAsType(source, R.id.errorFirstnameTextView, "field 'errorFirstnameTextView'", BoldTextView.class);
    target.lastNameInputLayout = Utils.findRequiredViewAsType(source, R.id.lastNameInputLayout, "field 'lastNameInputLayout'", TextInputLayout.class);
    target.lastNameEdittext = Utils.findRequiredViewAsType(source, R.id.lastNameEdittext, "field 'lastNameEdittext'", CustomeEditText.class);
    target.errorLastnameTextView = Utils.findRequiredViewAsType(source, R.id.errorLastnameTextView, "field 'errorLastnameTextView'", BoldTextView.class);
    target.emailInputLayout = Utils.findRequiredViewAsType(source, R.id.emailInputLayout, "field 'emailInputLayout'", TextInputLayout.class);
    target.emailEdittext = Utils.findRequiredViewAsType(source, R.id.emailEdittext, "field 'emailEdittext'", CustomeEditText.class);
    target.erroremailTextView = Utils.findRequiredViewAsType(source, R.id.erroremailTextView, "field 'erroremailTextView'", BoldTextView.class);
    target.cityEdittext = Utils.findRequiredViewAsType(source, R.id.cityEdittext, "field 'cityEdittext'", BoldTextView.class);
    target.cityParent = Utils.findRequiredViewAsType(source, R.id.cityParent, "field 'cityParent'", RelativeLayout.class);
    // Here too the ids differ from the field names: chooseLanguageEditText fills languageEdittext
    // and chooseLangParent fills languageBtn.
    target.languageEdittext = Utils.findRequiredViewAsType(source, R.id.chooseLanguageEditText, "field 'languageEdittext'", BoldTextView.class);
    target.languageBtn = Utils.findRequiredViewAsType(source, R.id.chooseLangParent, "field 'languageBtn'", RelativeLayout.class);
    // The two gender boxes are FrameLayouts, despite the TextView-style field names.
    target.manTextView = Utils.findRequiredViewAsType(source, R.id.manFrameLayout, "field 'manTextView'", FrameLayout.class);
    target.womanTextView = Utils.findRequiredViewAsType(source, R.id.womanFrameLayout, "field 'womanTextView'", FrameLayout.class);
  }

  /**
   * A second call throws, because the target reference is cleared on the first call. After unbind,
   * the fragment's view fields are null until it is bound again.
   */
  @Override
  public void unbind() {
    EditInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ab_main_title = null;
    target.ab_main_confirm_btn = null;
    target.actionBarprogress = null;
    target.ei_back_btn = null;
    target.firstNameInputLayout = null;
    target.firstnameEdittext = null;
    target.errorFirstnameTextView = null;
    target.lastNameInputLayout = null;
    target.lastNameEdittext = null;
    target.errorLastnameTextView = null;
    target.emailInputLayout = null;
    target.emailEdittext = null;
    target.erroremailTextView = null;
    target.cityEdittext = null;
    target.cityParent = null;
    target.languageEdittext = null;
    target.languageBtn = null;
    target.manTextView = null;
    target.womanTextView = null;
  }
}
