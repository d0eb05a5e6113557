/*
 * Page transform: a page at a positive position is shifted left by width × position, so it stays
 * in place beneath; a page at a negative position is not shifted.
 */
package com.lanbenix.ZMXG.widget;

import android.view.View;

public class StackTransformer extends ABaseTransformer {
    @Override
    protected void onTransform(View view, float position) {
        view.setTranslationX(position < 0 ? 0f : -view.getWidth() * position);
    }
}
