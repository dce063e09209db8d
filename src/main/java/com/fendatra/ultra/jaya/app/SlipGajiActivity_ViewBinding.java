/*
 * Connects views in a SlipGajiActivity layout to that activity's fields and click methods, and
 * later detaches them. The constructor looks up each required view by id under the source view. It
 * casts the views the activity keeps to TextView, ImageView or LinearLayout, and gives each
 * clickable view a debouncing listener that calls one no-argument method on the target. Each
 * clickable view is also held in a private field so unbind can remove its listener. After
 * construction, unbind may run once; a second call throws.
 */
package com.fendatra.ultra.jaya.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SlipGajiActivity_ViewBinding<T extends SlipGajiActivity> implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * This and the following View fields exist only so unbind can reach each clicked view again and
   * remove its listener.
   */
  private View periodeView;

  private View fotoBpjsView;

  private View fotoBpjsTkView;

  private View fotoNpwpView;

  private View editProfileView;

  private View logoutView;

  private View downloadBpjsView;

  private View downloadBpjsTkView;

  private View uploadBpjsView;

  private View uploadBpjsTkView;

  private View uploadNpwpView;

  private View downloadView;

  @UiThread
  public SlipGajiActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // One local is reused for every lookup, so each view must be stored in its field before the
    // next findRequiredView overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.periode, "field 'periode' and method 'periodeClick'");
    target.periode = Utils.castView(view, R.id.periode, "field 'periode'", TextView.class);
    periodeView = view;
    // A DebouncingOnClickListener ignores further clicks until the current one has been handled,
    // so a quick double tap calls periodeClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.periodeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.foto_bpjs, "field 'foto_bpjs' and method 'npwpCaptureBpjs'");
    target.foto_bpjs = Utils.castView(view, R.id.foto_bpjs, "field 'foto_bpjs'", ImageView.class);
    fotoBpjsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.npwpCaptureBpjs();
      }
    });
    view = Utils.findRequiredView(source, R.id.foto_bpjs_tk, "field 'foto_bpjs_tk' and method 'npwpCaptureBpjsTK'");
    target.foto_bpjs_tk = Utils.castView(view, R.id.foto_bpjs_tk, "field 'foto_bpjs_tk'", ImageView.class);
    fotoBpjsTkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.npwpCaptureBpjsTK();
      }
    });
    view = Utils.findRequiredView(source, R.id.foto_npwp, "field 'foto_npwp' and method 'npwpCapture'");
    target.foto_npwp = Utils.castView(view, R.id.foto_npwp, "field 'foto_npwp'", ImageView.class);
    fotoNpwpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.npwpCapture();
      }
    });
    // container_payroll is only stored on the activity and gets no listener, so it has no private
    // field and unbind just nulls the activity's reference.
    target.container_payroll = Utils.findRequiredViewAsType(source, R.id.container_payroll, "field 'container_payroll'", LinearLayout.class);
    // These views are bound for clicks only; the activity keeps no field for them.
    view = Utils.findRequiredView(source, R.id.edi_profile, "method 'onEditProfile'");
    editProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "method 'onLogout'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogout();
      }
    });
    view = Utils.findRequiredView(source, R.id.download_bpjs, "method 'downloadFotoBpjs'");
    downloadBpjsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downloadFotoBpjs();
      }
    });
    view = Utils.findRequiredView(source, R.id.download_bpjs_tk, "method 'downloadFotoBpjsTK'");
    downloadBpjsTkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downloadFotoBpjsTK();
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_bpjs, "method 'uploadBPJS'");
    uploadBpjsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadBPJS();
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_bpjs_tk, "method 'uploadBPJSTK'");
    uploadBpjsTkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadBPJSTK();
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_npwp, "method 'onUpload'");
    uploadNpwpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpload();
      }
    });
    view = Utils.findRequiredView(source, R.id.download, "method 'downloadData'");
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.downloadData();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Stops a second unbind from dereferencing the views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping the activity's view references lets the views be released while the activity object
    // still exists.
    target.periode = null;
    target.foto_bpjs = null;
    target.foto_bpjs_tk = null;
    target.foto_npwp = null;
    target.container_payroll = null;

    // Removing each listener drops the anonymous class, which holds the final target and would
    // otherwise keep the activity reachable from the view.
    periodeView.setOnClickListener(null);
    periodeView = null;
    fotoBpjsView.setOnClickListener(null);
    fotoBpjsView = null;
    fotoBpjsTkView.setOnClickListener(null);
    fotoBpjsTkView = null;
    fotoNpwpView.setOnClickListener(null);
    fotoNpwpView = null;
    editProfileView.setOnClickListener(null);
    editProfileView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    downloadBpjsView.setOnClickListener(null);
    downloadBpjsView = null;
    downloadBpjsTkView.setOnClickListener(null);
    downloadBpjsTkView = null;
    uploadBpjsView.setOnClickListener(null);
    uploadBpjsView = null;
    uploadBpjsTkView.setOnClickListener(null);
    uploadBpjsTkView = null;
    uploadNpwpView.setOnClickListener(null);
    uploadNpwpView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;

    // Cleared last, so the guard above only trips after every reference has been released.
    this.target = null;
  }
}
