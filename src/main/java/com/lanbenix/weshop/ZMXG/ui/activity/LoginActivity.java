/*
 * Hosts two login fragments in one container and switches between them from two tab rows. Each
 * fragment is created and added the first time it is shown. Later switches only hide and show
 * within a single transaction, so each instance is kept rather than rebuilt. Each tab row's
 * indicator view and text color are restyled in onClick, and in onCreate when the app's
 * forgetGesturePwd flag equals 1. initView must run first because both of those paths use the
 * views it looks up.
 */
package com.lanbenix.weshop.ZMXG.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lanbenix.weshop.ZMXG.R;
import com.lanbenix.ZMXG.ZhongMinXinGuangApp;
import com.lanbenix.ZMXG.base.BaseActivity;
import com.lanbenix.weshop.ZMXG.ui.fragment.PasswordLoginFragment;
import com.lanbenix.weshop.ZMXG.ui.fragment.QuickLoginFragment;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created on first show and then reused; null means the fragment has not yet been added to the
     * container.
     */
    private QuickLoginFragment quickLoginFragment;
    private PasswordLoginFragment pwdLoginFragment;


    private RelativeLayout login_quickRL, login_passwordRL;
    private View login_quickView, login_passwordView;
    private TextView login_quickTV, login_passwordTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        initView();

        // When the flag is 1, the password row is styled as selected and QuickLoginFragment is
        // shown. Any other value keeps the layout's default tab styling and shows
        // PasswordLoginFragment.
        if (ZhongMinXinGuangApp.forgetGesturePwd == 1) {
            login_passwordView.setVisibility(View.VISIBLE);
            login_quickView.setVisibility(View.INVISIBLE);
            login_quickTV.setTextColor(getResources().getColor(R.color.login_unselected_text_color));
            login_passwordTV.setTextColor(getResources().getColor(R.color.login_selected_text_color));
            showQuickLoginFragment();
        } else {
            showPasswordLoginFragment();
        }
    }

    public void initView() {
        login_quickRL = (RelativeLayout) findViewById(R.id.login_quickRL);
        login_quickView = findViewById(R.id.login_quickView);
        login_quickTV = (TextView) findViewById(R.id.login_quickTV);
        login_passwordRL = (RelativeLayout) findViewById(R.id.login_passwordRL);
        login_passwordView = findViewById(R.id.login_passwordView);
        login_passwordTV = (TextView) findViewById(R.id.login_passwordTV);

        login_quickRL.setOnClickListener(this);
        login_passwordRL.setOnClickListener(this);
    }

    private void showQuickLoginFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Adding only while the field is null keeps one instance in R.id.login_fragment; adding on
        // every show would stack duplicate copies.
        if (quickLoginFragment == null) {
            quickLoginFragment = new QuickLoginFragment();
            ft.add(R.id.login_fragment, quickLoginFragment);
        }
        // hideFragment hides every fragment created so far, including one added a moment earlier.
        // show() then makes the target visible again in the same transaction, so only it is
        // visible after commit.
        this.hideFragment(ft);
        ft.show(quickLoginFragment);
        ft.commit();
    }

    private void showPasswordLoginFragment() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (pwdLoginFragment == null) {
            pwdLoginFragment = new PasswordLoginFragment();
            ft.add(R.id.login_fragment, pwdLoginFragment);
        }
        this.hideFragment(ft);
        ft.show(pwdLoginFragment);
        ft.commit();
    }

    /**
     * The null checks skip a fragment that has never been created, so the first switch works while
     * only one exists.
     */
    private void hideFragment(FragmentTransaction ft) {
        if (quickLoginFragment != null) {
            ft.hide(quickLoginFragment);
        }
        if (pwdLoginFragment != null) {
            ft.hide(pwdLoginFragment);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the quick row styles the quick indicator and text as selected and shows
            // PasswordLoginFragment.
            case R.id.login_quickRL:
                login_passwordView.setVisibility(View.INVISIBLE);
                login_quickView.setVisibility(View.VISIBLE);
                login_quickTV.setTextColor(getResources().getColor(R.color.login_selected_text_color));
                login_passwordTV.setTextColor(getResources().getColor(R.color.login_unselected_text_color));
                showPasswordLoginFragment();
                break;
            // Tapping the password row styles password as selected and shows QuickLoginFragment,
            // the same pairing onCreate uses when the flag is 1.
            case R.id.login_passwordRL:
                login_passwordView.setVisibility(View.VISIBLE);
                login_quickView.setVisibility(View.INVISIBLE);
                login_quickTV.setTextColor(getResources().getColor(R.color.login_unselected_text_color));
                login_passwordTV.setTextColor(getResources().getColor(R.color.login_selected_text_color));
                showQuickLoginFragment();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any requests tagged with this activity.
        OkGo.getInstance().cancelTag(this);
    }

    private Activity getActivity() {
        return LoginActivity.this;
    }
}
