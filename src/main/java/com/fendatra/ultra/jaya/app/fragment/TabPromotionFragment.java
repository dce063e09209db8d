package com.fendatra.ultra.jaya.app.fragment;

import com.fendatra.ultra.jaya.app.TabPriceListFragment;

/** The tab's name for TabPriceListFragment: price and promo update (InsertOOS, flag pricelist). */
public class TabPromotionFragment extends TabPriceListFragment {
}
