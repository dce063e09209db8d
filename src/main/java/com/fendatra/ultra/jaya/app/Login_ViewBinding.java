/*
 * Binds Login's rootView field to the activity content view on construction and clears it on
 * unbind, then drops the target, so a second unbind throws IllegalStateException.
 */
package com.fendatra.ultra.jaya.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class Login_ViewBinding<T extends Login> implements Unbinder {
  protected T target;

  @UiThread
  public Login_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if android.R.id.content is absent or not a ViewGroup.
    target.rootView = Utils.findRequiredViewAsType(source, android.R.id.content, "field 'rootView'", ViewGroup.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rootView = null;

    this.target = null;
  }
}
