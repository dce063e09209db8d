/*
 * Binds the fragment's three annotated fields to views in the inflated layout and routes clicks on
 * the close icon to close_cont_not_listing. The views are required, so a missing id fails at bind
 * time. unbind clears the fields and the listener, and it must be called only once.
 */
package com.fendatra.ultra.jaya.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendatra.ultra.jaya.app.R;

public class TabListingFragment_ViewBinding<T extends TabListingFragment> implements Unbinder {
    protected T target;

    private View closeContNotListingView;

    @UiThread
    public TabListingFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.container_not_listting = Utils.findRequiredViewAsType(source, R.id.container_not_listting, "field 'container_not_listting'", LinearLayout.class);
        target.list_not_listing = Utils.findRequiredViewAsType(source, R.id.list_not_listing, "field 'list_not_listing'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.close_cont_not_listing, "field 'close_cont_not_listing' and method 'close_cont_not_listing'");
        target.close_cont_not_listing = Utils.castView(view, R.id.close_cont_not_listing, "field 'close_cont_not_listing'", ImageView.class);
        closeContNotListingView = view;
        // The debouncing listener drops rapid repeat clicks before calling the fragment method.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.close_cont_not_listing();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is nulled at the end of the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.container_not_listting = null;
        target.list_not_listing = null;
        target.close_cont_not_listing = null;

        // Removing the listener stops the view from holding a reference to the fragment.
        closeContNotListingView.setOnClickListener(null);
        closeContNotListingView = null;

        this.target = null;
    }
}
