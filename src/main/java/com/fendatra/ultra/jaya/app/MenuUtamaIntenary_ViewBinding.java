/*
 * ButterKnife view binding for MenuUtamaIntenary: it sends clicks on R.id.input_data to
 * target.input_data(), and unbind detaches that listener and releases the references.
 */
package com.fendatra.ultra.jaya.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MenuUtamaIntenary_ViewBinding<T extends MenuUtamaIntenary> implements Unbinder {
  protected T target;

  private View inputDataView;

  @UiThread
  public MenuUtamaIntenary_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no input_data view; the description string names the method in that
    // error.
    view = Utils.findRequiredView(source, R.id.input_data, "method 'input_data'");
    inputDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.input_data();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    inputDataView.setOnClickListener(null);
    inputDataView = null;

    this.target = null;
  }
}
