/*
 * Wires MessageBoxFragment's back button to its onClick through a debouncing listener, keeping the
 * view so unbind can detach it.
 */
package ir.lorrilix.passenger.fragments;

import android.view.View;

import butterknife.Unbinder;

import ir.hi.passenger.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MessageBoxFragment_ViewBinding implements Unbinder {
  private MessageBoxFragment target;

  private View backButton;

  public MessageBoxFragment_ViewBinding(final MessageBoxFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ab_back_btn, "method 'onClick'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    backButton.setOnClickListener(null);
    backButton = null;
  }
}
