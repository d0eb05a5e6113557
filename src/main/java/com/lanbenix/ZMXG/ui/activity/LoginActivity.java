/*
 * Hosts the login screen, where two tab rows at the top switch one shared container between a
 * QuickLoginFragment and a PasswordLoginFragment. Each fragment is created lazily on first use and
 * added once; later switches hide both and show one in a new transaction. onCreate picks the first
 * fragment from the app-wide forgetGesturePwd flag. The status bar is tinted on API 19 and 20 and
 * made translucent on every other level. Requests tagged with the activity are cancelled in
 * onDestroy.
 */
package com.lanbenix.ZMXG.ui.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lanbenix.ZMXG.R;
import com.lanbenix.ZMXG.ZhongMinXinGuangApp;
import com.lanbenix.ZMXG.base.BaseActivity;
import com.lanbenix.ZMXG.ui.fragment.PasswordLoginFragment;
import com.lanbenix.ZMXG.ui.fragment.QuickLoginFragment;
import com.lanbenix.ZMXG.utils.StatusBarUtils;

// 登录页面,包括快速登录和密码登录
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout login_quickRL;
    private View login_quickView;
    private TextView login_quickTV;
    private RelativeLayout login_passwordRL;
    private View login_passwordView;
    private TextView login_passwordTV;

    /**
     * Both fields stay null until first shown. The null check in each show method keeps a fragment
     * from being added to the container twice.
     */
    private QuickLoginFragment quickLoginFragment;
    private PasswordLoginFragment pwdLoginFragment;
    private FrameLayout login_upFL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Only API 19 and 20 get the solid colour through StatusBarUtils; every other level takes
        // the else branch and adds FLAG_TRANSLUCENT_STATUS.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            StatusBarUtils.setColor(getActivity(), getResources().getColor(R.color.colorDeepBlack));
        } else {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        initView();
        // When the flag is 1, the tab indicators are set here directly, because onClick is not
        // involved on first display.
        if(ZhongMinXinGuangApp.forgetGesturePwd == 1){
            //忘记手势后进入的登录界面
            login_passwordView.setVisibility( View.VISIBLE);
            login_quickView.setVisibility( View.INVISIBLE);
            login_quickTV.setTextColor(getResources().getColor(R.color.colorDeepBlack));
            login_passwordTV.setTextColor(getResources().getColor(R.color.colorDeepBlue));
            showQuickLoginFragment();
        }else{
            //默认显示密码登录界面
            showPasswordLoginFragment();
        }
    }

    // 初始化布局
    public void initView() {
        login_quickRL = (RelativeLayout)findViewById(R.id.login_quickRL);
        login_quickView = findViewById(R.id.login_quickView);
        login_quickTV = (TextView)findViewById(R.id.login_quickTV);
        login_passwordRL = (RelativeLayout)findViewById(R.id.login_passwordRL);
        login_passwordView = findViewById(R.id.login_passwordView);
        login_passwordTV = (TextView)findViewById(R.id.login_passwordTV);
        login_upFL = (FrameLayout)findViewById(R.id.login_upFL);

        login_quickRL.setOnClickListener(this);
        login_passwordRL.setOnClickListener(this);
    }

    // 显示快速登录界面
    private void showQuickLoginFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The field is set before commit, so the next call finds it non-null and only shows the
        // existing instance.
        if (quickLoginFragment == null) {
            quickLoginFragment = new QuickLoginFragment();
            //参数(布局容器id,Fragment)
            transaction.add(R.id.login_fragment, quickLoginFragment);
        }
        // Hiding both before showing one leaves a single fragment visible. hideFragment skips any
        // fragment not yet created.
        hideFragment(transaction);
        transaction.show(quickLoginFragment);
        transaction.commit();
    }

    // 显示密码登录界面
    private void showPasswordLoginFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (pwdLoginFragment == null) {
            pwdLoginFragment = new PasswordLoginFragment();
            transaction.add(R.id.login_fragment, pwdLoginFragment);
        }
        hideFragment(transaction);
        transaction.show(pwdLoginFragment);
        transaction.commit();
    }

    //隐藏Fragment
    private void hideFragment(FragmentTransaction transaction) {
        // Called before show in the same transaction, so hiding the fragment about to be shown is
        // undone by the show that follows.
        if (quickLoginFragment != null) {
            transaction.hide(quickLoginFragment);
        }
        if (pwdLoginFragment != null) {
            transaction.hide(pwdLoginFragment);
        }
    }

    // 点击事件
    @Override
    public void onClick(View v) {
        // Each branch swaps which underline view is visible and which label is blue, then switches
        // the fragment in the shared container.
        switch (v.getId()) {
            case R.id.login_quickRL:
                login_passwordView.setVisibility( View.INVISIBLE);
                login_quickView.setVisibility( View.VISIBLE);
                login_quickTV.setTextColor(getResources().getColor(R.color.colorDeepBlue));
                login_passwordTV.setTextColor(getResources().getColor(R.color.colorDeepBlack));
                showPasswordLoginFragment();
                break;
            case R.id.login_passwordRL:
                login_passwordView.setVisibility( View.VISIBLE);
                login_quickView.setVisibility( View.INVISIBLE);
                login_quickTV.setTextColor(getResources().getColor(R.color.colorDeepBlack));
                login_passwordTV.setTextColor(getResources().getColor(R.color.colorDeepBlue));
                showQuickLoginFragment();
                break;
        }
    }

    // 停止所有请求
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any OkGo request still tagged with this activity.
        OkGo.getInstance().cancelTag(this);
    }

    // 获取当前Activity
    private Activity getActivity() {
        // Returns this activity for the status-bar calls in onCreate.
        return LoginActivity.this;
    }
}
