/*
 * Connects ChangeLanguageFragment's fields and click handler to views found under the given root,
 * and undoes that on unbind. The confirm and back buttons both go through a debounced listener to
 * target.onClick, which tells them apart by view id.
 */
package ir.lorrilix.passenger.ChangeLanguage;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.lorrilix.passenger.utils.CustomDynamicButton;
import ir.hi.passenger.R;

public class ChangeLanguageFragment_ViewBinding implements Unbinder {
  private ChangeLanguageFragment target;

  private View confirmButtonView;

  private View backButtonView;

  /**
   * Each findRequired call throws if the id is absent under source, and castView throws if the
   * view has the wrong type; the two button views are kept so that unbind can detach their
   * listeners.
   */
  public ChangeLanguageFragment_ViewBinding(final ChangeLanguageFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cl_confirm_btn, "field 'confirm_btn' and method 'onClick'");
    target.confirm_btn = Utils.castView(view, R.id.cl_confirm_btn, "field 'confirm_btn'", CustomDynamicButton.class);
    confirmButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.language_list = Utils.findRequiredViewAsType(source, R.id.cl_language_list, "field 'language_list'", RecyclerView.class);
    target.action_bar = Utils.findRequiredViewAsType(source, R.id.am_actionbar_frame, "field 'action_bar'", FrameLayout.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.am_container_frame, "field 'content'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ab_back_btn, "method 'onClick'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ChangeLanguageFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.confirm_btn = null;
    target.language_list = null;
    target.action_bar = null;
    target.content = null;

    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
