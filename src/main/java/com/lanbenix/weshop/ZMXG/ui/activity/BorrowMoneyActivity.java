/*
 * Shows the borrow records the server returns for the id passed in the intent, and opens a
 * repayment screen when a row is picked. onCreate reads the "borrowID" extra, then initView builds
 * the list and adapter, then getData sends the request. initView has to run first because the
 * success callback writes into borrowMoneyList and the adapter that it creates. A reply either
 * shows the no-data placeholder or appends rows and refreshes the adapter. Requests are tagged
 * with the activity so onDestroy can cancel any still pending.
 */
package com.lanbenix.weshop.ZMXG.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lzy.okgo.OkGo;
import com.lanbenix.weshop.ZMXG.R;
import com.lanbenix.ZMXG.base.BaseHeaderBarActivity;
import com.lanbenix.ZMXG.callback.DialogCallback;
import com.lanbenix.weshop.ZMXG.model.BorrowModel;
import com.lanbenix.ZMXG.model.LzyResponse;
import com.lanbenix.ZMXG.storage.PreferenceCache;
import com.lanbenix.weshop.ZMXG.ui.adapter.BorrowMoneyAdapter;
import com.lanbenix.weshop.ZMXG.utils.UrlTools;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class BorrowMoneyActivity extends BaseHeaderBarActivity {
    private ListView borrow_moneyLV;
    private RelativeLayout borrow_money_noDataRL;
    private BorrowMoneyAdapter adapter;
    private List<BorrowModel> borrowMoneyList;
    /**
     * Value of the "borrowID" intent extra, sent as the powerId parameter; null when the extra was
     * not supplied.
     */
    private String borrowID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_borrow_money);
        setHeaderTitle("我的借款");
        borrowID = getIntent().getStringExtra("borrowID");
        initView();
        getData();
    }

    public void initView() {
        borrow_moneyLV = (ListView) findViewById(R.id.borrow_moneyLV);
        borrow_money_noDataRL = (RelativeLayout) findViewById(R.id.borrow_money_noDataRL);
        borrowMoneyList = new ArrayList<BorrowModel>();
        // The adapter reports a row position, which indexes borrowMoneyList; that row's loan id
        // and power name go to RepaymentActivity under the keys "borrowID" and "title".
        adapter = new BorrowMoneyAdapter(borrowMoneyList, BorrowMoneyActivity.this, new BorrowPosition() {
            @Override
            public void selected(int position) {
                Intent intent = new Intent(BorrowMoneyActivity.this,RepaymentActivity.class);
                intent.putExtra("borrowID",borrowMoneyList.get(position).getLoanId());
                intent.putExtra("title",borrowMoneyList.get(position).getPowerName());
                startActivity(intent);
            }
        });
        borrow_moneyLV.setAdapter(adapter);
    }

    public void getData() {
        try {
            // Posts the token and powerId; tag(this) links the request to this activity so
            // cancelTag in onDestroy can find it.
            OkGo.<LzyResponse<List<BorrowModel>>>post(UrlTools.getInterfaceUrl(UrlTools.BORROWMONEY))
                    .tag(this)
                    .params("token", PreferenceCache.getToken())
                    .params("powerId", borrowID)
                    .execute(new DialogCallback<LzyResponse<List<BorrowModel>>>(BorrowMoneyActivity.this) {
                        @Override
                        public void onSuccess(LzyResponse<List<BorrowModel>> responseData, Call call, okhttp3.Response response) {
                            // An empty result shows only the placeholder; otherwise the rows are
                            // appended to the list the adapter already holds, so the adapter must
                            // be told the data changed.
                            if (responseData.result.size() == 0) {
                                setData(false);
                            } else {
                                setData(true);
                                borrowMoneyList.addAll(responseData.result);
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onError(Call call, okhttp3.Response response, Exception e) {
                            // A failed request hides the list and shows the no-data placeholder.
                            super.onError(call, response, e);
                            setData(false);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exactly one of the list and the placeholder is visible: true shows the list, false shows the
     * placeholder.
     */
    public void setData(boolean status){
        if (status == true) {
            borrow_moneyLV.setVisibility(View.VISIBLE);
            borrow_money_noDataRL.setVisibility(View.GONE);
        } else {
            borrow_moneyLV.setVisibility(View.GONE);
            borrow_money_noDataRL.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Callback through which BorrowMoneyAdapter reports the position of a selected row.
     */
    public interface BorrowPosition {
        void selected(int position);
    }
}
