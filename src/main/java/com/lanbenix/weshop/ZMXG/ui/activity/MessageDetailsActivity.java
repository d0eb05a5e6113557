/*
 * Shows one message's title, time and body from intent extras. For a message whose status extra is
 * "0", it also posts the message id and user token to the update endpoint. onCreate reads the
 * extras before initView, which fills the views and decides whether to send the request. The reply
 * is not used, and the request is cancelled in onDestroy.
 */
package com.lanbenix.weshop.ZMXG.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lanbenix.weshop.ZMXG.R;
import com.lanbenix.ZMXG.base.BaseHeaderBarActivity;
import com.lanbenix.weshop.ZMXG.callback.JsonCallback;
import com.lanbenix.ZMXG.model.LzyResponse;
import com.lanbenix.ZMXG.storage.PreferenceCache;
import com.lanbenix.weshop.ZMXG.utils.UrlTools;

import okhttp3.Call;

public class MessageDetailsActivity extends BaseHeaderBarActivity {
    private TextView message_detailsTV, message_details_timeTV, message_details_titleTV;
    private String title;
    private String time;
    private String details;
    private String messageId;
    /**
     * Status from the list screen; only the exact string "0" triggers getData.
     */
    private String messageStatus;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_details);
        setHeaderTitle("系统通知");
        // Extras are read before initView because setData and getData use these fields.
        time = getIntent().getStringExtra("time");
        title = getIntent().getStringExtra("title");
        details = getIntent().getStringExtra("details");
        messageId = getIntent().getStringExtra("messageId");
        messageStatus = getIntent().getStringExtra("messageStatus");
        initView();
    }

    public void initView() {
        message_detailsTV = (TextView) findViewById(R.id.message_detailsTV);
        message_details_timeTV = (TextView) findViewById(R.id.message_details_timeTV);
        message_details_titleTV = (TextView) findViewById(R.id.message_details_titleTV);

        // Runs after the findViewById calls because it writes into those views.
        setData();
        // Unread messages are marked as read on the server
        if ("0".equals(messageStatus)) {
            getData();
        }
    }

    public void setData(){
        message_details_titleTV.setText(title);
        message_details_timeTV.setText(time);
        message_detailsTV.setText(details);
    }

    public void getData() {
        try {
            // The outcome does not change the screen: onSuccess is empty, and onError only passes
            // on to the base callback.
            OkGo.<LzyResponse<String>>post(UrlTools.getInterfaceUrl(UrlTools.MESSAGEUPDATE))
                    .tag(this)
                    .params("messageId", messageId)
                    .params("token", PreferenceCache.getToken())
                    .execute(new JsonCallback<LzyResponse<String>>() {
                        @Override
                        public void onSuccess(LzyResponse<String> responseData, Call call, okhttp3.Response response) {
                        }
                        @Override
                        public void onError(Call call, okhttp3.Response response, Exception e) {
                            super.onError(call, response, e);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the update request if the screen closes before it finishes.
        OkGo.getInstance().cancelTag(this);
    }
}
