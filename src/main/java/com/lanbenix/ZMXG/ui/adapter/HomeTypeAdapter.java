/*
 * Serves pages from a list of prebuilt views; the object for each page is the View itself, hence
 * the identity check.
 */
package com.lanbenix.ZMXG.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页分类的 ViewPager 适配器, 每页一个 View
 */
public class HomeTypeAdapter extends PagerAdapter {

    private final List<View> viewList = new ArrayList<>();

    public void addItemAll(List<View> views) {
        // notifyDataSetChanged makes the ViewPager read getCount again after the list grows.
        viewList.addAll(views);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewList.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only detached; it stays in viewList and is attached again when its page
        // returns.
        container.removeView((View) object);
    }
}
