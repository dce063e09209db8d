/*
 * Connects AddOutletNewAcitivty's annotated view fields and save button to an inflated layout. The
 * constructor looks up each id and assigns the view into the activity, and routes clicks on
 * bSimpan to onSimpan through ButterKnife's debouncing listener, which drops rapid repeat clicks.
 * unbind reverses all of this.
 */
package com.fendatra.ultra.jaya.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddOutletNewAcitivty_ViewBinding<T extends AddOutletNewAcitivty> implements Unbinder {
  protected T target;

  private View bSimpan;

  @UiThread
  public AddOutletNewAcitivty_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given type. The quoted text names the field in that error.
    target.etKodeOutlet = Utils.findRequiredViewAsType(source, R.id.etKodeOutlet, "field 'etKodeOutlet'", EditText.class);
    target.etNamaOutlet = Utils.findRequiredViewAsType(source, R.id.etNamaOutlet, "field 'etNamaOutlet'", EditText.class);
    target.etAlamat = Utils.findRequiredViewAsType(source, R.id.etAlamat, "field 'etAlamat'", EditText.class);
    target.etKeterangan = Utils.findRequiredViewAsType(source, R.id.etKeterangan, "field 'etKeterangan'", EditText.class);
    target.spProvinsi = Utils.findRequiredViewAsType(source, R.id.spProvinsi, "field 'spProvinsi'", Spinner.class);
    target.spAreaNew = Utils.findRequiredViewAsType(source, R.id.spAreaNew, "field 'spAreaNew'", Spinner.class);
    target.spAccount = Utils.findRequiredViewAsType(source, R.id.spAccount, "field 'spAccount'", Spinner.class);
    target.spDC = Utils.findRequiredViewAsType(source, R.id.spDC, "field 'spDC'", Spinner.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bSimpan, "method 'onSimpan'");
    // The button is kept so unbind can remove its listener later.
    bSimpan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSimpan();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etKodeOutlet = null;
    target.etNamaOutlet = null;
    target.etAlamat = null;
    target.etKeterangan = null;
    target.spProvinsi = null;
    target.spAreaNew = null;
    target.spAccount = null;
    target.spDC = null;
    target.title = null;

    // Removing the listener stops the button from keeping a reference to the activity after
    // unbinding.
    bSimpan.setOnClickListener(null);
    bSimpan = null;

    this.target = null;
  }
}
