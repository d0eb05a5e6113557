/*
 * Shows a web page whose address comes from the server. onCreate takes the header title and a type
 * from the intent. getData posts the type with the intent's Id extra to the web-URL endpoint. If
 * the returned url is non-empty, setWebView configures the ProgressWebView and loads it.
 */
package com.lanbenix.weshop.ZMXG.ui.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lanbenix.weshop.ZMXG.R;
import com.lanbenix.ZMXG.base.BaseHeaderBarActivity;
import com.lanbenix.weshop.ZMXG.callback.JsonCallback;
import com.lanbenix.ZMXG.model.LzyResponse;
import com.lanbenix.weshop.ZMXG.model.WebModel;
import com.lanbenix.weshop.ZMXG.ui.widget.ProgressWebView;
import com.lanbenix.weshop.ZMXG.utils.UrlTools;

import okhttp3.Call;
import okhttp3.Response;

public class PublicWebActivity extends BaseHeaderBarActivity {

    private ProgressWebView public_web;
    private String type,title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_web);
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        setHeaderTitle(title);
        initView();
        getData();
    }

    public void initView(){
       public_web =  (ProgressWebView) findViewById(R.id.public_web);
    }

    /**
     * 根据type获取web链接
     */
    public void getData(){
        try {
            PostRequest request = OkGo.post(UrlTools.getInterfaceUrl(UrlTools.WEBURL)).tag(this)
                    .params("type", type)
                    .params("Id", getIntent().getStringExtra("Id"));
            request.execute(new JsonCallback<LzyResponse<WebModel>>() {
                @Override
                public void onSuccess(LzyResponse<WebModel> webModelLzyResponse, Call call, Response response) {
                    // Empty and null urls both leave the view unloaded, and the callback gives no
                    // other feedback.
                    if(!"".equals(webModelLzyResponse.result.getUrl())&&webModelLzyResponse.result.getUrl()!=null){
                        setWebView(webModelLzyResponse.result.getUrl());
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Settings are applied just before the load, since this runs only once a url has arrived.
     */
    private void setWebView(String Url){
        WebSettings webSettings = public_web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network instead of the WebView cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setSupportZoom(true);//是否可以缩放，默认true
        webSettings.setBuiltInZoomControls(true);//是否显示缩放按钮，默认false
        // With overview mode the page starts zoomed out to fit the screen width, and the user may
        // zoom with the built-in controls.
        webSettings.setLoadWithOverviewMode(true);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // 根据屏幕密度设置默认缩放
        int mDensity = metrics.densityDpi;
        // Picks a default zoom from the screen density: high maps to FAR, medium to MEDIUM, low to
        // CLOSE, and any other density, e.g. DENSITY_XHIGH, falls back to MEDIUM.
        switch (mDensity) {
            case DisplayMetrics.DENSITY_HIGH:
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
                break;
            case DisplayMetrics.DENSITY_LOW:
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
                break;
            default:
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
                break;
        }
        // Focus is requested before loading so the page can take key and touch input, such as
        // typing in form fields.
        public_web.requestFocus();
        public_web.requestFocusFromTouch();
        public_web.loadUrl(Url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the URL lookup if it is still pending when the screen closes.
        OkGo.getInstance().cancelTag(this);
    }
}
