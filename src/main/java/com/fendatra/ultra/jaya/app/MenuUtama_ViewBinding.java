/*
 * ButterKnife view binding for MenuUtama. The constructor assigns the ket_anda and nama_outlet
 * TextViews directly into the target, so those fields must be accessible from this package. It
 * also attaches a debouncing click listener to each of nine views, and each listener calls one
 * target method. unbind reverses this: it clears the target's fields, removes every listener and
 * drops the target so a second unbind throws.
 */
package com.fendatra.ultra.jaya.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MenuUtama_ViewBinding<T extends MenuUtama> implements Unbinder {
  protected T target;

  /**
   * Each View field keeps a clicked view so unbind can remove its listener later.
   */
  private View cekinView;

  private View cekoutView;

  private View onSickView;

  private View slipGajiClickView;

  private View onSycnClickView;

  private View onIboxView;

  private View monitoringView;

  private View bStockFacingView;

  private View itenaryView;

  @UiThread
  public MenuUtama_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is missing or is not a TextView, so a layout
    // change fails at bind time rather than at first use.
    target.ket_anda = Utils.findRequiredViewAsType(source, R.id.ket_anda, "field 'ket_anda'", TextView.class);
    target.nama_outlet = Utils.findRequiredViewAsType(source, R.id.nama_outlet, "field 'nama_outlet'", TextView.class);
    // Each findRequiredView call throws when the id is absent from the layout, naming the bound
    // method in its message.
    view = Utils.findRequiredView(source, R.id.cekin, "method 'cekin'");
    cekinView = view;
    // ButterKnife's debouncing listener drops a repeat click that arrives before the previous one
    // has been handled, so a double tap does not call cekin twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cekin();
      }
    });
    view = Utils.findRequiredView(source, R.id.cekout, "method 'cekout'");
    cekoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cekout();
      }
    });
    // The view ids and the method names differ here: tvSick goes to onSick, tvSlipGaji to
    // slipGajiClick, tvDownloadData to onSycnClick and tvInbox to onIbox.
    view = Utils.findRequiredView(source, R.id.tvSick, "method 'onSick'");
    onSickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSlipGaji, "method 'slipGajiClick'");
    slipGajiClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.slipGajiClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDownloadData, "method 'onSycnClick'");
    onSycnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSycnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvInbox, "method 'onIbox'");
    onIboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIbox();
      }
    });
    view = Utils.findRequiredView(source, R.id.monitoring, "method 'monitoring'");
    monitoringView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.monitoring();
      }
    });
    // bStockFacing is both the view id and the name of the target method it calls.
    view = Utils.findRequiredView(source, R.id.bStockFacing, "method 'bStockFacing'");
    bStockFacingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bStockFacing();
      }
    });
    view = Utils.findRequiredView(source, R.id.itenary, "method 'itenary'");
    itenaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itenary();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared last, so this check catches any call after a completed unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the injected fields stops the target from holding views after the binding is
    // released.
    target.ket_anda = null;
    target.nama_outlet = null;

    // Listeners are removed before the references are dropped, since a view might outlive this
    // binding and keep calling into the target.
    cekinView.setOnClickListener(null);
    cekinView = null;
    cekoutView.setOnClickListener(null);
    cekoutView = null;
    onSickView.setOnClickListener(null);
    onSickView = null;
    slipGajiClickView.setOnClickListener(null);
    slipGajiClickView = null;
    onSycnClickView.setOnClickListener(null);
    onSycnClickView = null;
    onIboxView.setOnClickListener(null);
    onIboxView = null;
    monitoringView.setOnClickListener(null);
    monitoringView = null;
    bStockFacingView.setOnClickListener(null);
    bStockFacingView = null;
    itenaryView.setOnClickListener(null);
    itenaryView = null;

    this.target = null;
  }
}
