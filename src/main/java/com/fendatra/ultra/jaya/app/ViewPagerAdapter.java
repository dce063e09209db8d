package com.fendatra.ultra.jaya.app;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.fendatra.ultra.jaya.app.fragment.TabFacingAuditFragment;
import com.fendatra.ultra.jaya.app.fragment.TabListingFragment;
import com.fendatra.ultra.jaya.app.fragment.TabNormalPriceFragment;
import com.fendatra.ultra.jaya.app.fragment.TabPlanogramFragment;
import com.fendatra.ultra.jaya.app.fragment.TabPromoComplience;
import com.fendatra.ultra.jaya.app.fragment.TabPromotionFragment;
import com.fendatra.ultra.jaya.app.fragment.TabStockTakeOrderFragment;

//Extending FragmentStatePagerAdapter
public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    CharSequence Titles[]; // This will Store the Titles of the Tabs which are Going to be passed when ViewPagerAdapter is created
    int NumbOfTabs; // Store the number of tabs, this will also be passed when the ViewPagerAdapter is created


    // Build a Constructor and assign the passed Values to appropriate values in the class
    public ViewPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs) {
        super(fm);

        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;

    }

    //This method return the fragment for the every position in the View Pager
    @Override
    public Fragment getItem(int position) {

        // if the position is 0 we are returning the First tab
        if(position == 0)
        {
            return new TabListingFragment();
        }
        else if (position == 1){
            return new TabNormalPriceFragment();
        }
        else if (position == 2){
            return new TabPromotionFragment();
        }else if (position == 3) {
            return new TabPromoComplience();
        }else if (position == 4){
            return new TabStockTakeOrderFragment();
        }else if (position == 5){
            return new TabPlanogramFragment();
        }else if (position == 6){
            return new TabFacingAuditFragment();
        }
        else if (position == 7){
            return new TabSOFragment();
        }
        else
        {
            return new TabFSNEWFragment();
        }
    }

    // This method return the titles for the Tabs in the Tab Strip

    @Override
    public CharSequence getPageTitle(int position) {
        return Titles[position];
    }

    // This method return the Number of tabs for the tabs Strip

    @Override
    public int getCount() {
        return NumbOfTabs;
    }
}
