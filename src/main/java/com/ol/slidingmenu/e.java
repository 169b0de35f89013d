/*
 * Serves a fixed list of views as ViewPager pages. Each page is added to the container when
 * instantiated and removed when destroyed. The view itself is the key that isViewFromObject
 * compares.
 */
package com.ol.slidingmenu;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The pager adapter over the page views it is given; a page's title is its content description.
 */
public class e extends PagerAdapter {
    /**
     * Pages in pager order; the list passed in is kept as is, so changing it changes the pages.
     */
    private final List<View> a;

    @SuppressWarnings("unchecked")
    public e(List list) {
        a = list;
    }

    @Override
    public int getCount() {
        return a.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = a.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return a.get(position).getContentDescription();
    }
}
