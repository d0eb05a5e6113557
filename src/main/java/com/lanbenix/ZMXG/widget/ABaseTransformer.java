/*
 * Passes ViewPager's per-page callback on to onTransform. There, position is the page's offset
 * from the current page: 0 centred, -1 left, 1 right.
 */
package com.lanbenix.ZMXG.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * ViewPager 翻页动画的基类, 子类实现 onTransform
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    protected abstract void onTransform(View view, float position);

    @Override
    public void transformPage(View page, float position) {
        onTransform(page, position);
    }
}
