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

import v1.c_2;

public class EditInfoFragment_ViewBinding implements Unbinder {
  private EditInfoFragment target;

  public EditInfoFragment_ViewBinding(EditInfoFragment target, View source) {
    this.target = target;

    target.ab_main_title = c_2.c(source, R.id.ab_main_title, "field 'ab_main_title'", BoldTextView.class);
    target.ab_main_confirm_btn = c_2.c(source, R.id.ab_main_confirm_btn, "field 'ab_main_confirm_btn'", BoldTextView.class);
    target.actionBarprogress = c_2.c(source, R.id.actionBarprogress, "field 'actionBarprogress'", RadialProgressView.class);
    target.ei_back_btn = c_2.c(source, R.id.ab_main_back_btn, "field 'ei_back_btn'", AppCompatImageView.class);
    target.firstNameInputLayout = c_2.c(source, R.id.firstNameInputLayout, "field 'firstNameInputLayout'", TextInputLayout.class);
    target.firstnameEdittext = c_2.c(source, R.id.firstnameEdittext, "field 'firstnameEdittext'", CustomeEditText.class);
    target.errorFirstnameTextView = c_2.c(source, R.id.errorFirstnameTextView, "field 'errorFirstnameTextView'", BoldTextView.class);
    target.lastNameInputLayout = c_2.c(source, R.id.lastNameInputLayout, "field 'lastNameInputLayout'", TextInputLayout.class);
    target.lastNameEdittext = c_2.c(source, R.id.lastNameEdittext, "field 'lastNameEdittext'", CustomeEditText.class);
    target.errorLastnameTextView = c_2.c(source, R.id.errorLastnameTextView, "field 'errorLastnameTextView'", BoldTextView.class);
    target.emailInputLayout = c_2.c(source, R.id.emailInputLayout, "field 'emailInputLayout'", TextInputLayout.class);
    target.emailEdittext = c_2.c(source, R.id.emailEdittext, "field 'emailEdittext'", CustomeEditText.class);
    target.erroremailTextView = c_2.c(source, R.id.erroremailTextView, "field 'erroremailTextView'", BoldTextView.class);
    target.cityEdittext = c_2.c(source, R.id.cityEdittext, "field 'cityEdittext'", BoldTextView.class);
    target.cityParent = c_2.c(source, R.id.cityParent, "field 'cityParent'", RelativeLayout.class);
    target.languageEdittext = c_2.c(source, R.id.chooseLanguageEditText, "field 'languageEdittext'", BoldTextView.class);
    target.languageBtn = c_2.c(source, R.id.chooseLangParent, "field 'languageBtn'", RelativeLayout.class);
    target.manTextView = c_2.c(source, R.id.manFrameLayout, "field 'manTextView'", FrameLayout.class);
    target.womanTextView = c_2.c(source, R.id.womanFrameLayout, "field 'womanTextView'", FrameLayout.class);
  }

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
