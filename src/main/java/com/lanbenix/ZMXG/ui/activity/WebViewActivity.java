package com.lanbenix.ZMXG.ui.activity;

import com.lanbenix.weshop.ZMXG.ui.activity.PublicWebActivity;

/**
 * 根据 type (新闻为 type 12 加 Id) 打开服务器返回的网页
 */
public class WebViewActivity extends PublicWebActivity {
}
