/*
 * Shows the signed-in user's profile page: name, mobile number, bank card, points and a round
 * portrait, all loaded by one POST keyed on the stored token. onCreateView inflates the layout
 * once and keeps it, and initViews binds the widgets and routes their clicks to onClick. Most rows
 * open a WebViewActivity with a type extra; the others open the security or settings screens.
 * getData runs on each resume, when the sign-in screen returns and on pull-down, and setData fills
 * the widgets from the result. Settings returning RESULT_OK logs the user out to LoginActivity,
 * and onDestroy cancels requests tagged with this fragment.
 */
package com.lanbenix.ZMXG.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lanbenix.ZMXG.R;
import com.lanbenix.ZMXG.callback.DialogCallback;
import com.lanbenix.ZMXG.model.LzyResponse;
import com.lanbenix.ZMXG.model.MyModel;
import com.lanbenix.ZMXG.storage.PreferenceCache;
import com.lanbenix.ZMXG.ui.activity.LoginActivity;
import com.lanbenix.ZMXG.ui.activity.SecurityActivity;
import com.lanbenix.ZMXG.ui.activity.SettingActivity;
import com.lanbenix.ZMXG.ui.activity.WebViewActivity;
import com.lanbenix.ZMXG.utils.ShowToast;
import com.lanbenix.ZMXG.utils.StringUtil;
import com.lanbenix.ZMXG.utils.UrlTools;
import com.lanbenix.ZMXG.view.GlideCircleTransform;
import com.lanbenix.ZMXG.widget.PullToRefreshView;

import okhttp3.Call;
import okhttp3.Response;

