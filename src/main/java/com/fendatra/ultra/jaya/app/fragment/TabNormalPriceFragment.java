package com.fendatra.ultra.jaya.app.fragment;

import com.fendatra.ultra.jaya.app.TabSISOFragment;

/** The tab's name for TabSISOFragment: sell in and sell out (insertSISO). */
public class TabNormalPriceFragment extends TabSISOFragment {
}
