/*
 * Connects a SycnActivity's views to its fields and routes four button clicks to its sync and
 * remove methods, then undoes all of it in unbind. The constructor looks up each required view in
 * the source view, so a missing or wrongly typed view fails at binding time. The clickable views
 * are kept in private fields so that unbind can detach their listeners. unbind may run only once,
 * after the constructor.
 */
package com.fendatra.ultra.jaya.app.ofline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendatra.ultra.jaya.app.R;

public class SycnActivity_ViewBinding<T extends SycnActivity> implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as already cleared.
   */
  protected T target;

  private View viewSycnOutlet;

  private View viewSycnProduct;

  private View viewRemoveOutlet;

  private View viewRemoveProduct;

  @UiThread
  public SycnActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.outletTerakhirUpdate = Utils.findRequiredViewAsType(source, R.id.terakhir_outlet, "field 'outletTerakhirUpdate'", TextView.class);
    target.outletJumlah = Utils.findRequiredViewAsType(source, R.id.outlet_tersimpan, "field 'outletJumlah'", TextView.class);
    target.spProvinsi = Utils.findRequiredViewAsType(source, R.id.spProvinsi, "field 'spProvinsi'", AutoCompleteTextView.class);
    target.productTerakhirUpdate = Utils.findRequiredViewAsType(source, R.id.terakhir_product, "field 'productTerakhirUpdate'", TextView.class);
    target.productJumlah = Utils.findRequiredViewAsType(source, R.id.product_tersimpan, "field 'productJumlah'", TextView.class);
    // One lookup serves both the button field and the click handler; the view is then cast
    // separately for the field.
    View view = Utils.findRequiredView(source, R.id.sycn_data_outlet, "field 'bDataOutlet' and method 'onSycnOutlet'");
    target.bDataOutlet = Utils.castView(view, R.id.sycn_data_outlet, "field 'bDataOutlet'", Button.class);
    viewSycnOutlet = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap calls onSycnOutlet once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSycnOutlet();
      }
    });
    view = Utils.findRequiredView(source, R.id.sycn_data_product, "field 'bDataProduct' and method 'onSycnProduct'");
    target.bDataProduct = Utils.castView(view, R.id.sycn_data_product, "field 'bDataProduct'", Button.class);
    viewSycnProduct = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSycnProduct();
      }
    });
    // The remove buttons only get a handler and no activity field, so this private reference is
    // all that unbind has to reach them.
    view = Utils.findRequiredView(source, R.id.remove_data_outlet, "method 'removeOutletAll'");
    viewRemoveOutlet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeOutletAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.remove_data_product, "method 'removeProductAll'");
    viewRemoveProduct = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeProductAll();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because every reference would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.outletTerakhirUpdate = null;
    target.outletJumlah = null;
    target.spProvinsi = null;
    target.productTerakhirUpdate = null;
    target.productJumlah = null;
    target.bDataOutlet = null;
    target.bDataProduct = null;

    // Removing the listeners drops their hold on the target, so views that outlive the activity do
    // not keep it reachable.
    viewSycnOutlet.setOnClickListener(null);
    viewSycnOutlet = null;
    viewSycnProduct.setOnClickListener(null);
    viewSycnProduct = null;
    viewRemoveOutlet.setOnClickListener(null);
    viewRemoveOutlet = null;
    viewRemoveProduct.setOnClickListener(null);
    viewRemoveProduct = null;

    this.target = null;
  }
}
