/*
 * Lists the user's repayment records with the same paging scheme as the schedule screen, but
 * without a loan id or a summary header. onCreate builds the views and requests page zero.
 * Pull-down resets pages and clears repaymentRecordList, while pull-up advances pages, and each
 * request sends pages as firstIdx with maxCount 10. Successful pages are appended to the list the
 * adapter shares, and a failure either shows the no-data view or rolls the counter back. Requests
 * are tagged with the activity and cancelled in onDestroy.
 */
package com.lanbenix.weshop.ZMXG.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lzy.okgo.OkGo;
import com.lanbenix.weshop.ZMXG.R;
import com.lanbenix.ZMXG.base.BaseHeaderBarActivity;
import com.lanbenix.ZMXG.callback.DialogCallback;
import com.lanbenix.ZMXG.model.LzyResponse;
import com.lanbenix.weshop.ZMXG.model.RepaymentRecordModel;
import com.lanbenix.ZMXG.storage.PreferenceCache;
import com.lanbenix.weshop.ZMXG.ui.adapter.RepaymentRecordAdapter;
import com.lanbenix.ZMXG.widget.PullToRefreshView;
import com.lanbenix.weshop.ZMXG.utils.UrlTools;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class RepaymentRecordActivity extends BaseHeaderBarActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {
    private PullToRefreshView  repayment_record_pullRV;
    private ListView repayment_recordLV;
    private RelativeLayout repayment_record_noDataRL;
    private List<RepaymentRecordModel> repaymentRecordList;
    private RepaymentRecordAdapter adapter;
    /**
     * Index of the last page requested. The error path can lower it so that a failed page is asked
     * for again.
     */
    private int pages=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repayment_record);
        setHeaderTitle("还款记录");
        initView();
        getData(pages);
    }
    public void initView(){
        repayment_record_pullRV= (PullToRefreshView) findViewById(R.id.repayment_record_pullRV);
        repayment_record_noDataRL= (RelativeLayout) findViewById(R.id.repayment_record_noDataRL);
        repayment_recordLV= (ListView) findViewById(R.id.repayment_recordLV);

        // This is the same instance the adapter reads, so clearing or appending here and then
        // notifying is what refreshes the ListView.
        repaymentRecordList = new ArrayList<>();
        adapter = new RepaymentRecordAdapter(repaymentRecordList,RepaymentRecordActivity.this);
        repayment_recordLV.setAdapter(adapter);
        repayment_record_pullRV.setOnHeaderRefreshListener(RepaymentRecordActivity.this);
        repayment_record_pullRV.setOnFooterRefreshListener(RepaymentRecordActivity.this);
    }

    /**
     * Sends only the token and the paging values, so this request is not scoped to a loan. An
     * empty first page shows the no-data view. An empty later page keeps the current list visible
     * and appends nothing.
     */
    public void getData(final int index){
        try {
            OkGo.<LzyResponse<List<RepaymentRecordModel>>>post(UrlTools.getInterfaceUrl(UrlTools.REPAYMENTRECORDLIST)).tag(this)
                        .params("token", PreferenceCache.getToken())
                        .params("firstIdx", index)
                        .params("maxCount", "10")
                        .execute(new DialogCallback<LzyResponse<List<RepaymentRecordModel>>>(this) {

                            @Override
                            public void onSuccess(LzyResponse<List<RepaymentRecordModel>> responseData, Call call, Response response) {
                                if(responseData.result.size()==0&&index==0){
                                    setData(false);
                                }else{
                                    setData(true);
                                    repaymentRecordList.addAll(responseData.result);
                                    adapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                // A failure on the first page shows the no-data view. A failed later
                                // page keeps the loaded list and is asked for again on the next pull-up.
                                if (index == 0) {
                                    setData(false);
                                } else {
                                    // Example: a pull-up raised pages from 2 to 3 and page 3
                                    // fails, so pages returns to 2 and the next pull-up requests 3
                                    // again. The value is taken from the failed request's index,
                                    // not from whatever pages holds now.
                                    pages = index - 1;
                                }
                            }

                        });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Switches between the list and the no-data layout. Unlike the schedule screen, there is no
     * header block to hide.
     */
    public void setData(boolean status){
        if(status){
            repayment_recordLV.setVisibility(View.VISIBLE);
            repayment_record_noDataRL.setVisibility(View.GONE);
        }else{
            repayment_recordLV.setVisibility(View.GONE);
            repayment_record_noDataRL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Advanced before posting so the Runnable requests the next page. The footer is marked
        // complete as soon as the request is started.
        pages++;
        repayment_record_pullRV.post(new Runnable() {
            @Override
            public void run() {
                getData(pages);
                adapter.notifyDataSetChanged();
                repayment_record_pullRV.onFooterRefreshComplete();
            }
        });
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The reset and clear come before the post, so page zero lands in an empty list and an
        // empty reply can bring up the no-data view.
        pages = 0;
        repaymentRecordList.clear();
        repayment_record_pullRV.post(new Runnable() {
            @Override
            public void run() {
                getData(pages);
                adapter.notifyDataSetChanged();
                repayment_record_pullRV.onHeaderRefreshComplete();
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the requests tagged with this activity when it is destroyed.
        OkGo.getInstance().cancelTag(this);
    }
}
