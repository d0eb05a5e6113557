/*
 * Shows the card binding page in a ProgressWebView under the shared header, loading the address
 * passed as the url extra.
 */
package com.lanbenix.weshop.ZMXG.ui.activity;

import android.os.Bundle;

import com.lanbenix.weshop.ZMXG.R;
import com.lanbenix.ZMXG.base.BaseHeaderBarActivity;
import com.lanbenix.weshop.ZMXG.ui.widget.ProgressWebView;

/**
 * 打开绑卡签约页面 (url)
 */
public class BoundBankCardActivity extends BaseHeaderBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bound_bank_card);
        setHeaderTitle("绑定银行卡");
        ProgressWebView webView = (ProgressWebView) findViewById(R.id.bound_bank_card_web);
        // Scripts are enabled before loadUrl so that they run on the first load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
