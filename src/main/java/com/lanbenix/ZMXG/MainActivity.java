/*
 * Routes app start and hosts the two bottom tabs. onCreate sends the user to LoginActivity when
 * PreferenceCache.isFirstLogin() is false. Otherwise it wires the two tab labels and shows the
 * home tab at once. When gestures are on, it instead waits for GestureTestActivity's result in
 * onActivityResult before showing anything. showTab creates each fragment the first time its tab
 * is chosen and keeps it, so later switches only hide and show.
 */
package com.lanbenix.ZMXG;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.lanbenix.ZMXG.base.BaseActivity;
import com.lanbenix.ZMXG.base.ExtraConfig;
import com.lanbenix.ZMXG.storage.PreferenceCache;
import com.lanbenix.ZMXG.ui.activity.GestureTestActivity;
import com.lanbenix.ZMXG.ui.activity.LoginActivity;
import com.lanbenix.ZMXG.ui.fragment.HomeFragment;
import com.lanbenix.ZMXG.ui.fragment.MyFragment;

/**
 * 启动页和主页: 未登录进入登录页; 已登录显示首页和我的两个标签, 开启手势时先验证手势
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private TextView main_homeTV;
    private TextView main_myTV;
    private HomeFragment homeFragment;
    private MyFragment myFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!PreferenceCache.isFirstLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
            // finish plus return keeps this screen off the back stack and skips setContentView, so
            // the tab views stay null on this path.
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        main_homeTV = (TextView) findViewById(R.id.main_homeTV);
        main_myTV = (TextView) findViewById(R.id.main_myTV);
        main_homeTV.setOnClickListener(this);
        main_myTV.setOnClickListener(this);
        if (PreferenceCache.isGesture()) {
            startActivityForResult(new Intent(this, GestureTestActivity.class),
                    ExtraConfig.RequestCode.REQUEST_CODE_FOR_GESTURE);
        } else {
            showTab(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two tab labels use this listener, so any id other than main_homeTV means the My
        // tab.
        showTab(v.getId() == R.id.main_homeTV);
    }

    // 显示首页或我的, 隐藏另一个
    private void showTab(boolean home) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (home && homeFragment == null) {
            homeFragment = new HomeFragment();
            // A fragment added here is hidden and then shown again below in the same transaction,
            // so it ends visible.
            transaction.add(R.id.main_fragment, homeFragment);
        } else if (!home && myFragment == null) {
            myFragment = new MyFragment();
            transaction.add(R.id.main_fragment, myFragment);
        }
        // Hiding every existing fragment and then showing the chosen one leaves exactly one
        // visible. Example: the first tap on My adds myFragment, hides homeFragment and
        // myFragment, then shows myFragment.
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (myFragment != null) {
            transaction.hide(myFragment);
        }
        transaction.show(home ? homeFragment : myFragment);
        transaction.commit();
        // The selected label turns deep blue and the other deep black.
        main_homeTV.setTextColor(getResources().getColor(home ? R.color.colorDeepBlue : R.color.colorDeepBlack));
        main_myTV.setTextColor(getResources().getColor(home ? R.color.colorDeepBlack : R.color.colorDeepBlue));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ExtraConfig.RequestCode.REQUEST_CODE_FOR_GESTURE) {
            if (resultCode == RESULT_OK) {
                showTab(true);
            } else {
                // Any result other than RESULT_OK, including backing out of the gesture screen,
                // closes this screen without showing a tab.
                finish();
            }
        }
    }
}
