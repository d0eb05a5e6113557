/*
 * Places every subclass layout beneath a shared header that has a title and a back button that
 * finishes the screen.
 */
package com.lanbenix.ZMXG.base;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbenix.ZMXG.R;

/**
 * 带标题栏的页面: 标题和返回按钮
 */
public class BaseHeaderBarActivity extends BaseActivity implements View.OnClickListener {

    private TextView headerTitle;

    @Override
    public void setContentView(int layoutResID) {
        LinearLayout root = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_base_header_bar, null);
        // attachToRoot true appends the subclass layout after the header inside the LinearLayout
        // root.
        getLayoutInflater().inflate(layoutResID, root, true);
        super.setContentView(root);
        headerTitle = (TextView) findViewById(R.id.header_titleTV);
        findViewById(R.id.header_backTV).setOnClickListener(this);
    }

    /**
     * headerTitle is assigned only in setContentView, so call this afterwards.
     */
    public void setHeaderTitle(String title) {
        headerTitle.setText(title);
    }

    @Override
    public void onClick(View v) {
        // A subclass that overrides onClick must call super to keep the back button working.
        if (v.getId() == R.id.header_backTV) {
            finish();
        }
    }
}
