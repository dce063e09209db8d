/*
 * Binds BroadcastActivity's spTipe and multiSelectSpinner fields to views in the given source. The
 * constructor requires both views to exist with the expected types. unbind nulls both fields and
 * the target, and a second call throws IllegalStateException.
 */
package com.fendatra.ultra.jaya.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidbuts.multispinnerfilter.MultiSpinnerSearch;

public class BroadcastActivity_ViewBinding<T extends BroadcastActivity> implements Unbinder {
  protected T target;

  @UiThread
  public BroadcastActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.spTipe = Utils.findRequiredViewAsType(source, R.id.spTipe, "field 'spTipe'", Spinner.class);
    target.multiSelectSpinner = Utils.findRequiredViewAsType(source, R.id.etArea, "field 'multiSelectSpinner'", MultiSpinnerSearch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call fails instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.spTipe = null;
    target.multiSelectSpinner = null;

    this.target = null;
  }
}
