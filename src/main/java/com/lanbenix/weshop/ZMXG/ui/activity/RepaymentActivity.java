/*
 * Shows the repayment schedule for one loan. onCreate reads the title and borrowID extras, builds
 * the views, and then starts two separate POST requests: one for the summary header and one for
 * the first page of schedule items. Schedule items collect in repaymentList, which the adapter
 * renders directly, so each successful page is appended and followed by a notify. The
 * pull-to-refresh view drives paging: pull-down resets pages to zero and empties the list, and
 * pull-up advances pages. Each page request sends the current pages value as firstIdx with
 * maxCount 10, and all requests are tagged with the activity so onDestroy can cancel any still
 * running.
 */
package com.lanbenix.weshop.ZMXG.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lanbenix.weshop.ZMXG.R;
import com.lanbenix.ZMXG.base.BaseHeaderBarActivity;
import com.lanbenix.ZMXG.callback.DialogCallback;
import com.lanbenix.weshop.ZMXG.callback.JsonCallback;
import com.lanbenix.ZMXG.model.LzyResponse;
import com.lanbenix.weshop.ZMXG.model.RepaymentHeaderModel;
import com.lanbenix.weshop.ZMXG.model.RepaymentModel;
import com.lanbenix.ZMXG.storage.PreferenceCache;
import com.lanbenix.weshop.ZMXG.ui.adapter.RepaymentAdapter;
import com.lanbenix.ZMXG.widget.PullToRefreshView;
import com.lanbenix.weshop.ZMXG.utils.UrlTools;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class RepaymentActivity extends BaseHeaderBarActivity implements PullToRefreshView.OnHeaderRefreshListener,PullToRefreshView.OnFooterRefreshListener {
    private PullToRefreshView  repayment_pullRV;
    private RelativeLayout repayment_noDataRL;
    private LinearLayout repayment_headerLL;
    private TextView repayment_surplus_amountTV;
    private TextView repayment_periodsTV;
    private TextView repayment_amountTV;
    private List<RepaymentModel> repaymentList;
    private ListView repayment_LV;
    private RepaymentAdapter adapter;
    private View listHeader;
    /**
     * Page counter sent as firstIdx. Zero marks the first request, which is the only case where an
     * empty result switches to the no-data view.
     */
    private int pages=0;
    /**
     * Loan id sent as loanId in both requests. It becomes null when the intent lacks the extra,
     * because the getStringExtra result replaces this initial value.
     */
    private String borrowID="";
    private String title="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repaymen);
        title=getIntent().getStringExtra("title");
        borrowID=getIntent().getStringExtra("borrowID");
        // A missing or empty title extra falls back to the fixed default heading.
        if(title!=null&&!"".equals(title)) {
            setHeaderTitle(title);
        }else{
            setHeaderTitle("还款计划");
        }
        initView();
        getDataHeader();
        getData(pages);
    }
    public void initView(){
        repayment_surplus_amountTV= (TextView) findViewById(R.id.repayment_surplus_amountTV);
        repayment_pullRV= (PullToRefreshView) findViewById(R.id.repayment_pullRV);
        repayment_noDataRL= (RelativeLayout) findViewById(R.id.repayment_noDataRL);
        repayment_headerLL= (LinearLayout) findViewById(R.id.repayment_headerLL);
        repayment_periodsTV= (TextView) findViewById(R.id.repayment_periodsTV);
        repayment_amountTV= (TextView) findViewById(R.id.repayment_amountTV);
        repayment_LV= (ListView) findViewById(R.id.repayment_LV);
        // The adapter holds this same list instance, so the later addAll and clear calls on it are
        // what the ListView shows after notifyDataSetChanged.
        repaymentList = new ArrayList<>();
        adapter = new RepaymentAdapter(repaymentList,RepaymentActivity.this);
        repayment_LV.setAdapter(adapter);

        repayment_pullRV.setOnHeaderRefreshListener(RepaymentActivity.this);
        repayment_pullRV.setOnFooterRefreshListener(RepaymentActivity.this);
    }
    /**
     * Requests the loan summary. Only onCreate calls it, so a pull-down refresh leaves the header
     * values as they were first loaded. On error it only defers to the base callback, so the
     * labels keep whatever the layout gave them.
     */
    public void getDataHeader(){
        try {
            OkGo.<LzyResponse<RepaymentHeaderModel>>post(UrlTools.getInterfaceUrl(UrlTools.REPAYMENTHEADER)).tag(this)
                                    .params("token", PreferenceCache.getToken())
                                    .params("loanId",borrowID)
                                    .execute(new JsonCallback<LzyResponse<RepaymentHeaderModel>>() {

                                        @Override
                                        public void onSuccess(LzyResponse<RepaymentHeaderModel> responseData, Call call, Response response) {
                                            setHeader(responseData.result);
                                        }


                                        @Override
                                        public void onError(Call call, Response response, Exception e) {
                                            super.onError(call, response, e);
                                        }

                                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Each of the three summary fields is shown as received, or as three dashes when it is null or
     * empty, so a partly filled model still leaves no label blank.
     */
    public void setHeader(RepaymentHeaderModel model){
        if(model.getSurplusDate()!=null && !"".equals(model.getSurplusDate())){
            repayment_periodsTV.setText(model.getSurplusDate());
        }else{
            repayment_periodsTV.setText("---");
        }
        if(model.getAlreadyRepaidTotal()!=null && !"".equals(model.getAlreadyRepaidTotal())){
            repayment_amountTV.setText(model.getAlreadyRepaidTotal());
        }else{
            repayment_amountTV.setText("---");
        }
        if(model.getStayStillTotal()!=null && !"".equals(model.getStayStillTotal())){
            repayment_surplus_amountTV.setText(model.getStayStillTotal());
        }else{
            repayment_surplus_amountTV.setText("---");
        }
    }
    /**
     * Fetches up to 10 schedule items starting at index and appends them. An empty result for
     * index 0 hides the list and header behind the no-data view. An empty later page still calls
     * setData(true) and appends nothing. An error on any page switches to the no-data view.
     */
    public void getData(final int index){
        try {
            OkGo.<LzyResponse<List<RepaymentModel>>>post(UrlTools.getInterfaceUrl(UrlTools.REPAYMENTLIST)).tag(this).params("token", PreferenceCache.getToken())
                    .params("firstIdx", index)
                    .params("maxCount", "10")
                    .params("loanId",borrowID)
                    .execute(new DialogCallback<LzyResponse<List<RepaymentModel>>>(this) {

                        @Override
                        public void onSuccess(LzyResponse<List<RepaymentModel>> responseData, Call call, Response response) {
                            if(responseData.result.size()==0&&index==0){
                                setData(false);
                            }else{
                                setData(true);
                                repaymentList.addAll(responseData.result);
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);
                            setData(false);
                        }

                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Toggles the list and the summary header together against the no-data layout: true shows the
     * data, false shows the empty state.
     */
    public void setData(boolean status){
        if(status){
            repayment_LV.setVisibility(View.VISIBLE);
            repayment_headerLL.setVisibility(View.VISIBLE);
            repayment_noDataRL.setVisibility(View.GONE);
        }else{
            repayment_LV.setVisibility(View.GONE);
            repayment_headerLL.setVisibility(View.GONE);
            repayment_noDataRL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Incremented before the post so the Runnable asks for the next page; for example, 0
        // becomes 1 and getData(1) runs. The footer spinner is completed as soon as the request is
        // started, not when it returns.
        pages++;
        repayment_pullRV.post(new Runnable() {
            @Override
            public void run() {
                System.out.println("上拉加载");
                getData(pages);
                adapter.notifyDataSetChanged();
                repayment_pullRV.onFooterRefreshComplete();
            }
        });
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The reset and clear happen before the post, so the refreshed first page is appended to
        // an empty list instead of after the old rows.
        pages = 0;
        repaymentList.clear();
        repayment_pullRV.post(new Runnable() {
            @Override
            public void run() {
                System.out.println("下拉更新");
                getData(pages);
                adapter.notifyDataSetChanged();
                repayment_pullRV.onHeaderRefreshComplete();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity, which covers both getDataHeader and
        // getData.
        OkGo.getInstance().cancelTag(this);
    }
}
