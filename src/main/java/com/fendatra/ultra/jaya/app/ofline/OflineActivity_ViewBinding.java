package com.fendatra.ultra.jaya.app.ofline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendatra.ultra.jaya.app.R;

public class OflineActivity_ViewBinding<T extends OflineActivity> implements Unbinder {
  protected T target;

  private View view2131689665;

  private View view2131689663;

  private View view2131689659;

  private View view2131689657;

  private View view2131689667;

  private View view2131689669;

  private View view2131689661;

  private View view2131689653;

  private View view2131689655;

  @UiThread
  public OflineActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.absenCi = Utils.findRequiredViewAsType(source, R.id.absen_ci, "field 'absenCi'", TextView.class);
    target.absenCo = Utils.findRequiredViewAsType(source, R.id.absen_co, "field 'absenCo'", TextView.class);
    target.sa = Utils.findRequiredViewAsType(source, R.id.sa, "field 'sa'", TextView.class);
    target.oos = Utils.findRequiredViewAsType(source, R.id.oos, "field 'oos'", TextView.class);
    target.so = Utils.findRequiredViewAsType(source, R.id.so, "field 'so'", TextView.class);
    target.siso = Utils.findRequiredViewAsType(source, R.id.siso, "field 'siso'", TextView.class);
    target.fs = Utils.findRequiredViewAsType(source, R.id.fs, "field 'fs'", TextView.class);
    target.pricelistText = Utils.findRequiredViewAsType(source, R.id.pricelist, "field 'pricelistText'", TextView.class);
    target.ava = Utils.findRequiredViewAsType(source, R.id.ava, "field 'ava'", TextView.class);
    view = Utils.findRequiredView(source, R.id.kirim_siso, "method 'onSPClick'");
    view2131689665 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSPClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.kirim_so, "method 'onSPClick'");
    view2131689663 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSPClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.kirim_sa, "method 'onSPClick'");
    view2131689659 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSPClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.kirim_oos, "method 'onSPClick'");
    view2131689657 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSPClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.kirim_fs, "method 'onSPClick'");
    view2131689667 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSPClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.kirim_price_list, "method 'onSPClick'");
    view2131689669 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSPClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.kirim_ava, "method 'onSPClick'");
    view2131689661 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSPClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.kirim_absen_ci, "method 'onAbsenCI'");
    view2131689653 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAbsenCI();
      }
    });
    view = Utils.findRequiredView(source, R.id.kirim_absen_co, "method 'onAbsenCO'");
    view2131689655 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.absenCi = null;
    target.absenCo = null;
    target.sa = null;
    target.oos = null;
    target.so = null;
    target.siso = null;
    target.fs = null;
    target.pricelistText = null;
    target.ava = null;

    view2131689665.setOnClickListener(null);
    view2131689665 = null;
    view2131689663.setOnClickListener(null);
    view2131689663 = null;
    view2131689659.setOnClickListener(null);
    view2131689659 = null;
    view2131689657.setOnClickListener(null);
    view2131689657 = null;
    view2131689667.setOnClickListener(null);
    view2131689667 = null;
    view2131689669.setOnClickListener(null);
    view2131689669 = null;
    view2131689661.setOnClickListener(null);
    view2131689661 = null;
    view2131689653.setOnClickListener(null);
    view2131689653 = null;
    view2131689655.setOnClickListener(null);
    view2131689655 = null;

    this.target = null;
  }
}
