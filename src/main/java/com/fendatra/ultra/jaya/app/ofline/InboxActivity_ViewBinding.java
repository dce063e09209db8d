/*
 * Fills InboxActivity's LV field with the ListView found under listView1 in the given root view,
 * and on unbind sets it back to null so the activity no longer holds it.
 */
package com.fendatra.ultra.jaya.app.ofline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fendatra.ultra.jaya.app.R;

public class InboxActivity_ViewBinding<T extends InboxActivity> implements Unbinder {
  protected T target;

  @UiThread
  public InboxActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.LV = Utils.findRequiredViewAsType(source, R.id.listView1, "field 'LV'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is set to null below, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.LV = null;

    this.target = null;
  }
}
