package com.fendatra.ultra.jaya.app.fragment;

import com.fendatra.ultra.jaya.app.TabSAFragment;

/** The tab's name for TabSAFragment: stock audit and estimated order (InsertOOS, flag SA). */
public class TabStockTakeOrderFragment extends TabSAFragment {
}
