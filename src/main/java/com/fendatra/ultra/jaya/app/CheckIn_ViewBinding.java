/*
 * Binds CheckIn's add_outlet button and sends its clicks to target.add_outlet() through a
 * debouncing listener. The view is kept in addOutletView so unbind can remove that listener.
 * unbind clears the field, the listener and the target, and a second call throws
 * IllegalStateException.
 */
package com.fendatra.ultra.jaya.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CheckIn_ViewBinding<T extends CheckIn> implements Unbinder {
  protected T target;

  private View addOutletView;

  @UiThread
  public CheckIn_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The view is looked up once and used both for the field, after a type check, and for the
    // click listener.
    view = Utils.findRequiredView(source, R.id.add_outlet, "field 'add_outlet' and method 'add_outlet'");
    target.add_outlet = Utils.castView(view, R.id.add_outlet, "field 'add_outlet'", Button.class);
    addOutletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add_outlet();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.add_outlet = null;

    // Removing the listener drops the button's reference back to the target before the bindings
    // are cleared.
    addOutletView.setOnClickListener(null);
    addOutletView = null;

    this.target = null;
  }
}
