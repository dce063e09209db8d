package com.fendatra.ultra.jaya.app.fragment;

import com.fendatra.ultra.jaya.app.TabAvailability;

/** The tab's name for TabAvailability: planogram (InsertOOS, flag avability). */
public class TabPlanogramFragment extends TabAvailability {
}