public class MyFragment extends Fragment implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    /**
     * Row containers that act as click targets; each is bound in initViews and handled by its id
     * in onClick.
     */
    private RelativeLayout my_settingRL, my_aboutRL, my_problemRL, my_invoiceRL, my_securityRL, my_powerStationRL;
    private LinearLayout my_bankLL;
    PullToRefreshView ptrScollViewMyRefresh;
    private ImageView my_portraitIV, my_signIV;
    private TextView my_userTV, my_bankTV, my_integralTV, my_mobileTV;
    /**
     * Root view kept across onCreateView calls, so widgets and listeners are bound only once per
     * fragment instance.
     */
    private View fragView;
    /**
     * Shared by the onClick branches; each branch builds a fresh Intent before launching it.
     */
    private Intent intent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent and bound only the first time; later calls reuse
        // it together with the data it last showed.
        if (fragView == null) {
            fragView = inflater.inflate(R.layout.fragment_my, null);
            initViews();
        }
        // A View can have only one parent, and the framework's addView throws if the cached view
        // is still attached to its old container, so it is detached first.
        ViewGroup parent = (ViewGroup) fragView.getParent();
        if (parent != null) {
            parent.removeView(fragView);
        }
        return fragView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the profile every time the fragment becomes visible, including on return from
        // any screen opened in onClick.
        getData();
    }

    public void initViews() {
        /* 注册 */
        my_signIV = (ImageView) fragView.findViewById(R.id.my_signIV);
        /* 用户名 */
        my_userTV = (TextView) fragView.findViewById(R.id.my_userTV);
        /* 银行卡 */
        my_bankTV = (TextView) fragView.findViewById(R.id.my_bankTV);
        /* 点击银行卡查看更多 */
        my_bankLL = (LinearLayout) fragView.findViewById(R.id.my_bankLL);
        /* 电站 */
        my_powerStationRL = (RelativeLayout) fragView.findViewById(R.id.my_powerStationRL);
        /* 安全中心 */
        my_securityRL = (RelativeLayout) fragView.findViewById(R.id.my_securityRL);
        /* 电话号码 */
        my_mobileTV = (TextView) fragView.findViewById(R.id.my_mobileTV);
        /* 关于我们 */
        my_aboutRL = (RelativeLayout) fragView.findViewById(R.id.my_aboutRL);
        /* 开发票 */
        my_invoiceRL = (RelativeLayout) fragView.findViewById(R.id.my_invoiceRL);
        /* 设置 */
        my_settingRL = (RelativeLayout) fragView.findViewById(R.id.my_settingRL);
        /* 常见问题 */
        my_problemRL = (RelativeLayout) fragView.findViewById(R.id.my_problemRL);
        /* 头像 */
        my_portraitIV = (ImageView) fragView.findViewById(R.id.my_portraitIV);
        /* 积分 */
        my_integralTV = (TextView) fragView.findViewById(R.id.my_integralTV);
        /* 我的滚动 */
        ptrScollViewMyRefresh = (PullToRefreshView) fragView.findViewById(R.id.ptr_scoll_view_my_refresh);

        /* 注册 */
        my_signIV.setOnClickListener(this);
        /* 银行卡 */
        my_bankLL.setOnClickListener(this);
        /* 关于我们 */
        my_aboutRL.setOnClickListener(this);
        /* 常见问题 */
        my_problemRL.setOnClickListener(this);
        /* 设置 */
        my_settingRL.setOnClickListener(this);
        /* 开发票 */
        my_invoiceRL.setOnClickListener(this);
        /* 点击头像 */
        my_portraitIV.setOnClickListener(this);
        /* 安全中心 */
        my_securityRL.setOnClickListener(this);
        /* 电站 */
        my_powerStationRL.setOnClickListener(this);
        /* 下拉刷新 */
        ptrScollViewMyRefresh.setOnHeaderRefreshListener(this);
        /* 上拉加载更多 */
        ptrScollViewMyRefresh.setOnFooterRefreshListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each row id maps to one screen; ids not listed fall to default and do nothing.
        switch (view.getId()) {
            /* 登录注册 */
            case R.id.my_signIV:
                intent=new Intent(getActivity(),WebViewActivity.class);
                intent.putExtra("type","16");
                // Request code 2 makes onActivityResult reload the profile when this screen
                // returns, whatever its result code.
                startActivityForResult(intent, 2);
                break;
            /* 点击头像 */
            case R.id.my_portraitIV:
                intent=new Intent(getActivity(),WebViewActivity.class);
                intent.putExtra("type","15");
                startActivity(intent);
                break;
            /* 银行 */
            case R.id.my_bankLL:
                intent=new Intent(getActivity(),WebViewActivity.class);
                intent.putExtra("type","5");
                startActivity(intent);
                break;
            /* 电站 */
            case R.id.my_powerStationRL:
                intent=new Intent(getActivity(),WebViewActivity.class);
                intent.putExtra("type","8");
                startActivity(intent);
                break;
            /* 安全中心 */
            case R.id.my_securityRL:
                startActivity(new Intent(getActivity(), SecurityActivity.class));
                break;
            /* 开发票 */
            case R.id.my_invoiceRL:
                intent=new Intent(getActivity(),WebViewActivity.class);
                intent.putExtra("type","9");
                startActivity(intent);
                break;
            /* 设置 */
            case R.id.my_settingRL:
                intent = new Intent(getActivity(), SettingActivity.class);
                // Request code 1 is checked in onActivityResult, where a RESULT_OK from settings
                // logs the user out.
                startActivityForResult(intent, 1);
                break;
            /* 常见问题 */
            case R.id.my_problemRL:
                intent=new Intent(getActivity(),WebViewActivity.class);
                intent.putExtra("type","10");
                startActivity(intent);
                break;
            /* 关于我们 */
            case R.id.my_aboutRL:
                intent=new Intent(getActivity(),WebViewActivity.class);
                intent.putExtra("type","11");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 获取我的
     */
    public void getData() {
        try {
            // Tagging the request with this fragment lets onDestroy cancel it if it is still
            // pending.
            PostRequest postRequest = OkGo.post(UrlTools.getInterfaceUrl(UrlTools.MYDATA)).tag(this);
            // The token saved at login identifies the user; the request is sent as built even when
            // no token is stored.
            postRequest.params("token", PreferenceCache.getToken());

            postRequest.execute(new DialogCallback<LzyResponse<MyModel>>(getActivity(), "加载中...") {
                @Override
                public void onSuccess(LzyResponse<MyModel> responseData, Call call, Response response) {
                    // The result object is passed straight to setData, which reads every field it
                    // shows from it.
                    setData(responseData.result);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    // Shows the exception message after the callback's own error handling in super
                    // has run.
                    ShowToast.tCustom(getActivity(), e.getMessage());
                }

            });
        } catch (Exception e) {
            // Catches only exceptions thrown while building or queuing the request; network and
            // server failures arrive in onError instead.
            e.printStackTrace();
        }
    }

    /**
     * Called from the getData success callback; it overwrites the text views with the server
     * values and reloads the portrait.
     */
    private void setData(MyModel myModel) {
        /* 用户名 */
        my_userTV.setText(myModel.getUSER_NAME());
        /* 电话号码 */
        my_mobileTV.setText(myModel.getMOBILE());
        /* 银行卡 */
        my_bankTV.setText(myModel.getBankCard());
        /* 积分 */
        my_integralTV.setText(myModel.getUserPoint());

        /* 设置头像 */
        Glide.with(this).load(myModel.getPathMap()).error(R.mipmap.my_portrait).
                bitmapTransform(new GlideCircleTransform(getActivity())).into(my_portraitIV);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The order matters here: the token is cleared and the first-login flag reset before
        // LoginActivity starts. The host activity is then finished, so pressing back does not
        // return to this page.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

            PreferenceCache.putToken("");
            PreferenceCache.putIsFirstLogin(false);
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            getActivity().finish();
        } else if (requestCode == 2) {

            // Any result from the sign-in screen, including a cancel, triggers a reload.
            getData();
        }

    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // No further data is paged in. The footer is closed on a later pass of the UI loop through
        // post, not inside the listener callback itself.
        ptrScollViewMyRefresh.post(new Runnable() {
            @Override
            public void run() {
                ptrScollViewMyRefresh.onFooterRefreshComplete();
            }
        });
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        ptrScollViewMyRefresh.post(new Runnable() {
            @Override
            public void run() {
                // Without a stored token no request is made and the header simply closes.
                if (StringUtil.isEmpty(PreferenceCache.getToken())){
                    ptrScollViewMyRefresh.onHeaderRefreshComplete();
                }else{
                    getData();
                    // The header closes right after the request is queued, not when its response
                    // arrives.
                    ptrScollViewMyRefresh.onHeaderRefreshComplete();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any getData request still in flight that was tagged with this fragment.
        OkGo.getInstance().cancelTag(this);
    }
}
