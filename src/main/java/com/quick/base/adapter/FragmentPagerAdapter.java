package com.quick.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

public class FragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;

    public FragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
    }

    /**
     * Fragments are added before fragmentManager is set; addFragment does not use it, so the order
     * is harmless.
     */
    public FragmentPagerAdapter(FragmentManager fm, List<Fragment> data) {
        super(fm);
        addFragment(data);
        fragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        if (position > fragments.size() - 1) {
            return null;
        }
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * A fragment that replaceFragment took out of the list has its page made again.
     */
    @Override
    public int getItemPosition(Object object) {
        return fragments.contains(object) ? POSITION_UNCHANGED : POSITION_NONE;
    }

    /**
     * Does not notify; callers must call notifyDataSetChanged after adding.
     */
    public void addFragment(List<Fragment> fragment) {
        if (fragment == null) {
            return;
        }
        fragments.addAll(fragment);
    }

    public void clear() {
        fragments.clear();
        notifyDataSetChanged();
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    public void replaceFragment(int position, Fragment fragment) {
        if (fragment == null) {
            return;
        }
        // A fragment already in the list is ignored, so one instance never sits at two positions.
        if (fragments.contains(fragment)) {
            return;
        }
        if (position < fragments.size()) {
            Fragment oldFragment = fragments.get(position);
            fragments.set(position, fragment);
            // The old fragment is removed from the manager at once, since the pager finds the
            // fragments it has created by position and would show it again; the pager adds the new
            // one to its page.
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (oldFragment != null) {
                ft.remove(oldFragment);
            }
            ft.commitNow();
            notifyDataSetChanged();
        } else {
            fragments.add(fragment);
        }
        notifyDataSetChanged();
    }

}
