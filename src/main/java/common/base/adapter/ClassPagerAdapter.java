/*
 * A FragmentPagerAdapter over a caller-supplied list of fragments, where page n is the fragment at
 * index n, with optional page titles taken from a parallel array.
 */
package common.base.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 适配器，可带页面标题
 */
public class ClassPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private List<Fragment> fragmentList;
    private String[] titles;

    public ClassPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragmentList, String[] titles) {
        super(fm);
        this.context = context;
        this.fragmentList = fragmentList;
        this.titles = titles;
    }

    public ClassPagerAdapter(FragmentManager fm, Context context, List<Fragment> fragmentList) {
        this(fm, context, fragmentList, null);
    }

    public ClassPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        this(fm, null, fragmentList, null);
    }

    @Override
    public Fragment getItem(int position) {
        // Assumes a non-null list; with a null list getCount reports zero pages, so the pager has
        // no position to ask for.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return null == fragmentList ? 0 : fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles may be null or shorter than the fragment list; for example, three fragments with
        // two titles give page 2 the superclass title.
        if (null != titles && position < titles.length) {
            return titles[position];
        }
        return super.getPageTitle(position);
    }
}
