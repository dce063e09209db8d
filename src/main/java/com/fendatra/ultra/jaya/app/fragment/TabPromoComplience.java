package com.fendatra.ultra.jaya.app.fragment;

import com.fendatra.ultra.jaya.app.TabOOSFragment;

/** The tab's name for TabOOSFragment: promo compliance, a checked option and a remark a product (InsertOOS, flag oos). */
public class TabPromoComplience extends TabOOSFragment {
}
