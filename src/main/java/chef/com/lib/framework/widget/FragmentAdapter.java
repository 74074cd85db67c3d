/*
 * Feeds a ViewPager from a caller's list of fragments. The page count is the list size, and the
 * optional titles are looked up by the same index.
 */
package chef.com.lib.framework.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over a fixed list of fragments; the titles, when set, name the pages by index.
 */
public class FragmentAdapter extends FragmentPagerAdapter {
    /**
     * Only the reference is stored, so changing the caller's list changes the pages.
     */
    private final List<Fragment> fragments;
    private String[] titles;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Once titles are set, they need at least as many entries as there are fragments, or this
        // index throws.
        return titles == null ? null : titles[position];
    }
}
