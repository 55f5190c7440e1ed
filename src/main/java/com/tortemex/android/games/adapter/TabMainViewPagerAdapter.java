package com.tortemex.android.games.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.tortemex.android.games.activity.FragmentObject;

import java.util.ArrayList;

/**
 * The game centre's tabs: each page is one of the fragments, added to the pager the first time it
 * is shown and kept after.
 */
public class TabMainViewPagerAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    private final ArrayList<FragmentObject> fragments;
    private FragmentTransaction transaction;

    public TabMainViewPagerAdapter(FragmentManager fragmentManager, ArrayList<FragmentObject> fragments) {
        this.fragmentManager = fragmentManager;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FragmentObject fragment = fragments.get(position);
        if (!fragment.isAdded()) {
            if (transaction == null) {
                transaction = fragmentManager.beginTransaction();
            }
            transaction.add(container.getId(), fragment, "tab" + position);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // pages stay: the three tabs are few and keep their lists
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((FragmentObject) object).getView() == view;
    }
}
