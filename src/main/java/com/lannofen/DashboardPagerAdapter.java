package com.lannofen;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The home dashboard's two pages of tiles: the main menu first, the shortcuts second (the two
 * indicators of DLBHomeActivity).
 */
public class DashboardPagerAdapter extends FragmentPagerAdapter {

    public DashboardPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return position == 0 ? MainMenuFragment.newInstance() : ShortcutsFragment.newInstance();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
