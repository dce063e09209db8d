/*
 * Connects OflineActivity's fields and click handlers to views in a layout, and later undoes that
 * connection. The constructor looks up nine TextViews and assigns them to the activity, then finds
 * nine buttons and attaches listeners that call the activity's handlers. unbind reverses both
 * steps and may run only once; clearing target marks the binding as released.
 */
package com.fendatra.ultra.jaya.app.ofline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendatra.ultra.jaya.app.R;

/**
 * The type parameter lets the same binding serve OflineActivity or a subclass while still reaching
 * the fields it assigns.
 */
public class OflineActivity_ViewBinding<T extends OflineActivity> implements Unbinder {
  protected T target;

  /**
   * Each button view is kept so that unbind can remove its listener. The TextViews need no such
   * field because they are stored on the target.
   */
  private View kirimSisoView;

  private View kirimSoView;

  private View kirimSaView;

  private View kirimOosView;

  private View kirimFsView;

  private View kirimPriceListView;

  private View kirimAvaView;

  private View kirimAbsenCiView;

  private View kirimAbsenCoView;

  @UiThread
  public OflineActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not a TextView,
    // and the quoted text names the field in the error message.
    target.absenCi = Utils.findRequiredViewAsType(source, R.id.absen_ci, "field 'absenCi'", TextView.class);
    target.absenCo = Utils.findRequiredViewAsType(source, R.id.absen_co, "field 'absenCo'", TextView.class);
    target.sa = Utils.findRequiredViewAsType(source, R.id.sa, "field 'sa'", TextView.class);
    target.oos = Utils.findRequiredViewAsType(source, R.id.oos, "field 'oos'", TextView.class);
    target.so = Utils.findRequiredViewAsType(source, R.id.so, "field 'so'", TextView.class);
    target.siso = Utils.findRequiredViewAsType(source, R.id.siso, "field 'siso'", TextView.class);
    target.fs = Utils.findRequiredViewAsType(source, R.id.fs, "field 'fs'", TextView.class);
    target.pricelistText = Utils.findRequiredViewAsType(source, R.id.pricelist, "field 'pricelistText'", TextView.class);
    target.ava = Utils.findRequiredViewAsType(source, R.id.ava, "field 'ava'", TextView.class);
    // Seven send buttons, from kirim_siso to kirim_ava, all call the same onSPClick with no
    // arguments, so the handler is not told which one was pressed.
    view = Utils.findRequiredView(source, R.id.kirim_siso, "method 'onSPClick'");
    kirimSisoView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // rapid double tap fires once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSPClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.kirim_so, "method 'onSPClick'");
    kirimSoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSPClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.kirim_sa, "method 'onSPClick'");
    kirimSaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSPClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.kirim_oos, "method 'onSPClick'");
    kirimOosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSPClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.kirim_fs, "method 'onSPClick'");
    kirimFsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSPClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.kirim_price_list, "method 'onSPClick'");
    kirimPriceListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSPClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.kirim_ava, "method 'onSPClick'");
    kirimAvaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSPClick();
      }
    });
    // The two attendance buttons each get their own handler, onAbsenCI and onAbsenCO.
    view = Utils.findRequiredView(source, R.id.kirim_absen_ci, "method 'onAbsenCI'");
    kirimAbsenCiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAbsenCI();
      }
    });
    view = Utils.findRequiredView(source, R.id.kirim_absen_co, "method 'onAbsenCO'");
    kirimAbsenCoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAbsenCO();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's view fields drops its references to the layout so those views are not
    // used after unbinding.
    target.absenCi = null;
    target.absenCo = null;
    target.sa = null;
    target.oos = null;
    target.so = null;
    target.siso = null;
    target.fs = null;
    target.pricelistText = null;
    target.ava = null;

    // Listeners are removed before the reference is dropped, because each anonymous listener holds
    // the target and would otherwise keep it reachable from the view.
    kirimSisoView.setOnClickListener(null);
    kirimSisoView = null;
    kirimSoView.setOnClickListener(null);
    kirimSoView = null;
    kirimSaView.setOnClickListener(null);
    kirimSaView = null;
    kirimOosView.setOnClickListener(null);
    kirimOosView = null;
    kirimFsView.setOnClickListener(null);
    kirimFsView = null;
    kirimPriceListView.setOnClickListener(null);
    kirimPriceListView = null;
    kirimAvaView.setOnClickListener(null);
    kirimAvaView = null;
    kirimAbsenCiView.setOnClickListener(null);
    kirimAbsenCiView = null;
    kirimAbsenCoView.setOnClickListener(null);
    kirimAbsenCoView = null;

    this.target = null;
  }
}
