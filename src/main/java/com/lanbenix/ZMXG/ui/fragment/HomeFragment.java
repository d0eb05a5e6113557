/*
 * Runs the home screen: a check-in card, a two-page pager of shortcut tiles and a horizontal
 * information list. Each onResume posts the stored token to the home data endpoint. setData then
 * either shows a blocking dialog when the server reports a positive supplement count, or switches
 * the check-in card between its two states and rebuilds the information list. The check-in button
 * posts to the sign endpoint and reloads home data on success, and tiles and list items open
 * WebViewActivity with a "type" extra naming the page. Requests are tagged with the fragment so
 * onDestroy can cancel those still pending.
 */
package com.lanbenix.ZMXG.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lanbenix.ZMXG.R;
import com.lanbenix.ZMXG.base.ExtraConfig;
import com.lanbenix.ZMXG.callback.DialogCallback;
import com.lanbenix.ZMXG.model.HomeModel;
import com.lanbenix.ZMXG.model.LzyResponse;
import com.lanbenix.ZMXG.storage.PreferenceCache;
import com.lanbenix.ZMXG.ui.activity.LoginActivity;
import com.lanbenix.ZMXG.ui.activity.WebViewActivity;
import com.lanbenix.ZMXG.ui.adapter.HomeTypeAdapter;
import com.lanbenix.ZMXG.ui.adapter.InformationAdapter;
import com.lanbenix.ZMXG.utils.ShowToast;
import com.lanbenix.ZMXG.utils.StringUtil;
import com.lanbenix.ZMXG.utils.UrlTools;
import com.lanbenix.ZMXG.widget.PullToRefreshView;
import com.lanbenix.ZMXG.widget.StackTransformer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class HomeFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private ImageView home_sign_promptIV;//签到提示
    private ImageView home_sign_buttonIV;//签到按钮
    private ImageView home_sign_timeIV;
    private RelativeLayout home_sign_bgRL;//未签到背景
    private LinearLayout home_signLL;//未签到标题
    private LinearLayout home_sign_successLL;//已签到背景
    private TextView home_sign_successTV;//已签到天数
    private ImageView home_sign_successIV;//已经标题
    private TextView home_signTV; //签到天数
    private TextView home_information_titleTV;//资讯更多
    private ImageView home_advertisingIV;//广告
    private RecyclerView home_informationRV;//信息列表
    private ViewPager home_bannerVP;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Shared by every click handler that starts a page; each handler builds a new Intent before
     * using it.
     */
    private Intent intent;
    private PullToRefreshView ptrScollViewHomeRefresh;
    /**
     * Cached so the inflated layout and the views found in initViews survive later onCreateView
     * calls.
     */
    private View fragView;
    private HomeTypeAdapter adapter;
    private List<View> viewList;
    private InformationAdapter informationAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and listener setup run only the first time; later calls reuse the same view
        // tree.
        if (null == fragView) {
            fragView = inflater.inflate(R.layout.fragment_home, null);
            initViews();
        }
        // A reused view may still be attached to its old container, and Android throws if a view
        // that already has a parent is added elsewhere, so it is detached first.
        ViewGroup parent = (ViewGroup) fragView.getParent();
        if (parent != null) {
            parent.removeView(fragView);
        }
        return fragView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including return from the pages opened below, so the check-in
        // state and list reflect changes made there.
        getData();
    }

    public void initViews(){

        home_sign_promptIV= fragView.findViewById(R.id.home_sign_promptIV);
        home_sign_buttonIV= fragView.findViewById(R.id.home_sign_buttonIV);
        home_sign_timeIV= fragView.findViewById(R.id.home_sign_timeIV);
        home_sign_bgRL= fragView.findViewById(R.id.home_sign_bgRL);
        home_signTV = fragView.findViewById(R.id.home_signTV);
        home_signLL = fragView.findViewById(R.id.home_signLL);
        home_sign_successLL = fragView.findViewById(R.id.home_sign_successLL);
        home_sign_successTV = fragView.findViewById(R.id.home_sign_successTV);
        home_sign_successIV = fragView.findViewById(R.id.home_sign_successIV);
        home_information_titleTV= fragView.findViewById(R.id.home_information_titleTV);
        home_advertisingIV= fragView.findViewById(R.id.home_advertisingIV);
        home_informationRV= fragView.findViewById(R.id.home_informationRV);
        home_bannerVP= fragView.findViewById(R.id.home_bannerVP);
        ptrScollViewHomeRefresh= fragView.findViewById(R.id.ptr_scoll_view_home_refresh);
        //签到
        home_sign_buttonIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSign();
            }
        });
        // The pager shows pages in the order they are added: the shortcut tiles in view1 first,
        // then view2.
        viewList = new ArrayList<>();
        View view1 = View.inflate(getActivity(),R.layout.item_home_classification,null);
        view1.findViewById(R.id.home_payment_managementLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "type" extras 1 to 4 on these tiles, and 12, 13 and 17 elsewhere, are how
                // WebViewActivity is told which page to open.
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("type","1");
                startActivity(intent);
            }
        });
            //续签管理
         view1.findViewById(R.id.home_contract_management).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("type","2");
        startActivity(intent);
        }
        });

      //消息
        view1.findViewById(R.id.home_messageLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("type","3");
                startActivity(intent);
            }
        });
        //故障报修
        view1.findViewById(R.id.home_faultLL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("type","4");
                startActivity(intent);
            }
        });
        // No click handlers are set on this second page here.
        View view2 = View.inflate(getActivity(),R.layout.item_home_classification_first,null);
        viewList.add(view1);
        viewList.add(view2);
        adapter = new HomeTypeAdapter();
        adapter.addItemAll(viewList);
        home_bannerVP.setAdapter(adapter);
        // The true argument makes pages draw in reverse order, which StackTransformer relies on to
        // stack pages.
        home_bannerVP.setPageTransformer(true,new StackTransformer());

        home_information_titleTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("type","13");
                startActivity(intent);
            }
        });

        ptrScollViewHomeRefresh.setOnHeaderRefreshListener(this);
        ptrScollViewHomeRefresh.setOnFooterRefreshListener(this);
    }

    private void getData(){
        try {
            // The tag ties this request to the fragment so cancelTag in onDestroy can drop it.
            PostRequest postRequest = OkGo.post(UrlTools.getInterfaceUrl(UrlTools.HOMEDATA)).tag(this)
                    .params("token", PreferenceCache.getToken());
            postRequest.execute(new DialogCallback<LzyResponse<HomeModel>>(getActivity(), "加载中...") {
                @Override
                public void onSuccess(LzyResponse<HomeModel> responseData, Call call, Response response) {
                    // Only the parsed result is used; setData decides between the dialog and the
                    // normal home layout.
                    setData(responseData.result);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    // The base callback runs first, then the exception message is shown as a
                    // toast.
                    ShowToast.tCustom(getActivity(),e.getMessage());
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setData(final HomeModel homeModel){
        // A positive count takes priority: in this branch the check-in card and information list
        // are left unchanged. For example, a count of 3 shows the dialog with "3" and nothing
        // else.
        if (homeModel.getSupplementCnt() > 0) {
            final Dialog  dialog = new Dialog(getActivity(), R.style.MyDialogStyle);
            dialog.setContentView(R.layout.dialog_signed);
            TextView dialog_numberTV = (TextView) dialog.findViewById(R.id.dialog_numberTV);
            dialog_numberTV.setText(homeModel.getSupplementCnt()+"");
            dialog.findViewById(R.id.dialog_cancelRL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears the stored login fields and finishes the host activity, so the user
                    // lands on LoginActivity and pressing back does not return to this screen.
                    PreferenceCache.putToken("");
                    PreferenceCache.putLoginDate("");
                    PreferenceCache.putUsername("");
                    PreferenceCache.putIsFirstLogin(false);
                    dialog.dismiss();
                    final Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            });
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface mDialog, int keyCode, KeyEvent event) {
                    // Returning false leaves keys to default handling, but because
                    // setCancelable(false) is set below, the back key still does not close the
                    // dialog.
                    return false; // 默认返回 false
                }
            });
            dialog.findViewById(R.id.dialog_previewRL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("type", "17");
                    // The request code makes onActivityResult reload home data when that page
                    // returns, so the dialog appears again while the count stays positive.
                    startActivityForResult(intent, ExtraConfig.RequestCode.REQUEST_CODE_FOR_SIGNED);
                    dialog.dismiss();
                }
            });
            // With both flags off, the only ways out are the two buttons.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.show();
        } else {
            // A null or empty status leaves the check-in card in whatever state it already shows.
            if (null != homeModel.getSignTodaySign() && !"".equals(homeModel.getSignTodaySign())) {
                // "0" selects the not-yet-signed layout with its day count. Any other value
                // selects the signed layout with the sign count.
                if ("0".equals(homeModel.getSignTodaySign())) {
                    isSign(true);
                   home_signTV.setText(homeModel.getSignDaysCnt());
                } else {
                    isSign(false);
                    home_sign_successTV.setText(homeModel.getSignCount());
                }
            }
            // The layout manager and adapter are rebuilt on every load, so a new adapter replaces
            // the old one rather than the old list being updated.
            home_informationRV.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(getActivity());
            ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
            home_informationRV.setLayoutManager(layoutManager);
            informationAdapter = new InformationAdapter(getActivity(), homeModel.getInfoList(), new OnRecyclerItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("type","12");
                    // The ID comes from the same homeModel whose list backs this adapter, so
                    // position N maps to the Nth item shown.
                    intent.putExtra("Id",homeModel.getInfoList().get(position).getID());
                    startActivity(intent);
                }
            });
            home_informationRV.setAdapter(informationAdapter);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks only the request code, not the result code, so any return from the preview page
        // triggers a reload.
        if (ExtraConfig.RequestCode.REQUEST_CODE_FOR_SIGNED == requestCode) {
            getData();
        }
    }

    /**
     * Posts the check-in request for the stored token.
     */
    private void getSign(){
        try {
            PostRequest postRequest = OkGo.post(UrlTools.getInterfaceUrl(UrlTools.SIGN)).tag(this)
                    .params("token", PreferenceCache.getToken());
            postRequest.execute(new DialogCallback<LzyResponse<HomeModel>>(getActivity(), "加载中...") {
                @Override
                public void onSuccess(LzyResponse<HomeModel> responseData, Call call, Response response) {
                    // The sign response body is not read; reloading home data is what updates the
                    // check-in card.
                    getData();
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    ShowToast.tCustom(getActivity(),e.getMessage());
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Posting defers the work to the UI thread's queue, after the current refresh gesture has
        // been handled.
        ptrScollViewHomeRefresh.post(new Runnable() {
            @Override
            public void run() {
                // Without a stored token there is nothing to load, so the refresh indicator is
                // closed at once.
                if(StringUtil.isEmpty(PreferenceCache.getToken())){
                    ptrScollViewHomeRefresh.onHeaderRefreshComplete();
                }else {
                    // getData is asynchronous, so the notify and completion calls below run before
                    // the response arrives; new data appears when setData installs a new adapter.
                    getData();
                    if (informationAdapter != null) {
                        informationAdapter.notifyDataSetChanged();
                    }
                    ptrScollViewHomeRefresh.onHeaderRefreshComplete();
                }

            }
        });
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        ptrScollViewHomeRefresh.post(new Runnable() {
            @Override
            public void run() {
                // The footer has no paging behind it, so each pull is completed at once.
                ptrScollViewHomeRefresh.onFooterRefreshComplete();
            }
        });
    }

    /**
     * A true argument shows the not-yet-signed layout, including the check-in button; false shows
     * the signed layout. All nine views are hidden first so that only one set is ever visible.
     */
    private void isSign(boolean isSign) {
        home_sign_bgRL.setVisibility(View.GONE);
        home_sign_timeIV.setVisibility(View.GONE);
        home_signLL.setVisibility(View.GONE);
        home_signTV.setVisibility(View.GONE);
        home_sign_promptIV.setVisibility(View.GONE);
        home_sign_buttonIV.setVisibility(View.GONE);
        home_sign_successLL.setVisibility(View.GONE);
        home_sign_successTV.setVisibility(View.GONE);
        home_sign_successIV.setVisibility(View.GONE);
        if (isSign) {
            home_sign_bgRL.setVisibility(View.VISIBLE);
            home_sign_timeIV.setVisibility(View.VISIBLE);
            home_signLL.setVisibility(View.VISIBLE);
            home_signTV.setVisibility(View.VISIBLE);
            home_sign_promptIV.setVisibility(View.VISIBLE);
            home_sign_buttonIV.setVisibility(View.VISIBLE);
        } else {
            home_sign_successLL.setVisibility(View.VISIBLE);
            home_sign_successTV.setVisibility(View.VISIBLE);
            home_sign_successIV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Implemented in setData and called by InformationAdapter with the clicked row's adapter
     * position.
     */
    public interface OnRecyclerItemClickListener {
        public void onItemClick(View view, int position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any getData or getSign request still pending under this fragment's tag, so its
        // callbacks do not run against a destroyed fragment.
        OkGo.getInstance().cancelTag(this);
    }
}
