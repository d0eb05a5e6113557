/*
 * Lists the user's power stations. onCreate builds the list view and an adapter over an empty
 * list. getData then posts the stored token to the station-list endpoint. A non-empty result is
 * appended to that list and the adapter refreshed, while an empty result or an error shows the
 * empty-state layout instead. The PowerStationPosition callback given to the adapter opens
 * BorrowMoneyActivity for a row's power id only when its status code is "501" or "502".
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
import com.lanbenix.ZMXG.model.LzyResponse;
import com.lanbenix.weshop.ZMXG.model.PowerStationModel;
import com.lanbenix.ZMXG.storage.PreferenceCache;
import com.lanbenix.weshop.ZMXG.ui.adapter.PowerStationAdapter;
import com.lanbenix.weshop.ZMXG.utils.UrlTools;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Descrption：我的电站
 */
public class PowerStationActivity extends BaseHeaderBarActivity {

    private List<PowerStationModel> powerList;//我的电站
    private PowerStationAdapter adapter;
    private ListView power_stationLV;
    private RelativeLayout power_station_noDataRL;

    /**
     * Callback handed to PowerStationAdapter; the position it receives is used as an index into
     * powerList.
     */
    public interface PowerStationPosition {
        public void selectedPosition(int position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_power_station);
        setHeaderTitle("我的电站");
        initView();
        getData();

    }


    public void initView(){
        power_station_noDataRL = (RelativeLayout) findViewById(R.id.power_station_noDataRL);
        power_stationLV = (ListView) findViewById(R.id.power_stationLV);
        // The list is created empty and passed to the adapter; getData later appends to this same
        // field.
        powerList = new ArrayList<PowerStationModel>();
        adapter = new PowerStationAdapter(powerList, this, new PowerStationPosition() {
            @Override
            public void selectedPosition(int position) {
                // Rows with any other status code do nothing when this callback fires.
                if("501".equals(powerList.get(position).getStatusCode())||"502".equals(powerList.get(position).getStatusCode())){
                    Intent intent = new Intent(PowerStationActivity.this, BorrowMoneyActivity.class);
                    intent.putExtra("borrowID",powerList.get(position).getPowerId());
                    startActivity(intent);
                }
            }
        });
        power_stationLV.setAdapter(adapter);
    }
    /**
     * 查询我的电站
     */
    public void getData(){
        try {
            PostRequest request = OkGo.post(UrlTools.getInterfaceUrl(UrlTools.POWERSTATIONList))
                    .tag(this)
                    .params("token", PreferenceCache.getToken());
            request.execute(new DialogCallback<LzyResponse<List<PowerStationModel>>>(this) {
                @Override
                public void onSuccess(LzyResponse<List<PowerStationModel>> responseData, Call call, Response response) {
                    // Items are appended rather than replacing the list, so each getData call adds
                    // its result to what is already there; the list view is switched in before the
                    // rows are added.
                    if(responseData.result.size()>0){
                        setData(true);
                        powerList.addAll(responseData.result);
                        adapter.notifyDataSetChanged();
                    }else{
                        setData(false);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    // A failed request is shown the same way as an empty result.
                    setData(false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Shows exactly one of the two views: true shows the list, false the empty-state layout.
     */
    public void setData(boolean status){
        if (status){
            power_stationLV.setVisibility(View.VISIBLE);
            power_station_noDataRL.setVisibility(View.GONE);
        }else {
            power_stationLV.setVisibility(View.GONE);
            power_station_noDataRL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the list request if it is still pending when the screen closes.
        OkGo.getInstance().cancelTag(this);
    }
}
