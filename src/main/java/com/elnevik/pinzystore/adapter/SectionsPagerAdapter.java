/*
 * Supplies two tab pages, SubKategoriFragment first and BrandFragment second, with titles from
 * tab_text_1 and tab_text_2 at the matching indexes.
 */
package com.elnevik.pinzystore.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.elnevik.pinzystore.R;
import com.elnevik.pinzystore.fragment.BrandFragment;
import com.elnevik.pinzystore.fragment.SubKategoriFragment;

public class SectionsPagerAdapter extends FragmentPagerAdapter {

    /**
     * The indexes line up with getItem's cases, so adding a page means extending this array, the
     * switch and getCount together.
     */
    private final int[] TAB_TITLES = new int[]{R.string.tab_text_1, R.string.tab_text_2};
    private final Context mContext;

    public SectionsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        Fragment fragment = null;
        // Builds a new fragment on each call. A position other than 0 or 1 returns null, but the
        // pager asks only for positions below getCount, which is 2.
        switch (position) {
            case 0:
                fragment = new SubKategoriFragment();
                break;
            case 1:
                fragment = new BrandFragment();

        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Generate title based on item position
        return mContext.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        // Show 2 total pages.
        return 2;
    }
}
