/*
 * Supplies a three-page tab pager whose titles come from the fixed title array and whose pages are
 * taken by index from the fragment list passed in.
 */
package com.zy.cpvb.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zy.cpvb.fragment.EconomicFragment;
import com.zy.cpvb.fragment.LuxuryFragment;
import com.zy.cpvb.fragment.OptionalFragment;

import java.util.ArrayList;

/**
 * 综保类
 */
public class ComprehensiveTabAdapter extends FragmentPagerAdapter {

    public static final String[] title_comprehensive = {"可选型", "经济型","奢华型"};

    private EconomicFragment economicFragment;
    private OptionalFragment optionalFragment;
    private LuxuryFragment luxuryFragment;

    private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();

    /**
     * The page count comes from the title array, not the list, so the list must hold at least
     * three fragments in title order.
     */
    public ComprehensiveTabAdapter(FragmentManager fm, ArrayList<Fragment> list) {
        super(fm);
        mFragmentList = list;
    }

    /**
     * Leaves the fragment list empty and nothing shown sets it later, so getItem has no pages to
     * return; use the list constructor for a working pager.
     */
    public ComprehensiveTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return title_comprehensive.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return title_comprehensive[position];
    }

    @Override
    public int getItemPosition(Object object) {
        // 总是返回 POSITION_NONE 强制更新，避免因为fragment不变而无法刷新数据
        return POSITION_NONE;
    }
}
