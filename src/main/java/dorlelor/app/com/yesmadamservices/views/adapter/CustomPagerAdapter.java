/*
 * Feeds a FragmentStatePagerAdapter from a list of PagerFragment entries, taking each page's
 * fragment and tab title from the entry at that position.
 */
package dorlelor.app.com.yesmadamservices.views.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import dorlelor.app.com.yesmadamservices.service.model.PagerFragment;

/**
 * Pages of a tabbed ViewPager, one per PagerFragment, titled with its title. Only the visible page
 * is resumed.
 */
public class CustomPagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<PagerFragment> pages;

    public CustomPagerAdapter(FragmentManager fragmentManager, ArrayList<PagerFragment> pages) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps off-screen pages at STARTED, so only the
        // shown page reaches onResume.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.pages = pages;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return pages.get(position).getFragment();
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so getItem and getPageTitle, which do not check for null,
        // are never called with a position.
        return pages == null ? 0 : pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).getTitle();
    }
}
