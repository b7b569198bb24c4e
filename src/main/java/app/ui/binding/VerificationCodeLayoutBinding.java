/*
 * Binds the views of the verification_code_layout resource to typed final fields, following the
 * same pattern as the register binding. inflate builds the tree and calls bind, and bind looks up
 * each required id below the root in a fixed order. The first id not found ends the lookups and
 * raises an exception naming it, so a returned instance has every field set. The root must be a
 * RelativeLayout and is reachable through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.RadialProgressView;
import ir.lorrilix.passenger.utils.CustomeEditText;
import ir.hi.passenger.R;

/**
 * Instances come only from bind via the private constructor; no field is reassigned afterwards.
 */
public final class VerificationCodeLayoutBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field is the view under the id of the same name, non-null once bind returns.
   */
  @NonNull
  public final AppCompatImageView backImageView;

  @NonNull
  public final BoldTextView codeWrongTextView;

  @NonNull
  public final BoldTextView counterTextView;

  /**
   * num1EditText to num4EditText are four distinct views under four distinct ids, checked in
   * numeric order in bind.
   */
  @NonNull
  public final CustomeEditText num1EditText;

  @NonNull
  public final CustomeEditText num2EditText;

  @NonNull
  public final CustomeEditText num3EditText;

  @NonNull
  public final CustomeEditText num4EditText;

  @NonNull
  public final RadialProgressView progressBar;

  @NonNull
  public final FrameLayout reSendCodeButton;

  @NonNull
  public final RadialProgressView resendProgressBar;

  @NonNull
  public final BoldTextView resendTextView;

  @NonNull
  public final BoldTextView sendCodeToTextView;

  @NonNull
  public final LinearLayout verificationCodeLinearLayout;

  /**
   * Arguments are positional, and several share a type, such as the four CustomeEditText and the
   * two RadialProgressView. The call at the end of bind must keep this exact order, or views would
   * land in the wrong fields without a compile error.
   */
  private VerificationCodeLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView backImageView, @NonNull BoldTextView codeWrongTextView,
      @NonNull BoldTextView counterTextView, @NonNull BoldTextView enterCodeTextView,
      @NonNull CustomeEditText num1EditText, @NonNull CustomeEditText num2EditText,
      @NonNull CustomeEditText num3EditText, @NonNull CustomeEditText num4EditText,
      @NonNull RadialProgressView progressBar, @NonNull FrameLayout reSendCodeButton,
      @NonNull RadialProgressView resendProgressBar, @NonNull BoldTextView resendTextView,
      @NonNull BoldTextView sendCodeToTextView,
      @NonNull LinearLayout verificationCodeLinearLayout) {
    this.rootView = rootView;
    this.backImageView = backImageView;
    this.codeWrongTextView = codeWrongTextView;
    this.counterTextView = counterTextView;
    this.num1EditText = num1EditText;
    this.num2EditText = num2EditText;
    this.num3EditText = num3EditText;
    this.num4EditText = num4EditText;
    this.progressBar = progressBar;
    this.reSendCodeButton = reSendCodeButton;
    this.resendProgressBar = resendProgressBar;
    this.resendTextView = resendTextView;
    this.sendCodeToTextView = sendCodeToTextView;
    this.verificationCodeLinearLayout = verificationCodeLinearLayout;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * parent only supplies layout parameters during inflation; when attachToParent is true it must
   * be non-null, as addView is called on it directly.
   */
  @NonNull
  public static VerificationCodeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.verification_code_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails on the first id, in the order below, that has no view under rootView. For example, a
   * layout lacking both num3EditText and sendCodeToTextView reports only num3EditText.
   */
  @NonNull
  public static VerificationCodeLayoutBinding bind(@NonNull View rootView) {
    // Leaving the block means the view with the current id was not found.
    int id;
    // id is reassigned before every lookup so that, after a break, it names the view just searched
    // for.
    missingId: {
      id = R.id.backImageView;
      AppCompatImageView backImageView = ViewBindings.findChildViewById(rootView, id);
      if (backImageView == null) {
        break missingId;
      }

      id = R.id.codeWrongTextView;
      BoldTextView codeWrongTextView = ViewBindings.findChildViewById(rootView, id);
      if (codeWrongTextView == null) {
        break missingId;
      }

      id = R.id.counterTextView;
      BoldTextView counterTextView = ViewBindings.findChildViewById(rootView, id);
      if (counterTextView == null) {
        break missingId;
      }

      id = R.id.enterCodeTextView;
      BoldTextView enterCodeTextView = ViewBindings.findChildViewById(rootView, id);
      if (enterCodeTextView == null) {
        break missingId;
      }

      id = R.id.num1EditText;
      CustomeEditText num1EditText = ViewBindings.findChildViewById(rootView, id);
      if (num1EditText == null) {
        break missingId;
      }

      id = R.id.num2EditText;
      CustomeEditText num2EditText = ViewBindings.findChildViewById(rootView, id);
      if (num2EditText == null) {
        break missingId;
      }

      id = R.id.num3EditText;
      CustomeEditText num3EditText = ViewBindings.findChildViewById(rootView, id);
      if (num3EditText == null) {
        break missingId;
      }

      id = R.id.num4EditText;
      CustomeEditText num4EditText = ViewBindings.findChildViewById(rootView, id);
      if (num4EditText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      RadialProgressView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.reSendCodeButton;
      FrameLayout reSendCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (reSendCodeButton == null) {
        break missingId;
      }

      id = R.id.resendProgressBar;
      RadialProgressView resendProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (resendProgressBar == null) {
        break missingId;
      }

      id = R.id.resendTextView;
      BoldTextView resendTextView = ViewBindings.findChildViewById(rootView, id);
      if (resendTextView == null) {
        break missingId;
      }

      id = R.id.sendCodeToTextView;
      BoldTextView sendCodeToTextView = ViewBindings.findChildViewById(rootView, id);
      if (sendCodeToTextView == null) {
        break missingId;
      }

      // Last check; once it passes, every required view has been found.
      id = R.id.verificationCodeLinearLayout;
      LinearLayout verificationCodeLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (verificationCodeLinearLayout == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a RelativeLayout; otherwise
      // ClassCastException is thrown here.
      return new VerificationCodeLayoutBinding((RelativeLayout) rootView, backImageView,
          codeWrongTextView, counterTextView, enterCodeTextView, num1EditText, num2EditText,
          num3EditText, num4EditText, progressBar, reSendCodeButton, resendProgressBar,
          resendTextView, sendCodeToTextView, verificationCodeLinearLayout);
    }
    // Reached only through a break. getResourceName gives the package:id/name form for the
    // message, and the unchecked exception also propagates out of inflate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
