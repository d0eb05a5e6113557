/*
 * Shows a bank list fetched from the server and returns the user's pick to the calling screen.
 * initView creates an empty list shared with the adapter, and getData posts the request once from
 * onCreate. On success the results are appended and the adapter refreshed, while setData toggles
 * between the list and the no-data panel. A tap reaches the BankPosition callback, which returns
 * bankName and bankNo with RESULT_OK and finishes.
 */
package com.lanbenix.weshop.ZMXG.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lanbenix.weshop.ZMXG.R;
import com.lanbenix.ZMXG.base.BaseHeaderBarActivity;
import com.lanbenix.ZMXG.callback.DialogCallback;
import com.lanbenix.weshop.ZMXG.model.BankNameModel;
import com.lanbenix.ZMXG.model.LzyResponse;
import com.lanbenix.weshop.ZMXG.ui.adapter.BankAdapter;
import com.lanbenix.weshop.ZMXG.utils.UrlTools;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class BankActivity extends BaseHeaderBarActivity {
    private ListView bankNameLV;
    private RelativeLayout bank_noDataRL;
    private BankAdapter adapter;
    /**
     * The adapter holds this same list instance, so it must be changed in place and then notified.
     * Replacing it would leave the adapter showing the old list.
     */
    private List<BankNameModel> bankList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank);
        setHeaderTitle("银行列表");
        initView();
        getData();
    }

    public void initView(){
        bankNameLV = (ListView) findViewById(R.id.bankNameLV);
        bank_noDataRL = (RelativeLayout) findViewById(R.id.bank_noDataRL);
        bankList = new ArrayList<>();
        // position indexes bankList, which is the list the adapter shows.
        adapter = new BankAdapter(bankList,this,new BankPosition(){
            @Override
            public void selectedPosition(int position) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("bankName",bankList.get(position).getBankName());
                bundle.putString("bankNo",bankList.get(position).getBankNo());
                intent.putExtras(bundle);
                // The caller receives the choice as the "bankName" and "bankNo" extras of the
                // result intent.
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        bankNameLV.setAdapter(adapter);
    }

    public void getData(){
        try {
            PostRequest postRequest = OkGo.post(UrlTools.getInterfaceUrl(UrlTools.BANKNAMELIST))
                    .tag(this);
            postRequest.execute(new DialogCallback<LzyResponse<List<BankNameModel>>>(this) {
                @Override
                public void onSuccess(LzyResponse<List<BankNameModel>> responseData, Call call, Response response) {
                    // An empty result shows the no-data panel instead of an empty list.
                    if (responseData.result.size()>0){
                        setData(true);
                        // addAll appends, and getData runs once from onCreate, so the list starts
                        // empty and holds no duplicates.
                        bankList.addAll(responseData.result);
                        adapter.notifyDataSetChanged();
                    }else {
                        setData(false);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    // A failed request shows the same panel as an empty list.
                    setData(false);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setData(boolean status){
        if (status){
            bankNameLV.setVisibility(View.VISIBLE);
            bank_noDataRL.setVisibility(View.GONE);
        }else {
            bankNameLV.setVisibility(View.GONE);
            bank_noDataRL.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the list request if the screen closes before it returns.
        OkGo.getInstance().cancelTag(this);
    }

    /**
     * Lets the adapter report a tapped row without knowing how the activity returns the result.
     */
    public interface BankPosition{
        public void selectedPosition(int position);
    }
}
