/*
 * Loads the user's messages in batches of ten with pull-to-refresh, and opens a detail screen when
 * a message is tapped. pages is the batch index sent as firstIdx. Pull-down resets it to 0 and
 * clears the list, pull-up adds 1, and each reply is appended to messageList, which the adapter
 * shares. positions remembers the tapped row so onActivityResult can update that row after the
 * detail screen closes. Requests are tagged with the activity and cancelled in onDestroy.
 */
package com.lanbenix.weshop.ZMXG.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lzy.okgo.OkGo;
import com.lanbenix.weshop.ZMXG.R;
import com.lanbenix.weshop.ZMXG.base.ExtraConfig;
import com.lanbenix.ZMXG.base.BaseHeaderBarActivity;
import com.lanbenix.ZMXG.callback.DialogCallback;
import com.lanbenix.ZMXG.model.LzyResponse;
import com.lanbenix.weshop.ZMXG.model.MessageModel;
import com.lanbenix.ZMXG.storage.PreferenceCache;
import com.lanbenix.weshop.ZMXG.ui.adapter.MessageAdapter;
import com.lanbenix.ZMXG.widget.PullToRefreshView;
import com.lanbenix.weshop.ZMXG.utils.UrlTools;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MessageActivity extends BaseHeaderBarActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private RelativeLayout message_noDataRL;
    private ListView messageLV;
    private MessageAdapter adapter;
    private List<MessageModel> messageList;
    private PullToRefreshView message_pullRV;
    /**
     * Batch index sent as firstIdx, starting at 0. A pull-up adds 1, a pull-down resets it, and
     * onError rolls back a failed later batch.
     */
    private int pages = 0;
    /**
     * Row index of the last tapped message, read back in onActivityResult.
     */
    private int positions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        setHeaderTitle("我的消息");
        initView();
        getData(pages);
    }

    public void initView() {
        messageLV = (ListView) findViewById(R.id.messageLV);
        message_noDataRL = (RelativeLayout) findViewById(R.id.message_noDataRL);
        message_pullRV = (PullToRefreshView) findViewById(R.id.message_pullRV);
        messageList = new ArrayList<MessageModel>();

        adapter = new MessageAdapter(messageList, MessageActivity.this, new MessagePosition() {
            @Override
            public void selected(int position) {
                // Saved before the detail screen starts so the result handler knows which row to
                // update.
                positions = position;
                Intent intent = new Intent(MessageActivity.this, MessageDetailsActivity.class);
                intent.putExtra("title", messageList.get(position).getTitle());
                intent.putExtra("details", messageList.get(position).getContent());
                intent.putExtra("time", messageList.get(position).getInsDate());
                intent.putExtra("messageId", messageList.get(position).getMessageId());
                intent.putExtra("messageStatus", messageList.get(position).getMallStatus());
                // MessageDetailsActivity reads these extras by the same keys; its status check
                // depends on "messageStatus".
                startActivityForResult(intent, ExtraConfig.RequestCode.REQUEST_CODE_FOR_MESSAGE);
            }
        });
        messageLV.setAdapter(adapter);
        message_pullRV.setOnHeaderRefreshListener(this);
        message_pullRV.setOnFooterRefreshListener(this);
    }

    public void getData(final int index) {
        try {
            // Posts the token, firstIdx = index and maxCount "10". index is final so the callbacks
            // can tell the first batch from later ones.
            OkGo.<LzyResponse<List<MessageModel>>>post(UrlTools.getInterfaceUrl(UrlTools.MESSAGE))
                    .tag(this)
                    .params("token", PreferenceCache.getToken())
                    .params("firstIdx", index)
                    .params("maxCount", "10")
                    .execute(new DialogCallback<LzyResponse<List<MessageModel>>>(MessageActivity.this) {
                        @Override
                        public void onSuccess(LzyResponse<List<MessageModel>> responseData, Call call, okhttp3.Response response) {
                            // Only an empty first batch shows the placeholder. For example, if
                            // index 2 returns no rows, the list stays visible and nothing is
                            // added.
                            if (responseData.result.size() == 0 && index == 0) {
                                setData(false);
                            } else {
                                setData(true);
                                messageList.addAll(responseData.result);
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onError(Call call, okhttp3.Response response, Exception e) {
                            super.onError(call, response, e);
                            // A failed later batch keeps the shown list and is asked for again on
                            // the next pull-up.
                            if (index == 0) {
                                setData(false);
                            } else {
                                // For example, if the pull-up at index 3 fails, pages drops back
                                // to 2, so the next pull-up sends 3 again.
                                pages = index - 1;
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setData(boolean status) {
        if (status) {
            messageLV.setVisibility(View.VISIBLE);
            message_noDataRL.setVisibility(View.GONE);
        } else {
            messageLV.setVisibility(View.GONE);
            message_noDataRL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ExtraConfig.RequestCode.REQUEST_CODE_FOR_MESSAGE) {
            // Checks the status stored in the list for the tapped row. "0" is also the value for
            // which MessageDetailsActivity sends its update request, and here it calls the
            // adapter's Update on that row. The result code is not checked.
            if ("0".equals(messageList.get(positions).getMallStatus())) {
                adapter.Update(positions);
            }
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Incremented before the post so getData asks for the next batch.
        pages++;
        message_pullRV.post(new Runnable() {

            @Override
            public void run() {
                // OkGo's execute only queues the request, so this notify and the footer completion
                // run before the new rows arrive; onSuccess refreshes the adapter again when they
                // do.
                getData(pages);
                adapter.notifyDataSetChanged();
                message_pullRV.onFooterRefreshComplete();
            }
        });
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        pages = 0;
        // Cleared before the request so batch 0 replaces the old rows instead of being appended
        // after them.
        messageList.clear();
        message_pullRV.post(new Runnable() {

            @Override
            public void run() {
                getData(pages);
                adapter.notifyDataSetChanged();
                message_pullRV.onHeaderRefreshComplete();
            }
        });
    }

    private Activity getActivity() {
        return MessageActivity.this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests still pending for this activity, so their callbacks do not reach its
        // views.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Callback through which MessageAdapter reports the position of a tapped row.
     */
    public interface MessagePosition {
        void selected(int position);
    }
}
